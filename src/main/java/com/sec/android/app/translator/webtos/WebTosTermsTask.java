/*
 * Background task that downloads the terms list as JSON, turns it into TermsItem objects and, on
 * the UI thread, fills two layouts with one row per mandatory and per optional term. loadTerms
 * stores the version-check flag and fetchTerms fills the shared terms list, setting errorMessage
 * only from the server's result code. showTerms then splits the list by the required flag, builds
 * rows through MandatoryTermsAdapter and OptionalTermsAdapter, and hides the loading_view progress
 * bar; an empty or missing list also shows a NetworkErrorDialog.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebTosTermsTask extends AsyncTask {
    private static final String TAG = "Translator";
    private final String logTag = "webTOS::" + this.getClass().getSimpleName();
    private Activity activity = null;
    private LinearLayout mandatoryContainer = null, optionalContainer = null;
    private ArrayList terms = null;
    private String errorMessage;
    /**
     * Taken in the constructor and used to read the privacy policy label while parsing on the
     * background thread.
     */
    private Context appContext = null;

    private boolean versionCheckOnly = false;
    private List mandatoryTerms, optionalTerms;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadTerms((Boolean[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showTerms((ArrayList) result);
    }

    /**
     * The activity must be non-null, because its application context is read right away.
     */
    protected WebTosTermsTask(Activity activity, LinearLayout mandatoryContainer, LinearLayout optionalContainer) {

        this.activity = activity;
        this.mandatoryContainer = mandatoryContainer;
        this.optionalContainer = optionalContainer;
        mandatoryTerms = new ArrayList<String>();
        optionalTerms = new ArrayList<String>();

        appContext = this.activity.getApplicationContext();
    }

    protected ArrayList loadTerms(Boolean... voidCheck) {
        // Only the first argument is read; the URL is always the main version URL.
        versionCheckOnly = voidCheck[0];
        fetchTerms(TermsUtils.getTermsVersionUrl());
        return terms;
    }

    private void fetchTerms(String url) {
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {
            // Made before connecting, so any failure below still returns an empty, non-null list.
            terms = new ArrayList();

            URL requestURL = new URL(url);
            urlConnection = (HttpURLConnection) requestURL.openConnection();
            in = urlConnection.getInputStream();
            if (in != null) {
                String json = readStream(in);
                parseTerms(json);
            }
        } catch (MalformedURLException e) {
            // Exceptions are only logged, so errorMessage stays null for URL, network and JSON
            // failures.
            Log.e(TAG, logTag + " :: MalformedURLException ==> " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, logTag + " :: IOException ==> " + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, logTag + " :: JSONException ==> " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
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

        // A resultCode of "0" means success; two terms with mandatory "true" and "false" give one
        // required and one optional item, and the isChina branch below may add another optional
        // one.
        if(errorCode != null && !errorCode.equals("") && errorCode.equalsIgnoreCase("0")) {
            JSONArray array = root.getJSONArray("terms");
            Log.i(TAG, "TAG :: Complete JSON array is : " + array.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TermsItem term = new TermsItem();
                term.setName(item.optString("id"));
                term.setContent(item.optString("name"));
                term.setLink(item.optString("url"));
                term.setRequired(Boolean.valueOf(item.optString("mandatory")));
                terms.add(term);
            }

            // When DeviceUtils.isChina() is true, an optional privacy policy term with a fixed
            // link is appended, so it lands in the optional container.
            if (DeviceUtils.isChina()) {
                TermsItem privacyPolicy = new TermsItem();
                if (appContext != null) {
                    privacyPolicy.setContent(appContext.getResources().getString(R.string.privacy_policy));
                }
                privacyPolicy.setLink("http://account.vendor.example/legal/pp");
                privacyPolicy.setRequired(false);
                terms.add(privacyPolicy);
            }
        } else if(errorCode != null && !errorCode.equals("")) {
            // A non-zero code keeps the server's resultMessage; no code at all gives a generic
            // error text.
            errorMessage = errorMess;
            Log.e(TAG, logTag + " :: Error : " + errorMessage);
        } else {
            errorMessage = "Error in getting result code";
            Log.e(TAG, logTag + " :: Error" + errorMessage);
        }
    }

    /**
     * Ends each line with a newline; an error midway is printed and the partial text is returned.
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

    protected void showTerms(ArrayList terms) {
        // A version check fetches and parses but changes no view, leaving the progress bar as it
        // is.
        if (versionCheckOnly) {
            Log.i(TAG, logTag + " :: Just a Version Check!");
            return;
        }

        // The dialog is shown, but the code below still runs and hides the progress bar.
        if (terms == null || terms.isEmpty()) {
            Log.e(TAG, logTag + " :: No result from server.");
            showNetworkError("No result from server, Please try again " + errorMessage);
        }

        if (terms != null) {
            for (int counter = 0; counter < terms.size(); counter++) {
                TermsItem item = (TermsItem) terms.get(counter);
                if (item.isRequired()) {
                    mandatoryTerms.add(item);
                } else {
                    optionalTerms.add(item);
                }
            }

            if (mandatoryContainer != null && mandatoryTerms != null && mandatoryTerms.size() > 0) {
                mandatoryContainer.setVisibility(View.VISIBLE);
                // Each mandatory row fills the container width and wraps its height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                MandatoryTermsAdapter mandatoryTermsAdapter = new MandatoryTermsAdapter(activity,
                        R.layout.item_webtos_mandatory, mandatoryTerms, mandatoryContainer);

                /*
                 * Fill the container with one row
                 * per mandatory term
                 */
                mandatoryContainer.removeAllViews();
                // Old rows are cleared above so a repeat call does not add duplicates; getView
                // gets no recycled view and no parent.
                for (int i = 0; i < mandatoryTermsAdapter.getCount(); i++) {
                    View item = mandatoryTermsAdapter.getView(i, null, null);
                    mandatoryContainer.addView(item, params);
                }

            }

            if (optionalContainer != null && optionalTerms != null && optionalTerms.size() > 0) {
                optionalContainer.setVisibility(View.VISIBLE);
                OptionalTermsAdapter optionalTermsAdapter = new OptionalTermsAdapter(activity,
                        R.layout.item_webtos_optional, optionalTerms);

                /*
                 * Fill the container with one row
                 * per optional term
                 */
                optionalContainer.removeAllViews();
                for (int k = 0; k < optionalTerms.size(); k++) {
                    View item = optionalTermsAdapter.getView(k, null, null);
                    optionalContainer.addView(item);
                }
            }
        }
        ((ProgressBar) activity.findViewById(R.id.loading_view)).setVisibility(View.GONE);
    }

    /**
     * Shows NetworkErrorDialog under that tag through a new transaction on the activity's fragment
     * manager.
     */
    private void showNetworkError(String message) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        NetworkErrorDialog.newInstance().show(ft, "NetworkErrorDialog");
    }
}
