/*
 * Routes network dialog outcomes for InformationFragment. Accepting the charges loads the
 * fragment's current document type; retry, dismissal and declining all trigger a back press to
 * leave the screen.
 */
package com.sec.android.app.translator;

import android.app.Activity;

import com.sec.android.app.translator.dialog.NetworkErrorListener;

class InformationTosActionListener implements NetworkErrorListener {

    final InformationFragment fragment;

    InformationTosActionListener(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        // getActivity returns null once the fragment is detached, and the back press is skipped in
        // that case.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onDismissed() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onChargesAccepted() {
        // settingType was set in onCreateView, so the same document the user opened is loaded.
        fragment.loadDocument(fragment.settingType);
    }

    @Override
    public void onChargesDeclined() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
