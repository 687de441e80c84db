/*
 * Reacts to the star checkbox of a group row by adding or removing that phrase in the fragment's
 * history database. It reads the row from the adapter's shared cursor and builds ContentValues
 * from the row texts, the phrase id and the fragment's current language pair. When the store
 * fails, or the box cannot be applied, it puts the checkbox back. When favorites are full, it
 * shows a dialog whose Remove button opens the starred screen and whose Cancel button does
 * nothing.
 */
package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.CompoundButton;
import android.widget.Toast;

class FavoriteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PhraseListAdapter adapter;
    /**
     * The group position captured when getGroupView bound this row. The cursor is moved to it on
     * every change.
     */
    final int groupPosition;
    final ViewHolder holder;

    /**
     * @param phraseListAdapter the adapter
     * @param position the group position
     * @param viewHolder the view holder
     */
    FavoriteCheckedListener(final PhraseListAdapter phraseListAdapter,
            final int position, final ViewHolder viewHolder) {
        this.adapter = phraseListAdapter;
        this.groupPosition = position;
        this.holder = viewHolder;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // getGroup moves the shared cursor to this row and returns it. It returns null when the
        // cursor is missing or closed, and then the toggle writes nothing and the box keeps its
        // new state.
        Cursor c = (Cursor)this.adapter.getGroup(this.groupPosition);
        if (c != null) {
            // Column 4 is the source text, column 5 the target text and column 0 the phrase id,
            // the same columns PhraseListAdapter reads.
            String sourceText = c.getString(4);
            String targetText = c.getString(5);
            int phrasesId = c.getInt(0);
            ContentValues values = new ContentValues();
            // The languages come from the fragment's current selection, not from the cursor. The
            // same phrase under another language pair is a different record.
            values.put("sourcelang",
                    this.adapter.fragment.getSourceLanguage());
            values.put("sourcetext", sourceText);
            values.put("targetlang",
                    this.adapter.fragment.getTargetLanguage());
            values.put("targettext", targetText);
            values.put("phrasesid", phrasesId);
            if (isChecked) { // register the phrase to favorites table
                if (!this.adapter.fragment.historyDatabase.isStarredFull()) {
                    // Negative results are error codes: -1000 and -1001 mean the insert failed,
                    // and -1002 means the phrase is already stored. Any other value is taken as
                    // success.
                    int result = (int)this.adapter.fragment.historyDatabase.addStarred(values);
                    switch (result) {
                    case -1001:
                    case -1000:
                        Toast.makeText(this.adapter.fragment.context,
                                this.adapter.fragment.context.getString(R.string.error_message_failed),
                                Toast.LENGTH_SHORT).show();
                        // Unchecking the holder's box fires its change listener again with
                        // isChecked false if this listener is still attached.
                        this.holder.checkBoxStarred.setChecked(false);
                        break;
                    case -1002:
                        Toast.makeText(this.adapter.fragment.context,
                                this.adapter.fragment.context.getString(
                                        R.string.error_message_already_registered),
                                Toast.LENGTH_SHORT).show();
                        // The box stays checked here, because the phrase is already a favorite.
                        break;
                    default:
                        this.holder.checkBoxStarred.setContentDescription(
                                adapter.fragment.getString(
                                        R.string.tap_to_mark_as_unfavorite)); // for accessibility
                        break;
                    }
                } else {
                    // Nothing is stored while the favorites are full. The dialog only offers to
                    // open the starred screen or to cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this.adapter.fragment.getActivity());
                    builder.setMessage(R.string.dialog_message_unable_to_add_favourite);
                    builder.setTitle(R.string.favorites);
                    builder.setPositiveButton(R.string.remove,
                            new RemoveFavoriteClickListener(this));
                    builder.setNegativeButton(android.R.string.cancel,
                            new NoOpClickListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The tap is reverted, because no favorite was added.
                    buttonView.setChecked(false);
                }
            } else { // delete the phrase from favorites table
                // removeStarred gives the number of rows removed. A result of 0 or less means
                // nothing matched, so the box is checked again below.
                int result = this.adapter.fragment.historyDatabase.removeStarred(values);
                if (result > 0) {
                    this.holder.checkBoxStarred.setContentDescription(
                            adapter.fragment.getString(
                                    R.string.tap_to_mark_as_favorite)); // for accessibility
                } else {
                    buttonView.setChecked(true);
                }
            }
        }
    }
}
