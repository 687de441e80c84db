/*
 * Handles the network-charge dialog answers for LegalInfoFragment. Only accepting the charges
 * opens the privacy policy; the other answers do nothing.
 */
package com.sec.android.app.translator;

import com.sec.android.app.translator.dialog.NetworkErrorListener;

class SettingsListener implements NetworkErrorListener {
    final LegalInfoFragment fragment;

    SettingsListener(LegalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onChargesAccepted() {
        fragment.openPrivacyPolicy();
    }

    @Override
    public void onChargesDeclined() {
    }
}
