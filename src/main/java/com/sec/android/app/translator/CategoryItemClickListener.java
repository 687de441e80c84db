/*
 * Opens a single-choice dialog when the category or keyword header row of the phrase list is
 * tapped. The static PhrasesFragment.clicking flag is set before either dialog is built, and while
 * it is true neither header opens another dialog. Nothing in this class clears the flag; each
 * dialog gets the shared DismissListener, which runs when the dialog closes. The dialog is stored
 * on the fragment, and its select and cancel listeners get this object to reach that fragment.
 */
package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final PhrasesFragment fragment;
    final DismissListener dismissListener;

    CategoryItemClickListener(PhrasesFragment wrapper, DismissListener dl) {
        fragment = wrapper;
        dismissListener = dl;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Speech stops on any tap on the list, including phrase rows that open no dialog.
        fragment.stopSpeaking();
        if (view.equals(fragment.categoryHeaderView) && !PhrasesFragment.clicking) {
            PhrasesFragment.clicking = true;
            // Category names come from the fragment with the current index preselected. A choice
            // goes to CategorySelectListener and cancel goes to CategoryCancelListener.
            fragment.alertDialog = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.Category)
                    .setSingleChoiceItems(fragment.getCategoryNames(),
                            fragment.selectedCategoryIndex, new CategorySelectListener(this))
                    .setNegativeButton(android.R.string.cancel, new CategoryCancelListener(this))
                            .create();
            // Set before show, so the dismiss callback runs however the dialog is closed.
            fragment.alertDialog.setOnDismissListener(dismissListener);
            fragment.alertDialog.show();
        } else if (view.equals(fragment.keywordHeaderView) && !PhrasesFragment.clicking) {
            PhrasesFragment.clicking = true;
            // Keywords are fetched for the saved category id, so they follow whatever category was
            // last chosen in the category dialog.
            fragment.alertDialog = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.Keyword)
                    .setSingleChoiceItems(fragment.getKeywordsForCategory(fragment.getCategoryId()),
                            fragment.selectedKeywordIndex, new KeywordSelectListener(this))
                    .setNegativeButton(android.R.string.cancel, new KeywordCancelListener(this))
                            .create();
            fragment.alertDialog.setOnDismissListener(dismissListener);
            fragment.alertDialog.show();
        }
    }
};
