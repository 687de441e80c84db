/*
 * Hosts the terms-agreement screen: a checkbox that gates the start button, above a child fragment
 * chosen by device region. Checking the box enables start through AgreeCheckedListener, and
 * pressing start runs saveAgreement through AgreeClickListener. saveAgreement writes the
 * acceptance to the external provider and to default shared preferences, then finishes the
 * activity with RESULT_OK. On resume, an acceptance the provider already holds leads straight to
 * saveAgreement(true).
 */
package com.sec.android.app.translator.webtos;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.InformationFragment;
import com.sec.android.app.translator.R;

public class TermsAgreementFragment extends Fragment {

    /**
     * Package-visible so AgreeCheckedListener can toggle it.
     */
    Button startButton = null;
    private CheckBox agreeCheckBox = null;

    /**
     * Built at field initialization, so both listeners exist before bindViews attaches them.
     */
    private View.OnClickListener startClickListener = new AgreeClickListener(this);
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new AgreeCheckedListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_webtos, container, false);
        bindViews(rootView);

        Bundle bundle = new Bundle();
        Fragment childFragment;
        // Korean devices get KoreaTermsFragment; all others get InformationFragment set to the
        // privacy policy.
        if (DeviceUtils.isKorea()) {
            childFragment = new KoreaTermsFragment();
            bundle.putBoolean("IS_FROM_EXTERNAL_APP", false);
            childFragment.setArguments(bundle);
        } else {
            String settingType = "privacy_policy";
            bundle.putString("setting_type", settingType);
            childFragment = new InformationFragment();
            childFragment.setArguments(bundle);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes any fragment already in the frame before adding the new one.
        transaction.replace(R.id.layout_frame_webtos, childFragment);
        transaction.commit();
        return rootView;
    }

    @Override
    public void onResume() {
        // A stored 1 finishes the screen with no user input; -1 or 0 leaves it open.
        if (TermsUtils.isTosAccepted(getActivity())) {
            saveAgreement(true);
        }
        super.onResume();
    }

    private void bindViews(View rootView) {
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_agree);
        startButton = (Button) rootView.findViewById(R.id.button_start);
        agreeCheckBox.setText(R.string.i_agree_dot);
        agreeCheckBox.setOnCheckedChangeListener(checkChangeListener);
        startButton.setText(R.string.start);
        startButton.setOnClickListener(startClickListener);
        // Matches the button to the checkbox's initial state, because the change listener fires
        // only on later changes.
        startButton.setEnabled(agreeCheckBox.isChecked());

        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getResources().getString(R.string.tos_title));
            }
        }
    }

    void saveAgreement(boolean isAgree) {
        try {
            // The timestamp is written before the flag, and both go to the provider before the
            // local preference.
            SvoiceTosSync.setTosAcceptedTime(TermsUtils.getCurrentTime(), getActivity().getApplicationContext());
            SvoiceTosSync.setTosAccepted(getActivity(), isAgree);
        } catch (IllegalArgumentException e) {
            // The resolver throws IllegalArgumentException for an unknown provider; catching it
            // lets the local preference write and the finish still happen.
            Log.e("Translator", "PLM Sync App was disabled.");
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("key_terms_translator", isAgree);
        // commit writes synchronously, so the value is stored before the activity finishes.
        editor.commit();

        // The caller gets RESULT_OK whether isAgree is true or false.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
