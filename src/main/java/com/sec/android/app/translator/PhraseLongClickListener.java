/*
 * On a long press of a phrase row, opens the selection screen with only that phrase's group
 * preselected and positions it at the pressed row.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.util.ArrayList;

class PhraseLongClickListener implements AdapterView.OnItemLongClickListener {

    final PhrasesFragment fragment;

    PhraseLongClickListener (PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int y = 0;
        boolean result = false;
        int groupPosition = ExpandableListView
                .getPackedPositionGroup(fragment.phrasesList.getExpandableListPosition(position));
        // Only groups 0 to groupCount-1 qualify. Any other result, such as a -1 group, returns
        // false, so the press is not consumed.
        if ((groupPosition >= 0) && (groupPosition <= fragment.phraseAdapter.getGroupCount() - 1)) {
            View tools = fragment.getActivity().findViewById(R.id.pharsesSelectLayout);
            int offset = 0;
            if(tools != null) {
                offset = tools.getHeight();
            }
            // y is the row's top plus the selection bar's height, clamped at 0. For example, a row
            // at -20 with a 10-pixel bar gives -10, which is sent as 0.
            y = (int) view.getY() + offset;
            if (y < 0) {
                y = 0;
            }
            ArrayList<Integer> selected = new ArrayList<Integer>();
            selected.add(groupPosition);
            fragment.openSelectScreen("phrases", 1, selected, y);
            result = true;
        }
        return result;
    }
};
