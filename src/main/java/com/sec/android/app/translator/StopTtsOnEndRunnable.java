/*
 * Posted by ModeCallback from onSpeakError; returns the speaker button to its idle image.
 */
package com.sec.android.app.translator;

class StopTtsOnEndRunnable implements Runnable {
    final ModeCallback callback;

    StopTtsOnEndRunnable(ModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.stopTtsAnimation(this.callback.fragment.ttsButton);
    }
}
