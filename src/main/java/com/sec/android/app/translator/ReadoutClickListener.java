/*
 * Reads out one child row when its readout button is tapped. It re-reads the group from the
 * adapter's cursor at click time. Child 0 passes the source language and column 4 to
 * fragment.speak, and any other child passes the target language and column 5, along with the
 * button and both positions.
 */
package com.sec.android.app.translator;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;

class ReadoutClickListener implements View.OnClickListener {
    final PhraseListAdapter adapter;
    final int groupPosition;
    final int childPosition;

    /**
     * @param phraseListAdapter the adapter
     * @param groupPosition the group position
     * @param childPosition the child position
     */
    ReadoutClickListener(final PhraseListAdapter phraseListAdapter,
            final int groupPosition,
            final int childPosition) {
        this.adapter = phraseListAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(final View arg0) {
        // Clicks on views that are not ImageButtons are ignored.
        if (arg0 instanceof ImageButton) {
            Cursor c = (Cursor)this.adapter.getGroup(this.groupPosition);
            // A null, empty or closed cursor means nothing is spoken.
            if (c != null && c.getCount() > 0 && !c.isClosed()) {
                if (this.childPosition == 0) {
                    this.adapter.fragment.speak(this.adapter.fragment.getSourceLanguage(), 
                            c.getString(4),
                            (ImageButton)arg0,
                            this.groupPosition,
                            this.childPosition);
                } else {
                    this.adapter.fragment.speak(this.adapter.fragment.getTargetLanguage(), 
                            c.getString(5),
                            (ImageButton)arg0,
                            this.groupPosition,
                            this.childPosition);
                }
            }
        }
    }
}
