/*
 * Handles the network-error dialog's outcomes for KoreaTermsFragment. Accepting charges starts the
 * terms-version load, while retry, dismiss and decline each finish the host activity once the
 * fragment still has one.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;

import com.sec.android.app.translator.dialog.NetworkErrorListener;

class KoreaTermsCallback implements NetworkErrorListener {
    final KoreaTermsFragment fragment;

    KoreaTermsCallback(KoreaTermsFragment s) {
        fragment = s;
    }

    @Override
    public void onRetry() {
        // Retry does not reload here; it closes the screen the same way as the negative outcomes.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDismissed() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onChargesAccepted() {
        fragment.loadTermsVersion();
    }

    @Override
    public void onChargesDeclined() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
