/*
 * Shows the Korean terms screen, which holds a main terms text and two lists that a
 * WebTosTermsTask fills. onCreate captures the activity and the shared NetworkErrorManager that
 * onCreateView then uses. onCreateView starts the load at once only when the manager's dialog call
 * returns true. Otherwise KoreaTermsCallback decides later: it calls loadTermsVersion when charges
 * are accepted and finishes the activity in every other case. onDestroy cancels any task still
 * referenced.
 */
package com.sec.android.app.translator.webtos;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sec.android.app.translator.R;
import com.sec.android.app.translator.dialog.NetworkErrorListener;
import com.sec.android.app.translator.dialog.NetworkErrorManager;

public class KoreaTermsFragment extends Fragment {
    private NetworkErrorManager dialogHelper;
    /**
     * Holds the latest task so onDestroy can cancel it; each loadTermsVersion call replaces it.
     */
    private WebTosTermsTask versionTask;
    protected NetworkErrorListener dialogListener;
    /**
     * Captured in onCreate and handed to each WebTosTermsTask.
     */
    private Activity activity;
    /**
     * loadTermsVersion skips the spinner while this is null, for example before onCreateView binds
     * it.
     */
    public ProgressBar loadingView;
    private LinearLayout checkboxList;
    private LinearLayout radioList;
    private TextView mainTosText;
    
    public KoreaTermsFragment() {
        // The callback is built per fragment so the dialog's decisions reach this instance.
        dialogListener = new KoreaTermsCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        dialogHelper = NetworkErrorManager.getInstance();   
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_webtos_korea, container, false);
        bindViews(rootView);
        loadingView = (ProgressBar)rootView.findViewById(R.id.loading_view);
        // A null manager, or a false return from showNetworkErrorDialog, starts nothing here, and
        // the load then waits for the callback.
        if(dialogHelper != null && dialogHelper.showNetworkErrorDialog(getFragmentManager(), dialogListener))
            loadTermsVersion();
        return rootView;
    }
    
    @Override
    public void onResume() {
        // Re-reads the country code on every resume, so the main text follows the current setting.
        mainTosText.setText(getMainTosContent());
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.tos_title));
            }
        }
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    private void bindViews(View rootView) {
        checkboxList = (LinearLayout) rootView.findViewById(R.id.disclaimer_checkbox_list_view);
        radioList = (LinearLayout) rootView.findViewById(R.id.disclaimer_radio_list_view);
        mainTosText = (TextView) rootView.findViewById(R.id.main_tos);
        // Setting the text here as well as in onResume gives the view content before the fragment
        // resumes.
        mainTosText.setText(getMainTosContent());
    }

    @Override
    public void onDestroy()
    {
        if(versionTask != null)
        {
            // Cancels the pending terms request with interruption allowed, and clears the
            // reference before the fragment goes away.
            versionTask.cancel(true);
            versionTask = null;
        }
        super.onDestroy();
    }
    
    /**
     * Chooses the main terms text by country code. KR, CN, JP, TW and HK each have their own
     * string, while US, any other code and a null code all get the US string. The match is
     * case-sensitive, so "DE" and also "jp" fall to the default and show the US text.
     */
    private String getMainTosContent() {
        String country = TermsUtils.getCountryCode();
        String mainTosContent = null;
        // Needed because a switch on a null String throws NullPointerException.
        if (country != null) {
            switch(country) {
            case "US":
                mainTosContent = getResources().getString(R.string.main_tos_content_us_device);
                break;
            case "KR":
                mainTosContent = getResources().getString(R.string.main_tos_content_kr_device);
                break;
            case "CN":
                mainTosContent = getResources().getString(R.string.main_tos_content_cn_device);
                break;
            case "JP":
                mainTosContent = getResources().getString(R.string.main_tos_content_jp_device);
                break;
            case "TW":
                mainTosContent = getResources().getString(R.string.main_tos_content_tw_device);
                break;
            case "HK":
                mainTosContent = getResources().getString(R.string.main_tos_content_hk_device);
                break;
            default:
                mainTosContent = getResources().getString(R.string.main_tos_content_us_device);
                break;
            }
        } else {
            mainTosContent = getResources().getString(R.string.main_tos_content_us_device);
        }
        return mainTosContent;
    }
    
    /**
     * Reached from onCreateView or from KoreaTermsCallback after charges are accepted. It shows
     * the spinner and starts a new task that writes into the two bound lists.
     */
    public void loadTermsVersion()
    {
        if(loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        versionTask = new WebTosTermsTask(activity, checkboxList, radioList);
        // The task's only argument is a single false flag.
        Boolean aboolean[] = new Boolean[1];
        aboolean[0] = Boolean.valueOf(false);
        versionTask.execute(aboolean);
    }
}
