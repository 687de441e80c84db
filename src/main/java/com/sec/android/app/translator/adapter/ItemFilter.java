/*
 * Filters the list of a SearchableArrayAdapter: performFiltering builds a new list from the
 * adapter's unfiltered allItems, and publishResults replaces the contents of its visible items
 * list and refreshes the view.
 */
package com.sec.android.app.translator.adapter;

import android.widget.Filter;

import com.sec.android.app.translator.dialog.CodeLabel;

import java.util.ArrayList;

class ItemFilter extends Filter {
    final SearchableArrayAdapter adapter;

    ItemFilter(SearchableArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList values = (ArrayList) results.values;
        // items is cleared and refilled in place because the adapter renders from that same list.
        adapter.items.clear();
        adapter.items.addAll(values);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        ArrayList c = new ArrayList<CodeLabel>();
        // constraint must not be null, and surrounding spaces are ignored.
        String filterString = constraint.toString().trim();

        // Filter only apply when query is not null
        if ((filterString != null) && (adapter.allItems != null)) {
            if (filterString.length() > 0) {
                for (CodeLabel label : (ArrayList<CodeLabel>) adapter.allItems) {
                    // matches is a case-insensitive substring test, so "kor" would match "Korean".
                    if (adapter.matches(label.label, filterString.toString())) {
                        c.contains(label);
                        c.add(label);
                    }
                }
                result.values = c;
                result.count = c.size();
            } else if (filterString.length() == 0) {
                for (CodeLabel label : (ArrayList<CodeLabel>) adapter.allItems) {
                    if (label.code == 0) {
                        c.add(label);
                    }
                }
            }
        }
        // Return filtered list
        result.values = c;
        result.count = c.size();

        return result;
    }
}
