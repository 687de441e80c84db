package com.sec.android.app.graphics;

import android.os.Bundle;
import android.os.Message;
import android.text.Layout;

class ScrollRunnable implements Runnable {
    final VoiceWaveTextView view;

    ScrollRunnable(VoiceWaveTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Layout layout = view.getLayout();
        // With no layout yet the scroll falls back to y 48.
        int y = layout != null ? layout.getLineTop(0) : 48;

        view.scrollTo(0, y);
        if (view.getLineCount() > 2) {
            Bundle data = new Bundle(1);
            data.putInt("currentLine", 0);
            view.handler.removeMessages(19);
            Message message = view.handler.obtainMessage(19, data);
            view.handler.sendMessage(message);
        }
    }
}
