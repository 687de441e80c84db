/*
 * Handles a row click in the language picker. It turns the chosen display name into a language
 * code, applies it as the fragment's source or target, updates the shown label and logs an event.
 * If auto-translate is set it may start a translation, and it then closes the picker. It reads the
 * picker's languages, type, autoTranslate and dialog fields directly, so onCreateDialog must have
 * set them before any click.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.content.DialogInterface;

import com.sec.android.app.translator.log.LogManager;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    final LanguageDialog languageDialog;

    final LanguagePreferences helper;

    LanguageSelectListener(LanguageDialog languageDialog, LanguagePreferences helper) {
        this.languageDialog = languageDialog;
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogActivity activity = (DialogActivity) languageDialog.getActivity();
        // Clicks are ignored while the picker has no activity or is not resumed.
        if (activity != null && languageDialog.isResumed()) {
            Fragment fragment = languageDialog.getActivity().getFragmentManager().findFragmentById(R.id.right_frame);
            if (fragment == null || !(fragment instanceof BaseTranslateFragment)) return;
            BaseTranslateFragment translateFragment = (BaseTranslateFragment) fragment;
            // which is the clicked row index, so languages must match the shown order.
            String displayName = languageDialog.languages[which];
            String lang = helper.toLanguageCode(displayName);
            int direction;
            if (languageDialog.type == 0) {
                // Changing the source gives direction 201 and changing the target gives 200,
                // matching the direction codes in TranslateRequest.
                direction = 201;
                translateFragment.setSourceLanguage(lang);
                translateFragment.showSourceText(helper.toDisplayName(translateFragment.getSourceLanguage()));
                LogManager.getInstance().addEventLog("1000", "2111", translateFragment.getSourceLanguage(), translateFragment.getTargetLanguage());
            } else {
                direction = 200;
                translateFragment.setTargetLanguage(lang);
                translateFragment.showTargetText(helper.toDisplayName(translateFragment.getTargetLanguage()));
                LogManager.getInstance().addEventLog("1000", "2112", translateFragment.getSourceLanguage(), translateFragment.getTargetLanguage());
            }

            if (languageDialog.autoTranslate) {
                // When the default fragment is allowed, translation always runs source to target
                // (200), whichever side changed; otherwise it follows direction.
                if (activity.allowsDefaultFragment()) {
                    // Translation starts only when showPermissionDialog returns true.
                    if (translateFragment.showPermissionDialog(100, 200)) {
                        translateFragment.startTranslation(200);
                    }
                } else {
                    if (translateFragment.showPermissionDialog(100, direction)) {
                        translateFragment.startTranslation(direction);
                    }
                }
            }

            // Closes the picker only if it is still showing.
            if (languageDialog.dialog.isShowing()) {
                languageDialog.dismiss();
            }
        }
    }
}
