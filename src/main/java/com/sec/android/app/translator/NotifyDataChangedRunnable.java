/*
 * Posted by reloadCursor so the adapter's data-changed notice runs on the UI thread.
 */
package com.sec.android.app.translator;

class NotifyDataChangedRunnable implements Runnable {
	final SelectFragment fragment;

	NotifyDataChangedRunnable(SelectFragment sel) {
		fragment = sel;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
}
