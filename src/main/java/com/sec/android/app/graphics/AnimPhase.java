/*
 * Phases of DoubleArcProgress; ProgressFadeListener moves APPEAR to PROGRESS and DISAPPEAR to
 * STOP.
 */
package com.sec.android.app.graphics;

public enum AnimPhase {
    APPEAR,
    PROGRESS,
    DISAPPEAR,
    STOP
}
