/*
 * Gives a view an oval outline sized from the round_button_diameter dimension, read through the
 * MainFragment's resources, so the view's shadow follows a circle rather than its bounds.
 */
package com.sec.android.app.translator;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class RoundOutlineProvider extends ViewOutlineProvider {
    final MainFragment view;

    RoundOutlineProvider(MainFragment view) { this.view = view; }

    @Override
    public void getOutline(View view, Outline outline) {
        final int diameter = this.view.getResources().getDimensionPixelSize(R.dimen.round_button_diameter);
        outline.setOval(0, 0, diameter, diameter);
    }
}
