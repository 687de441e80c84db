/*
 * Resets the activity's rmsValue to zero when run and leaves the recognizer state untouched.
 */
package com.sec.android.app.translator;

class ListeningStateRunnable implements Runnable {
    final VoiceInputActivity activity;

    ListeningStateRunnable(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rmsValue = 0.0f;
    }
}
