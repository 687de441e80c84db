/*
 * Lifecycle listener for a MainVI margin animation: on end it clears the view's idleAnimator
 * reference, and on cancel it resets the bottom margin to zero and requests layout.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;
import android.widget.RelativeLayout;

class ClearMarginListener implements Animator.AnimatorListener {
    final MainVI view;

    ClearMarginListener(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.idleAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The animator still calls onAnimationEnd after a cancel, so idleAnimator is cleared after
        // this reset as well.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = 0;
        view.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
}
