/*
 * Builds a dialog offering to download speech data for a language. newInstance stores the context
 * and language code in static fields, not in the arguments bundle, so StoreOpenListener and
 * ReadoutErrorListener read whatever the latest newInstance call set. OK opens a store page and
 * Cancel shows a short toast; touching outside dismisses the dialog.
 */
package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class DownloadTtsDialog extends DialogFragment {

	public DownloadTtsDialog() {
	}

	static Context context;
	static String languageCode;

	/**
	 * Factory
	 */
	static DownloadTtsDialog newInstance(Context context, String lang) {
		DownloadTtsDialog d = new DownloadTtsDialog();
		Bundle args = new Bundle();
	    DownloadTtsDialog.context = context;
	    DownloadTtsDialog.languageCode = lang;
		d.setArguments(args);
		return d;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle(R.string.download_tts_title);
        // Only the message text depends on the region; the title and buttons are the same.
        if (DeviceUtils.isJapan()) {
			b.setMessage(getString(R.string.download_tts_message_jpn));
        } else {
			b.setMessage(getString(R.string.download_tts_message));
        }
		b.setPositiveButton(android.R.string.ok, new StoreOpenListener(this));
		b.setNegativeButton(android.R.string.cancel, new ReadoutErrorListener(this));
		
		AlertDialog ad = b.create();
		ad.setCanceledOnTouchOutside(true);
		
		return (ad);
	}

}
