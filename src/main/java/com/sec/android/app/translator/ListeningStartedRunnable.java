/*
 * Moves the voice input activity to RecognizerState.LISTENING through setState, with the second
 * argument false.
 */
package com.sec.android.app.translator;

class ListeningStartedRunnable implements Runnable {
    final VoiceInputActivity activity;

    ListeningStartedRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(RecognizerState.LISTENING, false);
    }
}
