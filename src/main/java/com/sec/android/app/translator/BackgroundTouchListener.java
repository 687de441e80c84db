/*
 * Touch listener for the voice input activity's background that finishes the activity and consumes
 * the whole gesture.
 */
package com.sec.android.app.translator;

import android.view.MotionEvent;
import android.view.View;

class BackgroundTouchListener implements View.OnTouchListener {
    final VoiceInputActivity activity;

    BackgroundTouchListener(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch closes the activity, and every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.finish();
        }
        return true;
    }
}
