/*
 * Drag multi-select on the History or Starred list. onMultiSelectStart makes sure
 * HistoryFragment's two shared lists exist, onMultiSelected records each row the drag crosses, and
 * onMultiSelectStop passes them to openSelectScreen and empties both. The lists live in the
 * fragment, so start must run before the other callbacks.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.widget.SemOnMultiSelectedListener;

import java.util.ArrayList;

/**
 * Collects the rows crossed by a multi-select drag. When the drag ends it opens the select screen
 * in mode 0 with them.
 */
class HistoryMultiSelectListener implements SemOnMultiSelectedListener {
    final HistoryFragment fragment;

    HistoryMultiSelectListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Example: crossing row 3 gives [3] and [3]; crossing it again empties both lists.
     */
    @Override
    public void onMultiSelected(AdapterView<?> parent, View view, int position, long id, boolean checked, boolean item1, boolean item2) {
        // A new row goes into both lists, and a row found in both is removed from both. A row only
        // in selectedIds is added again. remove(Integer) removes by value, not by index.
        if (!this.fragment.selectedIds.contains(position)) {
            this.fragment.selectedIds.add(position);
            this.fragment.selectedPositions.add(position);
        } else if (this.fragment.selectedPositions.contains(position)) {
            this.fragment.selectedIds.remove(Integer.valueOf(position));
            this.fragment.selectedPositions.remove(Integer.valueOf(position));
        } else {
            this.fragment.selectedIds.add(position);
            this.fragment.selectedPositions.add(position);
        }
    }

    @Override
    public void onMultiSelectStart(int mode, int total) {
        // Both lists are created on first use and reused across drags.
        if (this.fragment.selectedIds == null) {
            this.fragment.selectedIds = new ArrayList();
        }
        if (this.fragment.selectedPositions == null) {
            this.fragment.selectedPositions = new ArrayList();
        }
    }

    @Override
    public void onMultiSelectStop(int mode, int total) {
        // selectedResults is selectedIds without duplicates, in first-seen order. History passes
        // selectedIds as is, while Starred passes the deduplicated list. total goes out as
        // selected_position_y.
        ArrayList selectedResults = new ArrayList();
        int i = 0;
        // Example: selectedIds [4, 2, 4] gives selectedResults [4, 2].
        while (i < this.fragment.selectedIds.size()) {
            if (!selectedResults.contains(this.fragment.selectedIds.get(i))) {
                selectedResults.add(this.fragment.selectedIds.get(i));
            }
            i++;
        }
        // Any other tableName opens nothing, but both lists are still cleared below.
        if (this.fragment.tableName.equals("History")) {
            this.fragment.openSelectScreen("History", 0, this.fragment.selectedIds, total);
        } else if (this.fragment.tableName.equals("Starred")) {
            this.fragment.openSelectScreen("Starred", 0, selectedResults, total);
        }
        // Cleared in place rather than set to null, since onMultiSelectStart only creates them
        // when null; this runs after openSelectScreen has returned.
        this.fragment.selectedIds.clear();
        this.fragment.selectedPositions.clear();
    }
}
