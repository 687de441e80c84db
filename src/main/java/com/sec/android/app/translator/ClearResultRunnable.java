/*
 * Returns the voice input activity to RecognizerState.IDLE through setState, with the second
 * argument false.
 */
package com.sec.android.app.translator;

class ClearResultRunnable implements Runnable {
    final VoiceInputActivity activity;

    ClearResultRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(RecognizerState.IDLE, false);
    }
}
