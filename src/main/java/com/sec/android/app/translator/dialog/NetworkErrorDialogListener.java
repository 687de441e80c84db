/*
 * Handles the OK button of the network error dialog by asking the listener registered with
 * NetworkErrorManager, if any, to retry.
 */
package com.sec.android.app.translator.dialog;

import android.content.DialogInterface;

class NetworkErrorDialogListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialog dialog;

    NetworkErrorDialogListener(NetworkErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (NetworkErrorManager.listener != null) {
            NetworkErrorManager.listener.onRetry();
        }
    }
}
