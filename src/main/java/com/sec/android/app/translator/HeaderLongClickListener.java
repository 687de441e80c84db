/*
 * Consumes long presses on the category and keyword header rows by returning true, so they trigger
 * nothing further. Long presses on any other row return false and are left to the list.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;

class HeaderLongClickListener implements AdapterView.OnItemLongClickListener {

    final PhrasesFragment fragment;

    HeaderLongClickListener(PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.equals(fragment.categoryHeaderView)) {
            return true;
        } else if (view.equals(fragment.keywordHeaderView)) {
            return true;
        }
        return false;
    }
};
