package com.sec.android.app.graphics;

import android.animation.ValueAnimator;

/**
 * Update listener holding a MainVI; each frame it reads the animated value as a float, so the
 * animator must produce floats.
 */
class ValueSinkListener implements ValueAnimator.AnimatorUpdateListener{
    final MainVI view;

    ValueSinkListener(MainVI view) {
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
    }
}
