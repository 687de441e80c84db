/*
 * Settings screen for reading translations aloud. It has a switch whose title mirrors its on/off
 * value, and two categories listing languages that a TtsHelper reports as present or downloadable.
 * onCreate loads parallel code and name lists from resources, builds the helper and registers two
 * broadcast receivers on the activity. refreshLanguageList rebuilds both categories from scratch,
 * and is called from onResume once the helper is ready and from the receivers. The download
 * button, created in onCreateView, is enabled only while the downloadable set is non-empty, and
 * onDestroy must undo the receiver registration and helper creation made in onCreate.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.app.translator.log.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class AutoReadoutFragment extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener {

    /**
     * Listener handed to every TtsHelper built for this fragment, including the one
     * PackageReplacedReceiver builds after an engine update.
     */
    StateListener ttsListener = new AutoReadoutTtsListener(this);

    /**
     * Both sets hold display names, not codes, and are refilled by updateInstalledState on each
     * refresh.
     */
    private HashSet downloadableLanguages;
    private HashSet preloadedLanguages;
    /**
     * languageCodes and languageNames are parallel: index i of one is the code for index i of the
     * other, and updateInstalledState depends on that pairing.
     */
    private ArrayList languageCodes;
    private ArrayList languageNames;

    BroadcastReceiver packageReceiver = new PackageReplacedReceiver(this);
    BroadcastReceiver installReceiver = new InstallCompleteReceiver(this);

    private SwitchPreference autoReadoutPref;
    private PreferenceCategory preloadedCategory;
    private PreferenceCategory downloadableCategory;
    private Button downloadButton;

    TtsHelper ttsEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findPreference calls below, which return null until the XML has
        // been inflated.
        addPreferencesFromResource(R.xml.settings_auto_readout);

        autoReadoutPref = (SwitchPreference) findPreference("readout_after_translation");
        preloadedCategory = (PreferenceCategory) findPreference("tts_preloaded_languages");
        downloadableCategory = (PreferenceCategory) findPreference("tts_downloadable_languages");

        preloadedLanguages = new HashSet();
        downloadableLanguages = new HashSet();

        languageCodes = new ArrayList();
        languageNames = new ArrayList();

        // The lists are allocated just above because loadLanguages appends to them rather than
        // creating them.
        loadLanguages();
        ttsEngine = new TtsHelper(getActivity(), ttsListener);

        autoReadoutPref.setOnPreferenceChangeListener(this);

        // The switch title shows the current value instead of a fixed label; onPreferenceChange
        // keeps it in step after each toggle.
        if (autoReadoutPref.isChecked()) {
            autoReadoutPref.setTitle(getString(R.string.on));
        } else {
            autoReadoutPref.setTitle(getString(R.string.off));
        }

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // ACTION_PACKAGE_REPLACED carries the package name in a package: URI, so without this
        // scheme the filter would match no broadcasts.
        packageFilter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, packageFilter);

        IntentFilter installFilter = new IntentFilter("com.samsung.SMT.intent.action.INSTALL_COMPLETE");
        getActivity().registerReceiver(installReceiver, installFilter);

        if (autoReadoutPref != null) {
            // When DeviceUtils reports TalkBack on, the switch is greyed out; nothing on this
            // screen enables it again.
            if (DeviceUtils.isTalkBackEnabled() == true) {
                autoReadoutPref.setEnabled(false);
            }
        }
        LogManager.getInstance().addSimpleLog("5002", "1101");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflater.inflate(R.layout.fragment_settings_auto_readout, container, false);
        // downloadButton is only assigned here, after onCreate, so refreshLanguageList returns
        // early if called before the view exists.
        downloadButton = (Button) mainLayout.findViewById(R.id.button_settings_auto_readout_download);

        downloadButton.setOnClickListener(new TtsInstallClickListener(this));
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();

        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.read_out_after_translation);
            }
        }

        // If the engine is not ready yet, the categories are left as they are.
        if (ttsEngine != null) {
            if (ttsEngine.isReady() == true) {
                refreshLanguageList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receivers were registered on the activity, so they are unregistered on that same
        // activity before the helper is shut down.
        getActivity().unregisterReceiver(packageReceiver);
        getActivity().unregisterReceiver(installReceiver);
        ttsEngine.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("readout_after_translation")) {
            if (newValue instanceof Boolean) {
                if ((Boolean) newValue) {
                    autoReadoutPref.setTitle(getString(R.string.on));
                } else {
                    autoReadoutPref.setTitle(getString(R.string.off));
                }
            }
        }
        // Returning true lets the framework save the new value; the title only changes when the
        // key matches and the value is a Boolean.
        return true;
    }

    public void loadLanguages() {
        languageCodes.addAll(Arrays
                .asList(getResources().getStringArray(R.array.languages_code)));
        languageNames.addAll(Arrays
                .asList(getResources().getStringArray(R.array.languages)));
        // Entry 0 is dropped from both lists so they stay aligned, for example two arrays of 5
        // entries leave 4 code and name pairs. A second call would append duplicates, because
        // nothing is cleared first.
        languageCodes.remove(0);
        languageNames.remove(0);
    }

    public void refreshLanguageList() {
        // This recreates the helper if it was dropped, using the same listener as onCreate.
        if (ttsEngine == null) {
            ttsEngine = new TtsHelper(getActivity(), ttsListener);
        }

        // Each guard returns without doing anything when a field from onCreate or onCreateView is
        // still null.
        if (preloadedCategory == null) {
            return;
        }

        if (downloadableCategory == null) {
            return;
        }

        if (preloadedLanguages == null) {
            return;
        }

        if (downloadableLanguages == null) {
            return;
        }

        if (downloadButton == null) {
            return;
        }

        // The sets are cleared and refilled from scratch, so a language that changed state does
        // not stay in its old group.
        preloadedLanguages.clear();
        downloadableLanguages.clear();

        updateInstalledState();

        // Both categories are emptied before re-adding, so no stale entries remain.
        preloadedCategory.removeAll();
        downloadableCategory.removeAll();

        for (Object lang : preloadedLanguages) {
            String language = (String) lang;
            Preference preference = new Preference(getActivity());
            preference.setKey(language);
            preference.setTitle(language);

            // Each preference's key is its display name, so a name already in the category is not
            // added twice.
            if(preloadedCategory.findPreference(language) == null){
                preloadedCategory.addPreference(preference);
            }
        }

        for (Object lang : downloadableLanguages) {
            String language = (String) lang;
            Preference preference = new Preference(getActivity());
            preference.setKey(language);
            preference.setTitle(language);

            downloadableCategory.addPreference(preference);
        }

        // With nothing to download, the button is disabled.
        if (downloadableLanguages.size() == 0) {
            downloadButton.setEnabled(false);
        } else {
            downloadButton.setEnabled(true);
        }
    }

    public void updateInstalledState() {
        // If the engine is not ready, this returns with the sets still empty from the caller's
        // clear, so both categories end up blank and the button is disabled.
        if (ttsEngine.isReady() == false) {
            return;
        }

        // For example, with codes [c0, c1] and names [n0, n1], a check on c1 that returns -2 puts
        // n1 in the downloadable set. Any other result, such as 0, puts the name in the preloaded
        // set instead.
        for (int i = 0; i < languageCodes.size(); i++) {
            // -2: the language still has to be downloaded
            if (ttsEngine.checkLanguage((String) languageCodes.get(i)) == -2) {
                preloadedLanguages.remove(languageNames.get(i));
                downloadableLanguages.add(languageNames.get(i));
            } else {
                downloadableLanguages.remove(languageNames.get(i));
                preloadedLanguages.add(languageNames.get(i));
            }
        }
    }
}
