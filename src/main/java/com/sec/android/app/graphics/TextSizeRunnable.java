package com.sec.android.app.graphics;

import android.util.Log;
import android.util.TypedValue;

/**
 * Sets the VoiceWaveTextView's size from its line count: 15 dip for two or more lines, 17 dip
 * otherwise, including before layout, when the count is 0.
 */
class TextSizeRunnable implements Runnable {
    final VoiceWaveTextView view;

    TextSizeRunnable(VoiceWaveTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Log.d(view.TAG, "LineCount = " + view.getLineCount());
        if (view.getLineCount() >= 2) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
    }
}
