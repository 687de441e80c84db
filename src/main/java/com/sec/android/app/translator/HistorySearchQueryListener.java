/*
 * SearchView listener of HistoryFragment. Typing filters the list through queryText and
 * refreshList. Submitting a non-empty query hides the keyboard and adds a summary log whose codes
 * depend on tableName.
 */
package com.sec.android.app.translator;

import android.widget.SearchView;

import com.sec.android.app.translator.log.LogManager;

/**
 * The listener for the search query text-change 
 */
class HistorySearchQueryListener implements SearchView.OnQueryTextListener
{
    final HistoryFragment fragment;

    HistorySearchQueryListener(HistoryFragment fragment)
    {
        this.fragment = fragment;
    }
    
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Focus is cleared even for an empty query.
		fragment.searchView.clearFocus();

		// true tells SearchView a non-empty submit was handled; false for an empty one lets it
		// take its default action.
		boolean enableSearch = !query.isEmpty();
		if (enableSearch){
			fragment.hideKeyboard(fragment.searchView);

			if (fragment.tableName.equals("History")) {
				LogManager.getInstance().addSummaryLog("2000", "3101", "", "");
			} else {
				LogManager.getInstance().addSummaryLog("3000", "3102", "", "");
			}
		}		
		return enableSearch;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Changes before the list view exists are dropped, and the query is not stored either.
		if (fragment.listView != null){
			fragment.queryText = query;
			fragment.refreshList();
		}
		// false leaves SearchView to its default action of showing any suggestions.
		return false;
	}
}
