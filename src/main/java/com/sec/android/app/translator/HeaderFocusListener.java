/*
 * When the view it is attached to gains focus, removes the category, keyword and separator header
 * views from the fragment's phrase list. Losing focus changes nothing, and nothing here adds the
 * headers back.
 */
package com.sec.android.app.translator;

import android.view.View;

class HeaderFocusListener implements View.OnFocusChangeListener {
    final PhrasesFragment fragment;

    /**
     * @param phrasesFragment the fragment
     */
    HeaderFocusListener(final PhrasesFragment phrasesFragment) {
        this.fragment = phrasesFragment;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            this.fragment.phrasesList.removeHeaderView(this.fragment.categoryHeaderView);
            this.fragment.phrasesList.removeHeaderView(this.fragment.keywordHeaderView);
            this.fragment.phrasesList.removeHeaderView(this.fragment.separatorView);
        }
    }

}
