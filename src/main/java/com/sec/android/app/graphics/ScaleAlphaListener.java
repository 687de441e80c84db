/*
 * Fades and grows the MainVI idle button together from one animated float value.
 */
package com.sec.android.app.graphics;

import android.animation.ValueAnimator;

class ScaleAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final MainVI view;

    ScaleAlphaListener(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float raw = (float) animation.getAnimatedValue();
        // Maps raw 0..1 to scale 0.7..1.0: raw 0.5 gives scale 0.85, while alpha takes raw
        // unchanged.
        float scale = 0.7f + 0.3f * raw;
        float value = raw;
        view.idleButton.setAlpha(value);
        view.idleButton.setScaleX(scale);
        view.idleButton.setScaleY(scale);
    }
}
