/*
 * Cancel button of the delete dialog: clears the fragment's dialog field so a later state save
 * does not reopen it.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final SelectFragment fragment;

	DeleteCancelListener(SelectFragment sel) {
		fragment = sel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.dialog = null;
	}
}
