/*
 * Puts the voice input activity into RecognizerState.IDLE through setState, with the second
 * argument false.
 */
package com.sec.android.app.translator;

class RecognizerSetupRunnable implements Runnable {
    final VoiceInputActivity activity;

    RecognizerSetupRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(RecognizerState.IDLE, false);
    }
}
