/*
 * Drives the appear and disappear of DoubleArcProgress from one 0..1 animator, branching on the
 * view's state. In APPEAR it starts the spin animator, scales and fades the view in, and on end
 * moves to PROGRESS. In DISAPPEAR it fades the view out, and on end it stops the spin and moves to
 * STOP; in any other phase the end changes nothing.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;
import android.animation.ValueAnimator;

class ProgressFadeListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    final   DoubleArcProgress progress;

    ProgressFadeListener(DoubleArcProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (progress.state == AnimPhase.APPEAR) {
            progress.spinAnimator.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (progress.state == AnimPhase.APPEAR) {
            progress.state = AnimPhase.PROGRESS;
        } else if (progress.state == AnimPhase.DISAPPEAR) {
            progress.spinAnimator.end();
            progress.state = AnimPhase.STOP;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = (float) animation.getAnimatedValue();
        float alpha = t;
        if (progress.state == AnimPhase.APPEAR) {
            progress.setScaleX(t);
            progress.setScaleY(t);
        } else if (progress.state == AnimPhase.DISAPPEAR) {
            // Example: t 0.25 in DISAPPEAR gives alpha 0.75; in other phases alpha follows t
            // directly.
            alpha = 1.0f - t;
        }
        progress.setAlpha(alpha);
    }
}
