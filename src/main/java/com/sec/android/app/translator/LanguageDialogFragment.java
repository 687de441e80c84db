/*
 * A dialog for picking the source language (type 0) or the target language (any other type) from a
 * single-choice list. It needs a PhrasesFragment in R.id.right_frame: onCreateDialog builds the
 * list from that fragment's state, onResume checks its current language, and
 * LanguageItemClickListener writes the choice back to it. The items and type fields are shared
 * with that listener, which maps the clicked index through items. On dismissal it clears
 * PhrasesFragment.clicking and takes the fragment out of entire-screen mode.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageDialogFragment extends DialogFragment {
    /**
     * Display names in list order. LanguageItemClickListener looks up its click index here. The
     * field is null until onCreateDialog fills it.
     */
    String[] items;
    /**
     * 0 selects the source language, and any other value selects the target language.
     */
    int type;
    private AlertDialog dialog;

    /**
     * Only type goes into the arguments bundle, so it is kept when the framework re-creates the
     * fragment. canSwitchLanguage is not stored; onCreateDialog asks the PhrasesFragment instead.
     */
    static LanguageDialogFragment newInstance(int type, boolean canSwitchLanguage) {
        LanguageDialogFragment frag = new LanguageDialogFragment();

        Bundle args = new Bundle();
        args.putInt("type", type);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        PhrasesFragment.clicking = false;

        Activity activity = getActivity();
        if (activity != null) {
            // The base onDismiss runs only when the right frame holds a PhrasesFragment. That
            // fragment first leaves entire-screen mode.
            Fragment rf = getFragmentManager().findFragmentById(R.id.right_frame);
            if (rf != null && rf instanceof PhrasesFragment) {
                PhrasesFragment ps = (PhrasesFragment)rf;
                ps.setEntireScreen(false);
                // An IllegalStateException from the base dismissal is logged and swallowed, not
                // passed on.
                try {
                    super.onDismiss(arg0);
                } catch (IllegalStateException e) {
                    Log.e("Translator", "IllegalStateException at PhrasesFragment :: LanguageDialog onDismiss()");
                }
            }
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            // A null dialog is returned when there is no activity, or when the right frame does
            // not hold a PhrasesFragment.
            return null;
        }

        Fragment f = getFragmentManager().findFragmentById(R.id.right_frame); 
        if (f == null || !(f instanceof PhrasesFragment)) {
            return null;
        }

        PhrasesFragment phrasesFragment = (PhrasesFragment)f;
        type = getArguments().getInt("type");
        LanguagePreferences languageSettings = new LanguagePreferences(getActivity());
        if (type == 0) {
            String[] tmpItems =  getResources().getStringArray(R.array.languages);
            // The sort uses String natural order, so it compares character codes and is
            // case-sensitive.
            Arrays.sort(tmpItems);
            ArrayList<String> genericLangList = new ArrayList<String>();
            for (int i = 0; i < tmpItems.length; ++i) {
                genericLangList.add(tmpItems[i]);
            }
            String defaultSource = getString(R.string.auto_detect);
            // The auto-detect entry is removed from wherever sorting put it. It is added back at
            // the front only when the fragment can switch languages.
            genericLangList.remove(defaultSource);
            if (phrasesFragment.canSwitchLanguage()) {
                genericLangList.add(0, defaultSource);
                // Suppose the resource array has 10 entries, one of them auto-detect. With
                // switching the list has 10 entries with auto-detect first. Without switching it
                // has 9, which fits the array of length minus 1.
                items = new String[tmpItems.length];
                genericLangList.toArray(items);
            } else {
                items = new String[tmpItems.length - 1];
                genericLangList.toArray(items);
            }
        } else {
            // Each row is a pair of codes. Index 0 is compared with the source code below, and
            // index 1 is the target code that gets shown.
            String[][] languages = languageSettings.getLanguages();
            ArrayList<String> l = new ArrayList<String>();
            String sourceLanguage = phrasesFragment.getSourceLanguage();
            // A source of "unknown" offers every resource language except auto-detect.
            if (sourceLanguage.equals("unknown")) {
                // Source language unknown: offer every language
                String[] tmpItems =  getResources().getStringArray(R.array.languages);
                Arrays.sort(tmpItems);
                for (int i = 0; i < tmpItems.length; ++i) {
                    l.add(tmpItems[i]);
                }
                l.remove(getString(R.string.auto_detect));
            } else {
                for (int i = 0; i < languages.length; ++i) {
                    String [] lp = languages[i];
                    if (lp[0].equals(sourceLanguage)) {
                        // Only pairs that start with the current source add an entry. For example,
                        // with pairs {en-US, ja-JP} and {en-US, ko-KR} and source en-US, the list
                        // holds the display names for ja-JP and ko-KR.
                        l.add(languageSettings.toDisplayName(lp[1]));
                    }
                }
            }
            items = new String[l.size()];
            l.toArray(items);
            // Sorting is done after the codes become display names, so the list is in display-name
            // order.
            Arrays.sort(items);
        }
        @SuppressWarnings("deprecation")
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // A checked index of -1 leaves nothing selected when the dialog is built. onResume checks
        // the current language later.
        builder.setSingleChoiceItems(items, -1, new LanguageItemClickListener(this, languageSettings));
        if (type == 0) {
            builder.setTitle(R.string.source_language);
        } else {
            builder.setTitle(R.string.target_language);
        }
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));
        // The dialog is kept so that onResume can reach its ListView.
        dialog = builder.create();
        return dialog;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // dialog is still null when onCreateDialog returned early, and then nothing is
        // preselected.
        if (dialog != null) {
            ListView listView = dialog.getListView();
            if (items != null) {
                Fragment f = getFragmentManager().findFragmentById(R.id.right_frame); 
                if (f != null && f instanceof PhrasesFragment) {
                    PhrasesFragment phrasesFragment = (PhrasesFragment)f;
                    LanguagePreferences languageSettings = new LanguagePreferences(getActivity());

                    String lang = null;
                    if (type == 0) {
                        // The current code is turned into a display name and matched with equals.
                        // The first match is checked and scrolled to, and if nothing matches, no
                        // row is checked.
                        lang = languageSettings.toDisplayName(phrasesFragment.getSourceLanguage());
                    } else {
                        lang = languageSettings.toDisplayName(phrasesFragment.getTargetLanguage());
                    }

                    for (int j = 0; j < items.length; ++j) {
                        if (items[j].equals(lang)) {
                            listView.setItemChecked(j, true);
                            listView.setSelection(j);
                            break;
                        }
                    }
                }
            }
        }
    }
}
