/*
 * Applies a pick from LanguageDialogFragment. It maps the clicked row to its display name through
 * the dialog's items and turns that name back into a code with LanguagePreferences. Then it sets
 * the source or target language of the PhrasesFragment in the right frame, refreshes its labels
 * and lists, and dismisses the dialog.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;

class LanguageItemClickListener implements DialogInterface.OnClickListener {
    final LanguageDialogFragment dialog;
    final LanguagePreferences codes;

    /**
     * @param dialogFragment the dialog
     * @param languagePrefs the language preferences
     */
    LanguageItemClickListener(final LanguageDialogFragment dialogFragment,
            final LanguagePreferences languagePrefs) {
        this.dialog = dialogFragment;
        this.codes = languagePrefs;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        Activity a = this.dialog.getActivity();
        // The click is ignored unless the dialog has an activity and is resumed. The dialog then
        // stays open.
        if (a != null && this.dialog.isResumed()) {
            Fragment f = this.dialog.getFragmentManager().findFragmentById(R.id.right_frame);
            if (f != null && f instanceof PhrasesFragment) {
                PhrasesFragment phrasesFragment = (PhrasesFragment)f;
                // which is an index into items, in the order onCreateDialog built it.
                String language = this.dialog.items[which];
                String langCode = this.codes.toLanguageCode(language);
                // dialog.type decides which side changes: 0 is the source, anything else the
                // target. Both branches then refresh labels and lists.
                if (this.dialog.type == 0) {
                    phrasesFragment.setSourceLanguage(langCode);
                    phrasesFragment.updateLanguageLabels();
                    phrasesFragment.refreshLists();
                } else {
                    phrasesFragment.setTargetLanguage(langCode);
                    phrasesFragment.updateLanguageLabels();
                    phrasesFragment.refreshLists();
                }
                // The dialog is dismissed only when a PhrasesFragment was found. Otherwise it
                // stays open.
                this.dialog.dismiss();
            }
        }
    }
}
