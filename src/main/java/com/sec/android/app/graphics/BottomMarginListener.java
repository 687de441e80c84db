/*
 * Animates the MainVI's bottom margin: each frame writes the animated value, which must be an
 * Integer, into the view's RelativeLayout params and requests layout.
 */
package com.sec.android.app.graphics;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class BottomMarginListener implements ValueAnimator.AnimatorUpdateListener {
    final MainVI view;

    BottomMarginListener(MainVI view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = (int) animation.getAnimatedValue();
        view.requestLayout();
    }
}
