/*
 * Stand-in for the vendor speech SDK's PLMUtils (com.samsung.vsf.util), which is not available: only its
 * PdssCallbacks, the answers of the personal-data (PDSS) server that SettingsEraseDataActivity receives.
 */
package com.samsung.vsf.util;

public class PLMUtils {
    public interface PdssCallbacks {
        void onPdsOpen(boolean success);

        void onPdsClose(boolean success);

        void onPdsWipe(boolean success);

        void onPdsError();
    }
}
