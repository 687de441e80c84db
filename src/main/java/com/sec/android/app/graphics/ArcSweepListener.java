/*
 * Drives the two-arc spinner in DoubleArcProgress from a 0..1 animator, where each repeat starts a
 * new cycle. In a cycle arcA leads, its start moving 450 degrees while its sweep grows from 0 to
 * -152, and arcB shares that start but keeps the previous arc's length and fades out. On start and
 * on every repeat, advanceArc hands arcA's geometry and color to arcB and flips arcA between the
 * primary and secondary colors.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;
import android.animation.ValueAnimator;

class ArcSweepListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    final DoubleArcProgress progress;
    private float startAngle;
    private float alphaScale;
    private long colorRgb;

    ArcSweepListener(DoubleArcProgress progress) {
        this.progress = progress;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Seeds a full -152 degree primary arc at 90 degrees, so advanceArc hands it to arcB and
        // the first leading arc is colorSecondary.
        progress.arcA.sweepStart = 90;
        progress.arcA.sweepAngle = -152;
        progress.arcA.color = progress.colorPrimary;
        advanceArc();
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        advanceArc();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float t = (float) animation.getAnimatedValue();
        // Example: startAngle 90 and t 0.5 put both starts at 315 degrees; the angle is not
        // wrapped at 360.
        progress.arcA.sweepStart = startAngle + 450 * t;
        progress.arcB.sweepStart = progress.arcA.sweepStart;
        progress.arcA.sweepAngle = -152 * t;
        // arcB fades over the first tenth of the cycle: with alphaScale 1, t 0.05 gives 127.5, and
        // from t 0.1 on the value clamps to 0.
        float alpha = (1 - 10 * t) * alphaScale;
        alpha *= 255;
        alpha = alpha < 0 ? 0 : alpha;
        // The truncated alpha goes in the top byte above the saved RGB, built as a long and cast
        // back to an int color.
        progress.arcB.color = (int)(colorRgb + ((long) alpha << 24));
        progress.invalidate();
    }

    private void advanceArc() {
        progress.arcB.sweepStart = progress.arcA.sweepStart;
        progress.arcB.sweepAngle = progress.arcA.sweepAngle;
        progress.arcB.color = progress.arcA.color;
        if (progress.arcA.color == progress.colorPrimary) {
            progress.arcA.color = progress.colorSecondary;
        } else {
            progress.arcA.color = progress.colorPrimary;
        }
        // This length lasts only until the next update, which replaces it with -152 × t.
        progress.arcA.sweepAngle = -18;
        startAngle = progress.arcA.sweepStart;
        // Saved once per cycle so the fade starts from arcB's own alpha; an opaque color gives 1.
        alphaScale = ((progress.arcB.color >> 24) & 0xFF) / 255.0f;
        colorRgb = progress.arcB.color & 0x00FFFFFF;
    }
}
