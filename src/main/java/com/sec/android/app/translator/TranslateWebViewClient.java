/*
 * Blocks link navigation in the fragment's WebView by overriding every URL load. A short "not
 * supported" toast is shown, using the fragment's activity as the toast context.
 */
package com.sec.android.app.translator;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class TranslateWebViewClient extends WebViewClient {
    final DialogFragmentNonActivity fragment;

    TranslateWebViewClient(DialogFragmentNonActivity mFragment) {
        fragment = mFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
        return true;
    }
}
