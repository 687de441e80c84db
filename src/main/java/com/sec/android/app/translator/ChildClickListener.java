/*
 * On a tap of an expanded phrase's child row, it reads that phrase's source and target text from
 * the adapter's cursor. It passes both languages and both texts back through the fragment's
 * returnResult, then records a usage event.
 */
package com.sec.android.app.translator;

import android.database.Cursor;
import android.view.View;
import android.widget.SemExpandableListView;

import com.sec.android.app.translator.log.LogManager;

class ChildClickListener implements SemExpandableListView.OnChildClickListener {

    final PhrasesFragment fragment;

    ChildClickListener(PhrasesFragment wrapper) {
       fragment = wrapper;
    }

    @Override
    public boolean onChildClick(SemExpandableListView parent, View view, int groupPosition,
            int childPosition, long id) {
        String sourceLang = fragment.getSourceLanguage();
        String targetLang = fragment.getTargetLanguage();
        String source = null;
        String target = null;
        // The cursor row is picked by groupPosition, because each phrase is one group. The two
        // texts are read from the fixed columns that SentenceDatabase reports for phrase queries.
        // With no cursor, both texts stay null and still go to returnResult.
        Cursor phrase = fragment.phraseAdapter.getCursor();
        if(phrase != null) {
            phrase.moveToPosition(groupPosition);
            source = phrase.getString(SentenceDatabase.getSourceIndex());
            target = phrase.getString(SentenceDatabase.getTargetIndex());
            phrase.close();
        }
        fragment.returnResult(sourceLang, source, targetLang, target);
        // An empty query means the phrase was picked while browsing, and any other query means it
        // came from search results. Each case logs its own event code with the two languages.
        if(fragment.searchView.getQuery().length() == 0) {
            LogManager.getInstance().addEventLog("4000", "2173", sourceLang,
                    targetLang);
        } else {
            LogManager.getInstance().addEventLog("4000", "3193", sourceLang,
                    targetLang);
        }
        // Returning true marks the click as consumed.
        return true;
    }
};
