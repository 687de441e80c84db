/*
 * Lifecycle listener for a MainVI animation: on end it drops the view's scaleAnimator reference,
 * and on cancel it first snaps the wave view and idle button back to full opacity.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;

class AlphaResetListener implements Animator.AnimatorListener {
    final MainVI view;

    AlphaResetListener(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.scaleAnimator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.waveView.setAlpha(1.0f);
        view.idleButton.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
