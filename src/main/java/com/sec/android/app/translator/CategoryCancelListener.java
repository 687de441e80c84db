/*
 * Handles the cancel button of the category dialog. onClick does nothing, so closing is left to
 * the dialog and its dismiss listener.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class CategoryCancelListener implements DialogInterface.OnClickListener {

    final CategoryItemClickListener parentListener;

    CategoryCancelListener(CategoryItemClickListener parent) {
        parentListener = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
};
