/*
 * Asks the activity's speech recognizer to stop listening when run, and does nothing while the
 * recognizer is null.
 */
package com.sec.android.app.translator;

class ResetWaveRunnable implements Runnable {
    final VoiceInputActivity activity;

    ResetWaveRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.speechRecognizer != null) {
            activity.speechRecognizer.stopListening();
        }
    }
}
