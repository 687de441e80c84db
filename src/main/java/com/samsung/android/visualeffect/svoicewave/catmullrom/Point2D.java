/*
 * Immutable float coordinate pair. CatmullRomSplineUtils reads both its control points and its
 * output through the two getters.
 */
package com.samsung.android.visualeffect.svoicewave.catmullrom;

public class Point2D {
    private final float x;
    private final float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
