/*
 * Background task that downloads the terms list as JSON, parses it into TermsItem objects and, on
 * the UI thread, shows one term's link in a WebView. The Boolean arguments choose version-check
 * mode and the main or fallback URL; fetchTerms fills the shared terms list and records failure
 * text in errorMessage. onPostExecute splits the terms by their required flag and loads the first
 * mandatory link for terms_and_conditions or the first optional link for privacy_policy; a "not
 * exist" server reply goes to the callback as false, and other empty results open a dialog.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalTermsTask extends AsyncTask {
    private static final String TAG = "Translator";
    private final String logTag = "webTOS::" + this.getClass().getSimpleName();
    Activity activity = null;
    private WebView webView;
    private String termsType;
    /**
     * Compared with the server's resultMessage; only this exact text sends an empty result to the
     * callback instead of the error dialog.
     */
    private final String notExistMessage = "Terms not exist";

    private ArrayList terms = null;
    private String errorMessage;
    /**
     * Set from the first argument; when true the fetch still runs but showTerms returns before
     * touching any view.
     */
    private boolean versionCheckOnly = false;
    private List mandatoryTerms, optionalTerms;
    public TermsCallback callback = null;

    @Override
    protected Object doInBackground(Object[] params) {
        // Callers pass Booleans through the raw execute(Object...), so the array itself is an Object[].
        return loadTerms(Arrays.copyOf(params, params.length, Boolean[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showTerms((ArrayList) result);
    }

    protected void showTerms(ArrayList terms) {
        if (versionCheckOnly) {
            Log.i(TAG, logTag + " :: Just a Version Check!");
            return;
        }

        // An empty list comes from a URL, network or JSON failure, a non-zero resultCode, or an
        // empty terms array; in the last case errorMessage stays null.
        if (terms == null || terms.isEmpty()) {
            Log.e(TAG, logTag + " :: No result from server.");
            if (errorMessage != null && errorMessage.equals(notExistMessage)) {
                if(callback != null) {
                    callback.onTermsResult(false);
                }
            } else {
                showNetworkError("No result from server, Please try again " + errorMessage);
            }
        }

        if (terms != null) {
            for (int counter = 0; counter < terms.size(); counter++) {
                TermsItem item = (TermsItem) terms.get(counter);
                // The flag comes from the JSON field mandatory, so each term goes to exactly one
                // of the two lists.
                if (item.isRequired()) {
                    mandatoryTerms.add(item);
                } else {
                    optionalTerms.add(item);
                }
            }

            if (termsType.equals("terms_and_conditions")) {
                if (mandatoryTerms != null && mandatoryTerms.size() > 0 && webView != null) {
                    webView.setWebViewClient(new LoadInWebViewClient());
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                    // Only the first term of the matching group is shown; optString yields an
                    // empty string for a missing url, and such a term is not loaded.
                    if (((TermsItem) mandatoryTerms.get(0)).getLink() != null && !((TermsItem) mandatoryTerms.get(0)).getLink().isEmpty()) {
                        webView.loadUrl(((TermsItem) mandatoryTerms.get(0)).getLink());
                    }
                }
            } else if (termsType.equals("privacy_policy")) {
                if (optionalTerms != null && optionalTerms.size() > 0 && webView != null) {
                    webView.setWebViewClient(new LoadInWebViewClient());
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                    if (((TermsItem) optionalTerms.get(0)).getLink() != null && !((TermsItem) optionalTerms.get(0)).getLink().isEmpty()) {
                        webView.loadUrl(((TermsItem) optionalTerms.get(0)).getLink());
                    }
                }
            }
        }
        // Set last, so it replaces the LoadInWebViewClient installed above; page-finished events
        // then hide the activity's loading_view progress bar.
        if(webView != null) {
            webView.setWebViewClient(new TermsPageFinishedClient(this));
        }
    }

    private LegalTermsTask() {
    }

    public LegalTermsTask(Activity activity, String termsType, WebView webView, TermsCallback callback) {
        this.activity = activity;
        this.webView = webView;
        this.termsType = termsType;
        this.callback = callback;
        mandatoryTerms = new ArrayList<String>();
        optionalTerms = new ArrayList<String>();
    }

    protected ArrayList loadTerms(Boolean... voidCheck) {
        // Any second argument, whatever its value, selects the fallback URL: execute(false) uses
        // getTermsVersionUrl while execute(false, false) uses the fallback.
        versionCheckOnly = voidCheck[0];
        String url = voidCheck.length > 1 ? TermsUtils.getTermsVersionUrlFallback() : TermsUtils.getTermsVersionUrl();
        fetchTerms(url);
        return terms;
    }

    private void fetchTerms(String url) {
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {
            // Made before connecting, so every failure path still returns a non-null, empty list
            // to onPostExecute.
            terms = new ArrayList();

            URL requestURL = new URL(url);
            urlConnection = (HttpURLConnection) requestURL.openConnection();
            in = urlConnection.getInputStream();
            if (in != null) {
                String json = readStream(in);
                parseTerms(json);
            }
        } catch (MalformedURLException e) {
            // Each failure stores its exception text in errorMessage for showTerms, and the task
            // returns normally instead of throwing.
            errorMessage = e.getMessage();
            Log.e(TAG, logTag + " :: MalformedURLException ==> " + e.getMessage());
        } catch (IOException e) {
            errorMessage = e.getMessage();
            Log.e(TAG, logTag + " :: IOException ==> " + e.getMessage());
        } catch (JSONException e) {
            errorMessage = e.getMessage();
            Log.e(TAG, logTag + " :: JSONException ==> " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    errorMessage = e.getMessage();
                    Log.e(TAG, logTag + " :: IOException ==> " + e.getMessage());
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void parseTerms(String jsonData) throws JSONException {
        JSONObject root = new JSONObject(jsonData);
        String errorCode = root.optString("resultCode");
        String errorMess = root.optString("resultMessage");

        // A resultCode of "0" means success; for example
        // {"resultCode":"0","terms":[{"id":"a","mandatory":"true"}]} yields one required term
        // named a with empty content and link.
        if(errorCode != null && !errorCode.equals("") && errorCode.equalsIgnoreCase("0")) {
            JSONArray array = root.getJSONArray("terms");
            Log.i(TAG, logTag + "Complete JSON array is : " + array.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TermsItem term = new TermsItem();
                term.setName(item.optString("id"));
                term.setContent(item.optString("name"));
                term.setLink(item.optString("url"));
                // Boolean.valueOf is true only for the text true in any letter case, so a missing
                // or other mandatory value makes the term optional.
                term.setRequired(Boolean.valueOf(item.optString("mandatory")));
                terms.add(term);
            }
        } else if(errorCode != null && !errorCode.equals("")) {
            errorMessage = errorMess;
            Log.e(TAG, logTag + " :: Error : " + errorMessage);
        } else {
            errorMessage = "Error in getting result code";
            Log.e(TAG, logTag + " :: Error : " + errorMessage);
        }
    }

    /**
     * Reads line by line, ending each line with a newline; an error midway is printed and the text
     * read so far is returned.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            br.close();
            is.close();
        }
        return sb.toString();
    }

    /**
     * With a null activity nothing is shown; an IllegalStateException from show, as when the
     * activity state is already saved, is only logged.
     */
    private void showNetworkError(String message) {
        if (activity != null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            FinishActivityDialog finishActivityDialog = FinishActivityDialog.newInstance();
            try {
                if (ft != null) {
                    finishActivityDialog.show(ft, "NetworkErrorDialog");
                }
            } catch (IllegalStateException ex) {
                Log.e(TAG, "IllegalStateException :: LoadLegalInformationsFromWeb: finishActivityDialog: Displaying NetworkErrorDialog is Failed.");
            }
        }
    }
}
