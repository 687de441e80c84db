package com.sec.android.app.translator;

import android.view.View;

/**
 * Holds the dialog but does nothing on click; the checked state matters only when OK is pressed.
 */
class DoNotShowAgainClickListener implements View.OnClickListener {
    final FullscreenInfoDialog dialog;

    DoNotShowAgainClickListener(FullscreenInfoDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(View view) {
        //  Nothing to do here; the check box state is read when the dialog is confirmed
    }
}
