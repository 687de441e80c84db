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
        // With no manager, the click does nothing.
        if (activity.tosManager != null) {
            boolean isProceed = activity.tosManager.showNetworkErrorDialog(activity.getFragmentManager(), activity.tosCallback);
            // Erases at once only on true. Otherwise EraseDataTosActionListener erases after
            // charges are accepted.
            if (isProceed) {
                activity.eraseData();
                LogManager.getInstance().addEventLog("5001", "2161", "", "");
            }
        }
    }
}
