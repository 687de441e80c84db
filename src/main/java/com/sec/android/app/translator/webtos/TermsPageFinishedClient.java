/*
 * WebView client that hides the activity's loading_view progress bar once a page finishes loading,
 * reaching the activity through the task that installed it.
 */
package com.sec.android.app.translator.webtos;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sec.android.app.translator.R;

class TermsPageFinishedClient extends WebViewClient {
    final LegalTermsTask loader;

    TermsPageFinishedClient(LegalTermsTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The task's activity may be null and the layout may lack the bar, so both are checked
        // first.
        if (loader.activity != null) {
            ProgressBar progressBar = (ProgressBar) loader.activity.findViewById(R.id.loading_view);
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
