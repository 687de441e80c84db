/*
 * Shows one legal document, chosen by the "setting_type" argument, which defaults to
 * privacy_policy. For the privacy policy and the terms, it asks NetworkErrorManager's dialog check
 * and loads the document at once through a LegalTermsTask into the WebView when the check returns
 * true. Otherwise the document is left to InformationTosActionListener, which either loads it or
 * goes back. Open-source licenses show a resource string in a TextView instead. The running task
 * is kept in loadTask so onDestroy can cancel it, and TosLoadCallback may replace it with a retry
 * task.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sec.android.app.translator.dialog.NetworkErrorListener;
import com.sec.android.app.translator.dialog.NetworkErrorManager;
import com.sec.android.app.translator.webtos.LegalTermsTask;

public class InformationFragment extends Fragment {

    /**
     * These fields are package-private because the listener and callback classes read and replace
     * them directly.
     */
    WebView webView;
    ProgressBar progressBar;
    LegalTermsTask loadTask;
    String settingType;
    TextView titleView;
    Activity activity;

    NetworkErrorManager tosManager;

    /**
     * Within the WebView, the back key first steps through page history before normal back
     * handling.
     */
    protected View.OnKeyListener keyListener = new WebViewBackKeyListener(this);
    protected NetworkErrorListener tosCallback = new InformationTosActionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached here because loadDocument, which may run later from a dialog
        // callback, passes it to the task.
        activity = getActivity();
        tosManager = NetworkErrorManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_settings_information, container, false);
        titleView = (TextView) mainLayout.findViewById(R.id.text_view_settings_information);

        // A missing argument falls back to privacy_policy. A value matching none of the cases
        // below sets no title and loads nothing.
        settingType = getArguments().getString("setting_type", "privacy_policy");

        progressBar = (ProgressBar) mainLayout.findViewById(R.id.loading_view);
        webView = (WebView) mainLayout.findViewById(R.id.webview);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(getResources().getColor(
                R.color.common_text_color_white));
        webView.setOnKeyListener(keyListener);

        switch (settingType) {
            case "privacy_policy":
                webView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);

                if (tosManager != null) {
                    // A true result loads the document now; on false, tosCallback receives the
                    // dialog's outcome and decides.
                    boolean isActionRequired = tosManager.showNetworkErrorDialog(getFragmentManager(), tosCallback);
                    if (isActionRequired) {
                        loadDocument("privacy_policy");
                    }
                }

                getActivity().getActionBar().setTitle(R.string.privacy_policy);
                break;
            case "terms_and_conditions":
                webView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);

                if (tosManager != null) {
                    boolean isActionRequired = tosManager.showNetworkErrorDialog(getFragmentManager(), tosCallback);
                    if (isActionRequired) {
                        loadDocument("terms_and_conditions");
                    }
                }

                getActivity().getActionBar().setTitle(R.string.terms_conditions);
                break;
            // The licenses case leaves the WebView's visibility unchanged and starts no task.
            case "open_source_licenses":
                titleView.setText(getResources().getString(
                        R.string.terms_message_open_source_license));
                getActivity().getActionBar().setTitle(R.string.open_source_licenses);
                break;
        }
        return mainLayout;
    }

    @Override
    public void onResume() {
        // settingType was set in onCreateView, which runs before onResume. The title is reapplied
        // here so it is correct again when this fragment resumes.
        switch (settingType) {
            case "privacy_policy":
                getActivity().getActionBar().setTitle(R.string.privacy_policy);
                break;
            case "terms_and_conditions":
                getActivity().getActionBar().setTitle(R.string.terms_conditions);
                break;
            case "open_source_licenses":
                titleView.setText(getResources().getString(
                        R.string.terms_message_open_source_license));
                getActivity().getActionBar().setTitle(R.string.open_source_licenses);
                break;
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the running task. Only the most recent task is held, so an
        // earlier one replaced by TosLoadCallback is not cancelled here.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    public void loadDocument(String type) {
        // The progress bar is shown before the task starts.
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new LegalTermsTask(activity, type, webView, new TosLoadCallback(this, type));
        // On API 11 and later the task runs on the shared thread pool instead of the serial
        // default executor, so it does not wait behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= 11) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
        } else {
            loadTask.execute(false);
        }
    }
}
