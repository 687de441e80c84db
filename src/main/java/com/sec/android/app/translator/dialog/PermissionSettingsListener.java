/*
 * Handles the Settings button of the permission dialog. It opens the app details screen with the
 * dialog type as the request code, then calls onSettingsOpened on the static listener if one is
 * set.
 */
package com.sec.android.app.translator.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final PermissionDialog dialog;
    final Activity activity;
    final int type;

    PermissionSettingsListener(PermissionDialog dialog, Activity activity, int type) {
        this.dialog = dialog;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        PermissionUtils.openAppSettings(activity, type);

        if (PermissionDialog.listener != null) {
            PermissionDialog.listener.onSettingsOpened();
        }
    }
}
