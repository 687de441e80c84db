/*
 * The Remove button of the favorites-full dialog. It opens the fragment's select screen with
 * "Starred", 2, TranslatorConstants.cachedPhrases and 0. FavoriteCheckedListener has already
 * unchecked the box by then.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class RemoveFavoriteClickListener implements DialogInterface.OnClickListener {
    final FavoriteCheckedListener listener;

    /**
     * @param checkedListener the checked listener
     */
    RemoveFavoriteClickListener(final FavoriteCheckedListener checkedListener) {
        this.listener = checkedListener;
    }

    @Override
    public void onClick(final DialogInterface arg0, final int arg1) {
        this.listener.adapter.fragment.openSelectScreen("Starred",
                2, TranslatorConstants.cachedPhrases, 0);
    }
}
