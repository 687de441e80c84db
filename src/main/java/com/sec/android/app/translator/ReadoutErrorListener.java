/*
 * Handles the cancel button of DownloadTtsDialog by showing a short toast that the text cannot be
 * read out, using the context saved in DownloadTtsDialog.context.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

class ReadoutErrorListener implements DialogInterface.OnClickListener {
	final DownloadTtsDialog fragment;

	ReadoutErrorListener(DownloadTtsDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity owner = fragment.getActivity();
		// No toast is shown once the fragment is detached from its activity.
		if (owner != null) {
			String toast_text = fragment.getResources().getString(R.string.unable_to_readout_text);
			if (toast_text != null)
				Toast.makeText(DownloadTtsDialog.context, R.string.unable_to_readout_text, Toast.LENGTH_SHORT).show();
		}
	}
}
