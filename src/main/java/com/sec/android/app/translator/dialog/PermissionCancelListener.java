/*
 * Handles the Cancel button of the permission dialog by calling onCancelled on the static listener
 * set through PermissionDialog.setListener, if any.
 */
package com.sec.android.app.translator.dialog;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {
    final PermissionDialog dialog;

    PermissionCancelListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (PermissionDialog.listener != null) {
            PermissionDialog.listener.onCancelled();
        }
    }
}
