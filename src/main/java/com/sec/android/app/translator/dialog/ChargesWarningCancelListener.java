/*
 * Handles the Cancel button of the charges warning dialog by telling the listener registered with
 * NetworkErrorManager, if any, that charges were declined.
 */
package com.sec.android.app.translator.dialog;

import android.content.DialogInterface;

class ChargesWarningCancelListener implements DialogInterface.OnClickListener {
    final ChargesWarningDialog dialog;

    ChargesWarningCancelListener(ChargesWarningDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkErrorManager.listener != null) {
            NetworkErrorManager.listener.onChargesDeclined();
        }
    }
}
