/*
 * Stops any speech when a phrase group is tapped. It returns false, so the list still expands or
 * collapses the group by itself.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.SemExpandableListView;

class GroupClickListener implements SemExpandableListView.OnGroupClickListener {

    final PhrasesFragment fragment;

    GroupClickListener(PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public boolean onGroupClick(SemExpandableListView list, View view, int groupPosition, long id) {
        fragment.stopSpeaking();
        return false;
    }
}
