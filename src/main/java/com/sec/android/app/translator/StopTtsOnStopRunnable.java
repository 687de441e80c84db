package com.sec.android.app.translator;

/**
 * Posted on onAudioFocusLost; returns the speaker button to its idle image.
 */
class StopTtsOnStopRunnable implements Runnable {
    final ModeCallback callback;

    StopTtsOnStopRunnable(ModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.stopTtsAnimation(this.callback.fragment.ttsButton);
    }
}
