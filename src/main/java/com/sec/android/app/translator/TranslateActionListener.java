/*
 * Maps network-error dialog outcomes onto the fragment. Accepting charges retries the translation
 * with the job type the fragment stored earlier. Retry, dismissal and declining all close the
 * translator.
 */
package com.sec.android.app.translator;

import com.sec.android.app.translator.dialog.NetworkErrorListener;

class TranslateActionListener implements NetworkErrorListener {

    final DialogFragmentNonActivity fragment;

    TranslateActionListener(DialogFragmentNonActivity mFragment) {
        fragment = mFragment;
    }

    @Override
    public void onRetry() {
        fragment.closeTranslator();
    }

    @Override
    public void onDismissed() {
        fragment.closeTranslator();
    }

    @Override
    public void onChargesAccepted() {
        fragment.retryTranslate(fragment.storeJobType);
    }

    @Override
    public void onChargesDeclined() {
        fragment.closeTranslator();
    }
}
