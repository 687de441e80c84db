/*
 * Lets a tap anywhere on the action bar header act as a tap on the select-all checkbox.
 */
package com.sec.android.app.translator;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
	final SelectFragment fragment;

	SelectAllClickListener(SelectFragment selectFragment) {
		fragment = selectFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectAllCheckBox.performClick();
	}
}
