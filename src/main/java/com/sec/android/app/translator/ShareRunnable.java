/*
 * Shows the system chooser for the fragment's selectedIntent, titled with the share_via string,
 * then clears selectedIntent. The intent must be set before run, because it goes to createChooser
 * as is.
 */
package com.sec.android.app.translator;

import android.content.Intent;

class ShareRunnable implements Runnable {

    final PhrasesFragment fragment;

    ShareRunnable (PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public void run() {
        fragment.startActivity(Intent.createChooser(fragment.selectedIntent,
                fragment.getString(R.string.share_via)));
        fragment.selectedIntent = null;
    }
};
