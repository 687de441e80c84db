/*
 * Handles the Connect button of the charges warning dialog. It first saves the inverse of the
 * do-not-show-again box under the preference that matches the dialog's current type, then reports
 * acceptance to the NetworkErrorManager listener. Nothing happens when the fragment is no longer
 * attached to an activity.
 */
package com.sec.android.app.translator.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.sec.android.app.translator.DeviceUtils;

class ChargesWarningConfirmListener implements DialogInterface.OnClickListener {
    final ChargesWarningDialog dialog;

    ChargesWarningConfirmListener(ChargesWarningDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onClick(DialogInterface dia, int which) {

        Activity activity = this.dialog.getActivity();

        if (activity != null) {
            // The type comes from the static field set by the last ChargesWarningDialog.create
            // call. A ticked box stores false, so that prompt is suppressed next time.
            switch (ChargesWarningDialog.dialogType) {
                case ChargesWarningDialog.ADDITIONAL_CHARGES:
                    NetworkErrorManager.setShowAdditionalChargesMsg(!this.dialog.doNotShowAgainCheckBox.isChecked());
                    break;
                case ChargesWarningDialog.ROAMING:
                    NetworkErrorManager.setShowAdditionalRoamingChargesMsg(!this.dialog.doNotShowAgainCheckBox.isChecked());
                    break;
                case ChargesWarningDialog.CONNECT_VIA_WLAN:
                    if (DeviceUtils.isChina()) {
                        NetworkErrorManager.setShowConnectViaWlanMsg(!this.dialog.doNotShowAgainCheckBox.isChecked());
                    }
                    break;
            }

            if (NetworkErrorManager.listener != null) {
                NetworkErrorManager.listener.onChargesAccepted();
            }
        }
    }
}
