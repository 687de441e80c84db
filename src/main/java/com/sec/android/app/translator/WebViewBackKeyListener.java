/*
 * Key listener for InformationFragment's WebView. On back key down, it steps the WebView back one
 * page when there is history and consumes the event; in every other case it returns false so
 * normal key and back handling goes on.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewBackKeyListener implements View.OnKeyListener {

    final InformationFragment fragment;

    WebViewBackKeyListener(InformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so the matching key-up and all other keys pass through
        // unconsumed.
        if (view instanceof WebView && event.getAction() == KeyEvent.ACTION_DOWN) {
            WebView webView = (WebView) view;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}
