/*
 * Runs when the delete dialog is cancelled, such as by back, and clears the fragment's dialog
 * field.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class DeleteDismissListener implements DialogInterface.OnCancelListener {
	final SelectFragment fragment;

	DeleteDismissListener(SelectFragment sel) {
		fragment = sel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.dialog = null;
	}
}
