/*
 * Network dialog callback for the erase screen. Only accepting the charges starts the wipe; retry,
 * dismissal and declining do nothing, so the user stays on the screen.
 */
package com.sec.android.app.translator;

import com.sec.android.app.translator.dialog.NetworkErrorListener;

class EraseDataTosActionListener implements NetworkErrorListener {

    final SettingsEraseDataActivity activity;

    EraseDataTosActionListener(SettingsEraseDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() { }

    @Override
    public void onDismissed() { }

    @Override
    public void onChargesAccepted() {
        activity.requestDataWipe();
    }

    @Override
    public void onChargesDeclined() { }
}
