/*
 * Samples a smooth curve through the control points. subdividePoints walks each pair of
 * neighbours, takes up to two outer points for shape, and asks interpolate for evenly spaced t
 * values on each axis separately.
 */
package com.samsung.android.visualeffect.svoicewave.catmullrom;

/**
 * Uniform Catmull-Rom spline through the control points.
 */
public class CatmullRomSplineUtils {

    /**
     * Returns (n - 1) * subdivisions + 1 points: each segment i..i+1 gives subdivisions points, so
     * control point i sits at index i * subdivisions. The end segments repeat their end point as the
     * outer neighbour.
     */
    public static Point2D[] subdividePoints(Point2D[] points, int subdivisions) {
        // Example: 4 points with 4 subdivisions give 3 * 4 + 1 = 13 points.
        Point2D[] result = new Point2D[(points.length - 1) * subdivisions + 1];
        for (int i = 0; i < points.length - 1; i++) {
            Point2D p0 = points[Math.max(i - 1, 0)];
            Point2D p1 = points[i];
            Point2D p2 = points[i + 1];
            Point2D p3 = points[Math.min(i + 2, points.length - 1)];
            // j runs to subdivisions inclusive. The t = 1 point of one segment lands on the same
            // index as the t = 0 point of the next, and both equal that control point.
            for (int j = 0; j <= subdivisions; j++) {
                float t = (float) j / subdivisions;
                result[i * subdivisions + j] = new Point2D(interpolate(p0.getX(), p1.getX(), p2.getX(), p3.getX(), t),
                        interpolate(p0.getY(), p1.getY(), p2.getY(), p3.getY(), t));
            }
        }
        return result;
    }

    /**
     * At t = 0 this returns p1 and at t = 1 it returns p2. Example: p0..p3 = 0, 0, 1, 1 at t = 0.5
     * gives 0.5 * (0.5 + 0.75 - 0.25) = 0.5.
     */
    private static float interpolate(float p0, float p1, float p2, float p3, float t) {
        float t2 = t * t;
        float t3 = t2 * t;
        return 0.5f * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t2 + (3 * p1 - p0 - 3 * p2 + p3) * t3);
    }
}
