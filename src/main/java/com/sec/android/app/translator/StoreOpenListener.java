/*
 * Handles the OK button of DownloadTtsDialog by starting an intent that carries only a data URI.
 * With a language code the URI comes from TtsHelper.buildStoreUrl; otherwise a fixed product URI
 * is used.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class StoreOpenListener implements DialogInterface.OnClickListener {
	final DownloadTtsDialog fragment;

	StoreOpenListener(DownloadTtsDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity owner = fragment.getActivity();

		// Nothing happens if the fragment is no longer attached.
		if (owner != null) {
			Intent intent = new Intent();
			if(DownloadTtsDialog.languageCode != null) { 
				intent.setData(Uri.parse(TtsHelper.buildStoreUrl(DownloadTtsDialog.languageCode)));
			} else {
				intent.setData(Uri.parse("samsungapps://productDetail/com.samsung.SMT"));
			}
			fragment.startActivity(intent);
		}
	}
}
