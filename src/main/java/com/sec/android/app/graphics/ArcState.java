/*
 * Mutable start angle, sweep angle and color of one arc; ArcSweepListener rewrites these on arcA
 * and arcB.
 */
package com.sec.android.app.graphics;

class ArcState {
    public float sweepStart;
    public float sweepAngle;
    public int   color;
    final DoubleArcProgress progress;

    ArcState(DoubleArcProgress progress) {
        this.progress    = progress;
    }
}
