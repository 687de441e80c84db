/*
 * Applies a choice from the keyword dialog while the fragment has an activity. It stores the
 * index, saves the keyword id for it, refreshes the lists and closes the dialog.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class KeywordSelectListener implements DialogInterface.OnClickListener {

    final CategoryItemClickListener parentListener;

    KeywordSelectListener(CategoryItemClickListener parent) {
        parentListener = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parentListener.fragment.getActivity() != null) {
            parentListener.fragment.selectedKeywordIndex = which;
            // The id is looked up within the current category, the same list the dialog was built
            // from, so position which lines up with it.
            parentListener.fragment.saveKeywordId(parentListener.fragment
                    .getKeywordIdAt(parentListener.fragment.getCategoryId(), which));

            parentListener.fragment.refreshLists();
            dialog.dismiss();
        }
    }
};
