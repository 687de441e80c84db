/*
 * Shows a chooser titled with R.string.share_via for HistoryFragment's pendingShareIntent. The
 * fragment holds that pending state, and this runnable both reads it and clears it.
 */
package com.sec.android.app.translator;

import android.content.Intent;

/**
 * Opens the share chooser for the stored result, then clears it so a later resume does not share
 * again.
 */
class HistoryShareRunnable implements Runnable {
    final HistoryFragment fragment;

    HistoryShareRunnable(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.startActivity(Intent.createChooser(this.fragment.pendingShareIntent, this.fragment.getString(R.string.share_via)));
        // Cleared only after startActivity returns; if that call throws, the intent stays set.
        this.fragment.pendingShareIntent = null;
    }
}
