/*
 * Moves the voice input activity to RecognizerState.RECOGNIZING through setState, with the second
 * argument false.
 */
package com.sec.android.app.translator;

class EndOfSpeechRunnable implements Runnable {
    final VoiceInputActivity activity;

    EndOfSpeechRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setState(RecognizerState.RECOGNIZING, false);
    }
}
