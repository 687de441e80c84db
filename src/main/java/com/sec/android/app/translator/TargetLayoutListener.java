/*
 * Counterpart of SourceLayoutListener for the target field: when the owner is a MainFragment, each
 * layout pass sets targetLayoutChanged.
 */
package com.sec.android.app.translator;

import android.view.View;

/**
 * Records on the main screen whether a layout pass changed the height of the target text field.
 */
class TargetLayoutListener implements View.OnLayoutChangeListener {
    final BaseTranslateFragment owner;

    TargetLayoutListener(BaseTranslateFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // The flag is rewritten on every pass, so it shows only the latest one; a height change
        // followed by an unchanged pass leaves it false.
        if (owner instanceof MainFragment) {
            ((MainFragment) owner).targetLayoutChanged = bottom - top != oldBottom - oldTop;
        }
    }
}
