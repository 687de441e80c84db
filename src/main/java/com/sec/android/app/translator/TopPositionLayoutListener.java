/*
 * Sets the root layout's top position only on the first layout change that finds it unset (-1).
 * The value is the theme's action bar height converted to pixels, and later layout changes leave
 * it untouched.
 */
package com.sec.android.app.translator;

import android.util.TypedValue;
import android.view.View;

class TopPositionLayoutListener implements View.OnLayoutChangeListener {

    TopPositionLayoutListener(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Example: an actionBarSize of 56dp on a screen with density 2.0 resolves to 112 pixels.
        if (this.owner.rootLayout.getTopPositioinByScreen() == -1) {
            TypedValue typedValue = new TypedValue();
            this.owner.getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int complexToDimensionPixelSize = TypedValue.complexToDimensionPixelSize(
                    typedValue.data,
                    this.owner.getResources().getDisplayMetrics());
            this.owner.rootLayout.setTopPositionByScreen(complexToDimensionPixelSize);
        }
    }

    final MainFragment owner;
}
