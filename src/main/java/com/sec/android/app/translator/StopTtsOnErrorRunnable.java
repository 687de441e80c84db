package com.sec.android.app.translator;

/**
 * Posted on onSpeakStopped; returns the speaker button to its idle image.
 */
class StopTtsOnErrorRunnable implements Runnable {
    final ModeCallback callback;

    StopTtsOnErrorRunnable(ModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.stopTtsAnimation(this.callback.fragment.ttsButton);
    }
}
