/*
 * Feeds each touch to the activity's scale detector and consumes it only while a pinch is in
 * progress, leaving all other touches to the view.
 */
package com.sec.android.app.translator;

import android.view.MotionEvent;
import android.view.View;

class FullscreenTouchListener implements View.OnTouchListener {

    final FullscreenActivity activity;

    FullscreenTouchListener(FullscreenActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.scaleDetector.onTouchEvent(motionEvent);
        return activity.scaleDetector.isInProgress();
    }
}
