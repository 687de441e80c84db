/*
 * Top-level settings screen built from R.xml.settings. bindPreferenceListeners routes clicks on
 * four keys to onPreferenceClick. That method either swaps a sub-fragment into frame_settings with
 * fade animations and a back-stack entry, or starts the erase activity for a result. The clicked
 * key is passed as "setting_type" in every sub-fragment's arguments. onResume resets the title and
 * enables the readout entry unless TalkBack is on.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.sec.android.app.translator.log.LogManager;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        // This must follow addPreferencesFromResource, since each of the four keys has to exist in
        // the inflated XML for findPreference to return it.
        this.bindPreferenceListeners();

        LogManager.getInstance().addSimpleLog("5000", "1101");
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.s_translator_settings);
            }
        }

        Preference autoReadoutPref = findPreference("readout_after_translation");

        if (autoReadoutPref != null) {
            // TalkBack is checked on every resume, so a change made elsewhere takes effect when
            // the user returns.
            if (DeviceUtils.isTalkBackEnabled() == true) {
                autoReadoutPref.setEnabled(false);
                Log.d("Translator", "VoiceAssistance is on. Auto readout setting menu turns to disable");
            } else {
                autoReadoutPref.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        // For example, clicking open_source_licenses passes setting_type "open_source_licenses",
        // which matches InformationFragment's licenses case.
        bundle.putString("setting_type", preference.getKey());

        switch (preference.getKey()) {
            case "legal_information":
                LegalInfoFragment legalInfoFragment = new LegalInfoFragment();
                legalInfoFragment.setArguments(bundle);
                // The four animations are enter, exit, pop enter and pop exit, so the same fade is
                // used in both directions.
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in,
                        R.anim.fragment_fade_out, R.anim.fragment_fade_in,
                        R.anim.fragment_fade_out);
                fragmentTransaction.replace(R.id.frame_settings,
                        legalInfoFragment);
                // The back-stack entry lets back return to this list instead of leaving the
                // activity.
                fragmentTransaction.addToBackStack(null);
                // commitAllowingStateLoss does not throw if state has already been saved, but the
                // change can then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case "readout_after_translation":
                AutoReadoutFragment autoFragment = new AutoReadoutFragment();
                autoFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in,
                        R.anim.fragment_fade_out, R.anim.fragment_fade_in,
                        R.anim.fragment_fade_out);
                fragmentTransaction.replace(R.id.frame_settings, autoFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case "open_source_licenses":
                InformationFragment sourcesFragment = new InformationFragment();
                sourcesFragment.setArguments(bundle);
                fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_in,
                        R.anim.fragment_fade_out, R.anim.fragment_fade_in,
                        R.anim.fragment_fade_out);
                fragmentTransaction.replace(R.id.frame_settings,
                        sourcesFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case "erase_voice_data":
                Intent intent = new Intent(getActivity(), SettingsEraseDataActivity.class);
                startActivityForResult(intent, 3000);
                getActivity().overridePendingTransition(R.anim.activity_select_fade_in, R.anim.activity_select_fade_out);
                break;
        }

        // Returning false leaves the click unconsumed, so the framework's default handling for the
        // preference still runs.
        return false;
    }

    private void bindPreferenceListeners() {
        findPreference("erase_voice_data").setOnPreferenceClickListener(this);
        findPreference("open_source_licenses").setOnPreferenceClickListener(this);
        findPreference("legal_information").setOnPreferenceClickListener(this);
        findPreference("readout_after_translation").setOnPreferenceClickListener(this);
    }
}
