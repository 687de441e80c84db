/*
 * Builds a single-choice language picker for the translate fragment held in right_frame.
 * newInstance stores the picker type and the auto-translate flag as arguments, and onCreateDialog
 * reads them back. onCreateDialog then fills languages and builds the AlertDialog, and onResume
 * checks the row for the fragment's current language. LanguageSelectListener later looks up the
 * clicked row in languages. Type 0 picks the source language and any other type picks the target.
 * The fragment's auto-speak is set true in onResume and false in onDismiss and onDestroy.
 */
package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

public class LanguageDialog extends DialogFragment {
    
    /**
     * 0 means the picker sets the source language and any other value sets the target; it is read
     * from the arguments in onCreateDialog.
     */
    int type;
    
    boolean autoTranslate;
    
    /**
     * Display names shown as rows. The clicked row index is used as an index into this array, so
     * its order must match the shown list.
     */
    String[] languages;
    
    AlertDialog dialog;
    
    /**
     * The values go into the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    static LanguageDialog newInstance(int type, boolean autoTranslate) {
        LanguageDialog frag = new LanguageDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("auto_translate", autoTranslate);
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogActivity activity = (DialogActivity) getActivity();
        // Returning null here means no dialog is built when the activity or the translate fragment
        // is missing.
        if (activity == null) {
            return null;
        }
        
        Fragment fragment = getFragmentManager().findFragmentById(R.id.right_frame);
        
        if (fragment == null || !(fragment instanceof BaseTranslateFragment)) {
            return null;
        }
        
        BaseTranslateFragment translateFragment = (BaseTranslateFragment) fragment;
        
        type = getArguments().getInt("type");
        autoTranslate = getArguments().getBoolean("auto_translate");
        
        LanguagePreferences helper = new LanguagePreferences(activity);
        
        if (type == 0) {
            String[] tmpLangTable = getResources().getStringArray(R.array.languages);
            // The names are sorted first and auto detect is then taken out, so it can be put back
            // at the top whatever its sorted position.
            Arrays.sort(tmpLangTable);
            
            ArrayList<String> tmpLangList = new ArrayList<String>();
            for (int i=0; i < tmpLangTable.length ; i++)
            {
                tmpLangList.add(tmpLangTable[i]);
            }   
           
            String autoDetect = getString(R.string.auto_detect);            
            tmpLangList.remove(autoDetect);
            // offer auto detect as the first entry when the default fragment is allowed
            if (((DialogActivity)getActivity()).allowsDefaultFragment()) {
                tmpLangList.add(0, autoDetect);
                // The array has the same length as the resource array because auto detect was
                // removed and then added again; for example, 10 resource names give 10 rows with
                // auto detect first.
                languages = new String[tmpLangTable.length];
                tmpLangList.toArray(languages);
            } else {
                // The array has one slot fewer, for the auto detect entry removed above.
                languages = new String[tmpLangTable.length - 1];
                tmpLangList.toArray(languages);
            }
            
        } else {
            
            String[][] langTable = helper.getLanguages();
            ArrayList<String> langList = new ArrayList<String>();
            
            String fromLanguage = translateFragment.getSourceLanguage();            

            // While the source is still unknown, every resource language except auto detect is
            // offered as a target. Otherwise only the targets paired with the source in the
            // preferences table are offered.
            if (fromLanguage.equals("unknown")) {
                String[] tmpLangTable = getResources().getStringArray(R.array.languages);
                Arrays.sort(tmpLangTable);                

                for (int i=0; i < tmpLangTable.length ; i++)
                {
                    langList.add(tmpLangTable[i]);
                }

                String autoDetect = getString(R.string.auto_detect);
                langList.remove(autoDetect);
            } else {
                for (int i=0; i<langTable.length; i++) {
                    String[] pair = langTable[i];
                    // Each pair holds a source code and then a target code; the target code is
                    // turned into its display name.
                    if (pair[0].equals(fromLanguage)) {
                        langList.add(helper.toDisplayName(pair[1]));
                    }
                }
            }     
        
            languages = new String[langList.size()];
            langList.toArray(languages);
            // The target list is sorted by display name after it is built.
            Arrays.sort(languages);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // -1 leaves no row checked here; onResume checks the row for the current language instead.
        builder.setSingleChoiceItems(languages, -1,
                new LanguageSelectListener(this, helper));
        builder.setTitle(R.string.change_language);
        builder.setNegativeButton(android.R.string.cancel, new LanguageCancelListener(this));

        // Kept in a field so onResume can reach its ListView and LanguageSelectListener can test
        // isShowing.
        dialog = builder.create();
        return dialog;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            ListView dialogListView = dialog.getListView();
            if (languages != null) {
                LanguagePreferences helper = new LanguagePreferences(getActivity());
                Fragment fragment = getFragmentManager().findFragmentById(R.id.right_frame);
                if (fragment == null || !(fragment instanceof BaseTranslateFragment)) {
                    return;
                }
                BaseTranslateFragment translateFragment = (BaseTranslateFragment) fragment;
                // Rows hold display names, so the current code is converted with the same helper
                // that built them.
                String language = type == 0 ? helper.toDisplayName(translateFragment.getSourceLanguage()) : helper.toDisplayName(translateFragment.getTargetLanguage());
                for (int i = 0; i < languages.length; i++) {
                    if (languages[i].equals(language)) {
                        // Only the first matching row is checked and scrolled to; if none matches,
                        // no row is checked.
                        dialogListView.setItemChecked(i, true);
                        dialogListView.setSelection(i);
                        break;
                    }
                }
            }
            // Reached only when the dialog exists and, if languages is set, the translate fragment
            // was found.
            notifyFragment(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override    
    public void onDismiss(DialogInterface dialog) {        
        notifyFragment(false);

        // An IllegalStateException from super.onDismiss is caught and logged instead of
        // propagating.
        try {            
            super.onDismiss(dialog);
        }        
        catch(IllegalStateException e) {            
            Log.e("Translator", "IllegalStateException at TranslateBaseFragment :: LanguageDialog onDismiss()");        
        }
    }

    @Override
    public void onDestroy() {
        // Turns auto-speak off on destruction, as onDismiss also does.
        notifyFragment(false);
        super.onDestroy();
    }
    
    /**
     * Looks up the fragment again on every call and does nothing if the manager is null or the
     * fragment is missing or of another type.
     */
    private void notifyFragment(boolean enabled) {
        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.right_frame);
            if (fragment != null && fragment instanceof BaseTranslateFragment) {
                ((BaseTranslateFragment) fragment).setAutoSpeak(enabled);
            }
        }
    }
}
