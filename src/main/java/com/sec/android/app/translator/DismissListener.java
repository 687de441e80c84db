/*
 * On dialog dismissal, clears the static PhrasesFragment.clicking flag, whichever dialog was
 * dismissed. The stored fragment field is never read.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final PhrasesFragment fragment;

    /**
     * @param phrasesFragment the fragment
     */
    DismissListener(final PhrasesFragment phrasesFragment) {
        this.fragment = phrasesFragment;
    }

    @Override
    public void onDismiss(final DialogInterface arg0) {
        PhrasesFragment.clicking = false;
    }
}
