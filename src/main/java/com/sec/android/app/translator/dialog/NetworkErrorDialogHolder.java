/*
 * Holds the single NetworkErrorDialog instance that NetworkErrorDialog.create returns.
 */
package com.sec.android.app.translator.dialog;

class NetworkErrorDialogHolder {
    static final NetworkErrorDialog instance = new NetworkErrorDialog();
}
