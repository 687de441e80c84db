/*
 * Handles the permission dialog for the fragment. Cancelling closes the translator. Opening
 * settings only sets pendingPermissionCheck for the fragment to act on.
 */
package com.sec.android.app.translator;

import com.sec.android.app.translator.dialog.PermissionDialogListener;

class TranslateCallbacks implements PermissionDialogListener {
    final DialogFragmentNonActivity fragment;

    TranslateCallbacks(DialogFragmentNonActivity fragmentNonActivity) {
        fragment = fragmentNonActivity;
    }

    @Override
    public void onCancelled() {
        fragment.closeTranslator();
    }

    @Override
    public void onSettingsOpened() {
        fragment.pendingPermissionCheck = true;
    }
}
