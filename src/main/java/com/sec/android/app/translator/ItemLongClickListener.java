/*
 * Turns a long press on a row into opening the select screen in mode 0, with that single position
 * preselected and a vertical offset for the row.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryFragment fragment;

    ItemLongClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The offset is the row's Y plus the search view height, clamped at 0. For example, a row
        // at Y -30 with a 120-pixel search view gives 90.
        int top = (int) view.getY();
        if (this.fragment.searchView != null) {
            top += this.fragment.searchView.getHeight();
        }
        if (top < 0) {
            top = 0;
        }
        ArrayList<Integer> longClickedArrayList = new ArrayList<>();
        longClickedArrayList.add(position);
        if (this.fragment.tableName.equals("History")) {
            this.fragment.openSelectScreen("History", 0, longClickedArrayList, top);
        } else if (this.fragment.tableName.equals("Starred")) {
            this.fragment.openSelectScreen("Starred", 0, longClickedArrayList, top);
        }
        // Returning true consumes the long press, so no normal click follows.
        return true;
    }
}
