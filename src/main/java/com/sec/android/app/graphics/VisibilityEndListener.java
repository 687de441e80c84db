/*
 * When a MainVI animation ends, restores the idle button's scale to 1, and keeps it visible at
 * full opacity only in WaveState.INIT; in any other state it hides it.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;
import android.view.View;

class VisibilityEndListener implements Animator.AnimatorListener {
    final MainVI view;

    VisibilityEndListener(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.idleButton.setScaleX(1.0f);
        view.idleButton.setScaleY(1.0f);
        // Calling equals on the constant keeps a null state from throwing; null falls to the
        // hiding branch.
        if (WaveState.INIT.equals(view.state)) {
            view.idleButton.setAlpha(1.0f);
            view.idleButton.setVisibility(View.VISIBLE);
        } else {
            view.idleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
