/*
 * Posted by DeleteConfirmListener so the fragment's adapter is told its data changed on the UI
 * thread.
 */
package com.sec.android.app.translator;

class DeleteNotifyRunnable implements Runnable {
	final DeleteConfirmListener listener;
	
	DeleteNotifyRunnable(DeleteConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.fragment.adapter.notifyDataSetChanged();
	}
}
