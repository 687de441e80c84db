/*
 * Turns pinch gestures into full-screen text-size changes: each step multiplies the current size
 * by the scale factor, clamps it, and writes it to the FullscreenActivity's WebView text zoom or
 * TextView.
 */
package com.sec.android.app.translator;

import android.util.TypedValue;
import android.view.ScaleGestureDetector;

class FullscreenZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final FullscreenActivity activity;

    FullscreenZoomListener(FullscreenActivity activity) { this.activity = activity; }
    @Override
    public boolean onScaleBegin(ScaleGestureDetector gestureDetector) {
        return true;
    }
    @Override
    public boolean onScale(ScaleGestureDetector gestureDetector) {
        final float sf = gestureDetector.getScaleFactor();
        float minimum = activity.bucketTextSizes[activity.minSizeIndex];
        float maximum = 2 * activity.bucketTextSizes[activity.maxSizeIndex];
        float baseSize = activity.bucketTextSizes[3];
        float ts;
        if (activity.isHtmlSource) {
            ts = sf * activity.webView.getSettings().getTextZoom();
            // Rounding up while growing keeps the int cast from swallowing small steps: zoom 100
            // with factor 1.004 gives 100.4, ceil makes 101, whereas truncation would leave 100.
            if (sf > 1) {
                ts = (float) Math.ceil(ts);
            }
        } else {
            ts = sf * activity.textView.getTextSize();
        }
        // Both modes share the same bounds, from bucketTextSizes[minSizeIndex] to twice
        // bucketTextSizes[maxSizeIndex].
        if (ts < minimum) {
            ts = minimum;
        } else if (ts > maximum) {
            ts = maximum;
        }
        if (activity.isHtmlSource) {
            activity.webView.getSettings().setTextZoom((int)ts);
        } else {
            // getTextSize reports pixels, so the new size is set back in pixel units.
            activity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
        }
        // Returning true consumes the step, so the next factor is measured from this new size.
        return true;
    }
}
