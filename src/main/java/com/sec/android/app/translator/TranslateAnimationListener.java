/*
 * Drives the fragment's closing animation. isTransitioning stays true while it runs, so
 * TranslateTouchListener does not start it again. At the end, both panels are hidden before the
 * translator closes.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.view.animation.Animation;

class TranslateAnimationListener implements Animation.AnimationListener {

    final DialogFragmentNonActivity fragment;

    TranslateAnimationListener(DialogFragmentNonActivity mFragment) {
        fragment = mFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.isTransitioning = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.contentPanel.setVisibility(View.GONE);
        fragment.isTransitioning = false;
        fragment.closeTranslator();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
