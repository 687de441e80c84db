/*
 * Switches the phrase list between browsing and search as the search action view expands and
 * collapses. Expanding sets searching, hides the select menu item, asks for the keyboard, removes
 * the three header views and clears the query. Collapsing clears searchText and, only if a search
 * was active, restores the menu item and headers. Both paths end by refreshing the lists, and both
 * return true so the action view change goes ahead.
 */
package com.sec.android.app.translator;

import android.view.MenuItem;
import android.view.WindowManager;

class SearchActionListener implements MenuItem.OnActionExpandListener {

    final PhrasesFragment fragment;

    SearchActionListener(PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.searchText = null;
        // The check keeps a repeated collapse from adding the headers a second time.
        if (fragment.searching) {
            fragment.searching = false;
            fragment.selectMenuItem.setVisible(true);
            if (fragment.phrasesList != null) {
                if (fragment.categoryHeaderView != null) {
                    // Headers are re-added as category, keyword, separator, which are the three
                    // leading positions MultiSelectListener skips outside search.
                    fragment.phrasesList.addHeaderView(fragment.categoryHeaderView);
                }
                if (fragment.keywordHeaderView != null) {
                    fragment.phrasesList.addHeaderView(fragment.keywordHeaderView);
                }
                if (fragment.separatorView != null) {
                    fragment.phrasesList.addHeaderView(fragment.separatorView);
                }
            }
            fragment.refreshLists();
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // searching is set before refreshLists, so the reload sees search mode.
        fragment.searching = true;
        fragment.selectMenuItem.setVisible(false);
        // An empty string, unlike the null set on collapse, marks a search in progress with no
        // text yet.
        fragment.searchText = "";
        if (fragment.getActivity() != null) {
            fragment.getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        fragment.phrasesList.removeHeaderView(fragment.categoryHeaderView);
        fragment.phrasesList.removeHeaderView(fragment.keywordHeaderView);
        fragment.phrasesList.removeHeaderView(fragment.separatorView);
        fragment.searchView.setQuery(null, true);
        fragment.refreshLists();
        return true;
    }

};
