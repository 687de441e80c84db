/*
 * Click handler for the erase button. It asks settingsStore's network dialog check and, when that
 * returns true, requests the wipe right away and logs an event; the activity's pdsCallback is
 * passed along for the dialog.
 */
package com.sec.android.app.translator;

import android.view.View;

import com.sec.android.app.translator.log.LogManager;

class EraseDataClickListener implements View.OnClickListener {

    final SettingsEraseDataActivity activity;

    EraseDataClickListener(SettingsEraseDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null store makes the click do nothing.
        if (activity.settingsStore != null) {
            boolean isProceed = activity.settingsStore.showNetworkErrorDialog(activity.getFragmentManager(), activity.pdsCallback);
            if (isProceed) {
                activity.requestDataWipe();
                LogManager.getInstance().addEventLog("5001", "2161", "", "");
            }
        }
    }
}
