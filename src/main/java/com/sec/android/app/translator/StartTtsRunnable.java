/*
 * Posted by ModeCallback when speech starts; starts the speaker button animation.
 */
package com.sec.android.app.translator;

class StartTtsRunnable implements Runnable {
    final ModeCallback callback;

    StartTtsRunnable(ModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.startTtsAnimation(this.callback.fragment.ttsButton);
    }
}
