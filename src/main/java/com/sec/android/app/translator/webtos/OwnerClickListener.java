/*
 * Dialog button listener that keeps the NetworkErrorDialog it was created for in the owner field.
 */
package com.sec.android.app.translator.webtos;

import android.content.DialogInterface;

class OwnerClickListener implements DialogInterface.OnClickListener {

    final NetworkErrorDialog owner;

    OwnerClickListener(NetworkErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
