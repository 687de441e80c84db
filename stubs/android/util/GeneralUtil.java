// Stand-in for the vendor framework helper android.util.GeneralUtil: answers a feature query from the package manager.
package android.util;

import android.content.Context;

public class GeneralUtil {
    public static boolean hasSystemFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
