/*
 * Applies a choice from the category dialog. It stores the chosen index and the category id at
 * that index on the fragment, resets the keyword to none, then reloads the lists and closes the
 * dialog.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class CategorySelectListener implements DialogInterface.OnClickListener {

    final CategoryItemClickListener parentListener;

    CategorySelectListener(CategoryItemClickListener parent) {
        parentListener = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the fragment has no activity, the choice is ignored and the dialog stays open.
        if (parentListener.fragment.getActivity() != null) {
            parentListener.fragment.selectedCategoryIndex = which;
            parentListener.fragment.saveCategoryId(parentListener.fragment
                    .getCategoryIdAt(which));
            // The keyword id is saved as -1 and the index reset to 0, so no keyword from the
            // previous category stays selected.
            parentListener.fragment.saveKeywordId(-1);
            parentListener.fragment.selectedKeywordIndex = 0;

            parentListener.fragment.refreshLists();
            dialog.dismiss();
        }
    }
};
