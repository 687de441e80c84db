/*
 * Starts the fragment's finish animations on a touch-down, but only when the empty view and
 * content panel are both visible and no transition is running. The isTransitioning check stops
 * repeated taps from restarting the animation.
 */
package com.sec.android.app.translator;

import android.view.MotionEvent;
import android.view.View;

class TranslateTouchListener implements View.OnTouchListener {

    final DialogFragmentNonActivity fragment;

    TranslateTouchListener(DialogFragmentNonActivity mFragment) {
        fragment = mFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (fragment.emptyView.getVisibility() == View.VISIBLE &&
                    fragment.contentPanel.getVisibility() == View.VISIBLE &&
                    !fragment.isTransitioning) {
                fragment.emptyView.startAnimation(fragment.emptyViewFinishAnimation);
                fragment.contentPanel.startAnimation(fragment.contentFinishAnimation);
            }
        }
        // Every event is consumed, so touches never pass through to views beneath.
        return true;
    }
}
