/*
 * Keeps link navigation inside the same WebView: each URL is loaded there, and returning true
 * stops the system handling it.
 */
package com.sec.android.app.translator.webtos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadInWebViewClient extends WebViewClient
{
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        webView.loadUrl(url);
        return true;
    }
}
