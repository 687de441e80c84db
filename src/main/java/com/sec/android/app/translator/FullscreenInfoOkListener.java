/*
 * Handles the OK button of the full-screen info dialog by passing the inverted check box state and
 * a dismissed flag to the hosting FullscreenActivity.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class FullscreenInfoOkListener implements DialogInterface.OnClickListener {
    final FullscreenInfoDialog dialog;

    FullscreenInfoOkListener(FullscreenInfoDialog dialog) { this.dialog = dialog; }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final FullscreenActivity activity = (FullscreenActivity) dialog.getActivity();
        // getActivity returns null once the fragment is detached.
        if (activity != null) {
            activity.setShowInfoMessage(!dialog.checkBox.isChecked());
            activity.setInfoDialogDismissed(true);
        }
    }
}
