/*
 * Callbacks through which the network error and charges dialogs report the user's choice.
 */
package com.sec.android.app.translator.dialog;

public interface NetworkErrorListener {

    void onRetry();

    void onDismissed();

    void onChargesAccepted();

    void onChargesDeclined();
}
