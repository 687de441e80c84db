package com.sec.android.app.translator;

/**
 * Posted on onSpeakDone; returns the speaker button to its idle image.
 */
class StopTtsRunnable implements Runnable {
    final ModeCallback callback;

    StopTtsRunnable(ModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.stopTtsAnimation(this.callback.fragment.ttsButton);
    }
}
