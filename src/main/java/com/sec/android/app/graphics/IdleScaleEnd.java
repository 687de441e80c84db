/*
 * Resets MainVI's idleButton to full Y scale when the animator ends; start, cancel and repeat
 * callbacks do nothing.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;

/**
 * End listener of the idle button's Y-scale run; its X-scale twin is VisibilityEndListener.
 */
class IdleScaleEnd implements Animator.AnimatorListener {
    final MainVI view;

    IdleScaleEnd(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after a cancel as well, so the scale returns to 1.0 either
        // way.
        view.idleButton.setScaleY(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
