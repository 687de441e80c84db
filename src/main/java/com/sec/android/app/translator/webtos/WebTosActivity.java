/*
 * Activity for the terms agreement screen: it sets an action bar with the terms title, inflates
 * its layout and places a TermsAgreementFragment in the frame, passing whether it was opened from
 * another app.
 */
package com.sec.android.app.translator.webtos;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sec.android.app.translator.R;
import com.sec.android.app.translator.TranslatorBaseActivity;

public class WebTosActivity extends TranslatorBaseActivity {
    private Fragment termsFragment;
    private boolean fromExternalApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.tos_title));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tos);

        TermsUtils.enableMultiWindow(this);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            addTermsFragment();
        }
    }

    private void addTermsFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        termsFragment = new TermsAgreementFragment();

        Bundle data = new Bundle();
        // Nothing in this class changes fromExternalApp from false, so the fragment receives false
        // here.
        data.putBoolean("IS_FROM_EXTERNAL_APP", fromExternalApp);
        termsFragment.setArguments(data);
        ft.replace(R.id.layout_frame_webtos_activity, termsFragment).commitAllowingStateLoss();
    }
}
