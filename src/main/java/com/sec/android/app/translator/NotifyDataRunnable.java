/*
 * Calls notifyDataSetChanged on the fragment's current adapter; reloadData posts it after loading.
 */
package com.sec.android.app.translator;

class NotifyDataRunnable implements Runnable {
    final HistoryFragment fragment;

    NotifyDataRunnable(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
