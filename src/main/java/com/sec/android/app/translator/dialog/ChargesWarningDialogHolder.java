/*
 * Holds the single ChargesWarningDialog instance that ChargesWarningDialog.create returns.
 */
package com.sec.android.app.translator.dialog;

class ChargesWarningDialogHolder {
    static final ChargesWarningDialog instance = new ChargesWarningDialog();
}
