/*
 * Positive-button listener of UnableToPlayDialog. It keeps a reference to the dialog fragment, but
 * the click triggers no action of its own.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class UnableToPlayOkListener implements DialogInterface.OnClickListener {
	final UnableToPlayDialog fragment;

	UnableToPlayOkListener(UnableToPlayDialog fragment) {
		this.fragment = fragment;
	}

	/**
	 * There is nothing to do here, because the AlertDialog dismisses itself when a button is
	 * clicked.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
