/*
 * Feeds the SearchView's text to the phrase lists and handles a submitted query by hiding the
 * keyboard and adding a summary log entry with the current language pair.
 */
package com.sec.android.app.translator;

import android.widget.SearchView;

import com.sec.android.app.translator.log.LogManager;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final PhrasesFragment fragment;

    /**
     * @param phrasesFragment the fragment
     */
    SearchQueryListener(final PhrasesFragment phrasesFragment) {
        fragment = phrasesFragment;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        if (fragment.phrasesList != null) {
            // searchText is set only for this refresh. Afterwards it is cleared unless
            // fragment.searching is true, and then later binds show plain text.
            fragment.searchText = newText;
            fragment.refreshLists();
            if (!fragment.searching) {
                fragment.searchText = null;
            }
        }
        // Returning false lets the SearchView apply its own handling to the text change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        boolean handled = false;
        // An empty query returns false and does nothing. Any other query is reported as handled.
        if (!query.isEmpty()) {
            handled = true;
            fragment.hideKeyboard(fragment.searchView);
            LogManager.getInstance().addSummaryLog("4000",
                    "3103",
                    fragment.getSourceLanguage(), fragment.getTargetLanguage());
        }
        return handled;
    }
}
