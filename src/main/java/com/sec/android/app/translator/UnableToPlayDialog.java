/*
 * Builds an alert dialog with a title, a message and a single OK button handled by
 * UnableToPlayOkListener; touching outside dismisses it. newInstance stores the given context in
 * the static field, shared by every instance, and attaches an empty arguments bundle.
 */
package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class UnableToPlayDialog extends DialogFragment {

	public UnableToPlayDialog() {
	}

	static Context context;

	/**
	 * Factory
	 */
	static UnableToPlayDialog newInstance(Context context) {
		UnableToPlayDialog d = new UnableToPlayDialog();
		Bundle args = new Bundle();
	    UnableToPlayDialog.context = context;
		d.setArguments(args);
		return d;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.unable_to_play_tts_title);
		b.setMessage(getString(R.string.unable_to_play_tts_message));
		b.setPositiveButton(android.R.string.ok, new UnableToPlayOkListener(this));
		
		AlertDialog ad = b.create();
		ad.setCanceledOnTouchOutside(true);
		
		return (ad);
	}

}
