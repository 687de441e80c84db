/*
 * Applies each animated float value as the alpha of both the MainVI's wave view and its idle
 * button, so the two fade together.
 */
package com.sec.android.app.graphics;

import android.animation.ValueAnimator;

class AlphaListener implements ValueAnimator.AnimatorUpdateListener{
    final MainVI view;

    AlphaListener(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        view.waveView.setAlpha(alpha);
        view.idleButton.setAlpha(alpha);
    }

}
