package com.sec.android.app.translator;

import android.content.DialogInterface;

/**
 * Cancel leaves favorites unchanged. The box was already unchecked when the dialog was shown.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final FavoriteCheckedListener listener;

    /**
     * @param checkedListener the checked listener
     */
    NoOpClickListener(final FavoriteCheckedListener checkedListener) {
        this.listener = checkedListener;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {
        // do nothing, dialog will close
    }
}
