/*
 * Collects phrases during a drag multi-selection and opens the selection screen when the drag
 * ends. onMultiSelectStart creates two lists on the fragment, onMultiSelected toggles entries in
 * them as rows are crossed, and onMultiSelectStop passes the group positions on and clears both
 * lists. pendingItems holds group indexes and expandedPositions holds the flat list positions that
 * added them; the two are always added and removed together.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.samsung.android.widget.SemOnMultiSelectedListener;

import java.util.ArrayList;

class MultiSelectListener implements SemOnMultiSelectedListener {

    final PhrasesFragment fragment;

    MultiSelectListener(PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public void onMultiSelected(AdapterView<?> parent, View view, int position, long id,
            boolean checked, boolean multiSelect, boolean reserved) {
        // The flat position counts header and child rows. It is turned into a group index through
        // the packed expandable-list position.
        int groupPosition = ExpandableListView
                .getPackedPositionGroup(fragment.phrasesList.getExpandableListPosition(position));
        // Outside of search the first three list positions are header views
        if (position >= 3 || fragment.searching) {
            // The first crossing of a group adds it. A later crossing removes it only through the
            // same flat position that added it, so passing over another row of that group, such as
            // its child, does not unselect it.
            if (fragment.pendingItems.contains(groupPosition) == false) {
                fragment.pendingItems.add(groupPosition);
                fragment.expandedPositions.add(position);
            } else {
                if (fragment.expandedPositions.contains(position)) {
                    // remove is given an int index found by indexOf, so it removes by position and
                    // not by the Integer value.
                    int index = fragment.pendingItems.indexOf(groupPosition);
                    fragment.pendingItems.remove(index);
                    index = fragment.expandedPositions.indexOf(position);
                    fragment.expandedPositions.remove(index);
                }
            }
        }
    }

    @Override
    public void onMultiSelectStart(int x, int y) {
        // The lists are created once and reused across drags, since onMultiSelectStop only clears
        // them.
        if (fragment.pendingItems == null) {
            fragment.pendingItems = new ArrayList<Integer>();
        }
        if (fragment.expandedPositions == null) {
            fragment.expandedPositions = new ArrayList<Integer>();
        }
    }

    @Override
    public void onMultiSelectStop(int x, int y) {

        int offset = 0;
        // The selection bar's height is added to the end point y before it is passed on; if the
        // bar is absent, the offset stays 0.
        View selectBar = fragment.getActivity().findViewById(R.id.pharsesSelectLayout);
        if (selectBar != null) {
            offset = selectBar.getHeight();
        }
        // A drag that selected nothing opens no screen.
        if (fragment.pendingItems.size() > 0) {
            fragment.openSelectScreen("phrases", 1, fragment.pendingItems,
                    y + offset);
            fragment.pendingItems.clear();
            fragment.expandedPositions.clear();
        }
    }
};
