package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Cancel needs no action. AlertDialog closes itself, and onDismiss resets the shared state.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final LanguageDialogFragment dialog;

    /**
     * @param dialogFragment the dialog
     */
    CancelClickListener(final LanguageDialogFragment dialogFragment) {
        this.dialog = dialogFragment;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {
        // do nothing, dialog will close
    }
}
