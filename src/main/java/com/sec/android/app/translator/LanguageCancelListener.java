/*
 * Click handler for the language picker's cancel button; it does nothing, so the button only
 * closes the dialog.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener {
    final LanguageDialog dialog;

    LanguageCancelListener(LanguageDialog languageDialog) {
        this.dialog = languageDialog;
    }
    
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        return;
    }
}
