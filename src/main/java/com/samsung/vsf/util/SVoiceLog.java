/*
 * Forwards an info-level message unchanged to android.util.Log.i under the given tag.
 */
package com.samsung.vsf.util;

import android.util.Log;

public class SVoiceLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
