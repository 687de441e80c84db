/*
 * On each animation frame, scales the activity's waveSampleCount by the animated value and halves
 * the result, rounding up: 10 samples at 0.5 give ceil(2.5) = 3.
 */
package com.sec.android.app.translator;

import android.animation.ValueAnimator;

class WaveAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceInputActivity activity;

    WaveAnimationListener(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        int waveHeight = (int) Math.ceil(activity.waveSampleCount * animatedValue / 2.0f);
    }
}
