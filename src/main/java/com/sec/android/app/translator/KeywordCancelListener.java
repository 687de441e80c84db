/*
 * Handles the cancel button of the keyword dialog. onClick does nothing, leaving closing to the
 * dialog and its dismiss listener.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class KeywordCancelListener implements DialogInterface.OnClickListener {

    final CategoryItemClickListener parentListener;

    KeywordCancelListener(CategoryItemClickListener categoryItemClickListener) {
        parentListener = categoryItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
};
