/*
 * Callbacks reporting whether the user cancelled the permission dialog or opened settings.
 */
package com.sec.android.app.translator.dialog;

public interface PermissionDialogListener {
    void onCancelled();

    void onSettingsOpened();
}
