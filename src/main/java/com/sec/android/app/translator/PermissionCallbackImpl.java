/*
 * The listener passed to the network error dialog through showPermissionDialog. Only accepting
 * charges does anything: it calls retryTranslate with the stored job type, so type 100 restarts
 * translation with the stored direction. Retry, dismiss and decline are ignored.
 */
package com.sec.android.app.translator;

import com.sec.android.app.translator.dialog.NetworkErrorListener;

class PermissionCallbackImpl implements NetworkErrorListener {
    final BaseTranslateFragment fragment;

    PermissionCallbackImpl(BaseTranslateFragment fragment) {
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
        fragment.retryTranslate(fragment.storeJobType);
    }

    @Override
    public void onChargesDeclined() {
    }
}
