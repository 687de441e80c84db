/*
 * Result callback for a LegalTermsTask started by InformationFragment.loadDocument. When loading
 * fails, it starts one more task for the same type and WebView with a null callback, so that
 * attempt triggers no further retry; success does nothing. The new task replaces
 * fragment.loadTask, so the fragment's onDestroy cancels the retry rather than the original.
 */
package com.sec.android.app.translator;

import android.os.AsyncTask;
import android.os.Build;

import com.sec.android.app.translator.webtos.LegalTermsTask;
import com.sec.android.app.translator.webtos.TermsCallback;

class TosLoadCallback implements TermsCallback {

    final InformationFragment fragment;
    final String settingType;

    TosLoadCallback(InformationFragment fragment, String settingType) {
        this.fragment = fragment;
        this.settingType = settingType;
    }

    @Override
    public void onTermsResult(boolean isLoadSuccess) {
        if (isLoadSuccess == false) {
            fragment.loadTask = new LegalTermsTask(fragment.activity, settingType, fragment.webView, null);
            // As in loadDocument, API 11 and later run the retry on the shared thread pool instead
            // of the serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, false);
            } else {
                fragment.loadTask.execute(false);
            }
        }
    }
}
