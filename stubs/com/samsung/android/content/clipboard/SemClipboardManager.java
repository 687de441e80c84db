// Stands in for the vendor framework's clipboard manager (system service "semclipboard"):
// it hands each clip on to Android's ClipboardManager.
package com.samsung.android.content.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.samsung.android.content.clipboard.data.SemTextClipData;

public class SemClipboardManager {
    private final ClipboardManager clipboard;

    public SemClipboardManager(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public boolean addClip(Context context, SemTextClipData clip, Object resultListener) {
        clipboard.setPrimaryClip(ClipData.newPlainText(null, clip.getText()));
        return true;
    }
}
