/*
 * An expandable list adapter over one phrase cursor. Each cursor row is a group showing its source
 * and target text with a star checkbox. Each group has exactly two children: child 0 holds the
 * source text and child 1 the target text, each with a readout button. getGroup moves the single
 * shared cursor, so every caller must read its columns before the next getGroup or getGroupId
 * call. The adapter shares state with the fragment: searchText for highlighting, historyDatabase
 * for the star state, and ttsSpeed, ttsPitch, ttsEngine and ttsButton for marking the row being
 * read out.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PhraseListAdapter extends BaseExpandableListAdapter {
    /**
     * The source of the languages, search text, database and TTS state read on every bind.
     */
    final PhrasesFragment fragment;

    protected LayoutInflater inflater;

    /**
     * Every group is backed by this cursor. closeCursor is how it gets closed.
     */
    protected Cursor cursor = null;

    /**
     * @param phrasesFragment the fragment
     * @param context the context
     * @param filterCursor the filter cursor
     */
    public PhraseListAdapter(final PhrasesFragment phrasesFragment, final Context context,
            final Cursor filterCursor) {
        super();
        this.fragment = phrasesFragment;
        this.inflater = LayoutInflater.from(context);
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
            this.cursor = null;
        }
        // The given cursor is stored as it is. A null or closed cursor makes the adapter report
        // zero groups and null rows.
        this.cursor = filterCursor;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    /**
     * Closes the cursor but keeps the reference. Later calls see isClosed and report no groups.
     */
    public void closeCursor() {
        if (this.cursor != null && !this.cursor.isClosed()) {
            this.cursor.close();
        }
    }

    @Override
    public void onGroupCollapsed(final int groupPosition) {
        // Collapsing the group whose position equals fragment.ttsSpeed stops speech. getChildView
        // compares the same field with the group position.
        if (this.fragment.ttsSpeed == groupPosition) {
            this.fragment.stopSpeaking();
        }
    }

    @Override
    public void onGroupExpanded(final int groupPosition) {
        // do nothing
    }

    @Override
    public int getGroupCount() {
        // The count is 0 when there is no cursor or it is closed.
        int count = 0;
        if (this.cursor != null && !this.cursor.isClosed()) {
            count = this.cursor.getCount();
        }
        return count;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Always two children: 0 for the source text and 1 for the target text.
        return 2;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        Cursor c = null;
        if (this.cursor != null && !this.cursor.isClosed()) {
            // The shared cursor itself is returned, already moved to the row. It is not a copy, so
            // a later call moves it again.
            this.cursor.moveToPosition(groupPosition);
            c = this.cursor;
        }
        return c;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        long id = 0;
        if (this.cursor != null && !this.cursor.isClosed()) {
            if (this.cursor.moveToPosition(groupPosition)) {
                // The id comes from column 0, the phrase id. It is 0 when the cursor is unusable
                // or the move fails.
                id = this.cursor.getInt(0);
            }
        }
        return id;
    }
    

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Child ids 0 and 1 are unique only within their group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
   
	@Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
            final View convertView, final ViewGroup parent) {
        View groupView = null;
        ViewHolder viewHolder = null;
        // A new row gets its sub-views looked up once and stored in a ViewHolder tag. A recycled
        // row reuses that tag.
        if (convertView == null) {
            groupView = this.inflater.inflate(R.layout.list_item_group, null);
            viewHolder = new ViewHolder();
            viewHolder.relativeLayoutGroupListItem = (RelativeLayout)groupView.findViewById(
                    R.id.relative_layout_list_item);
            viewHolder.linearLayoutView = (LinearLayout)groupView.findViewById(
                    R.id.layout_textview);
            viewHolder.textViewSourceText = (TextView)groupView.findViewById(
                    R.id.text_view_source_text_at_listitem);
            viewHolder.textViewTargetText = (TextView)groupView.findViewById(
                    R.id.text_view_target_text_at_listitem);
            viewHolder.checkBoxStarred = (CustomCheckBox)groupView.findViewById(
                    R.id.check_box_starred_at_listitem);
            viewHolder.dividerView = (ImageView)groupView.findViewById(
                    R.id.divider_group_top);
            groupView.setTag(viewHolder);
        } else {
            groupView = convertView;
            viewHolder = (ViewHolder)groupView.getTag();
        }
        Cursor c = (Cursor)getGroup(groupPosition);
        if (c != null) {
            String sourceText = c.getString(4);
            String targetText = c.getString(5);
            // Highlight searched term
            if (this.fragment.searchText != null && !this.fragment.searchText.isEmpty()) {
                // highlightMatches' result is parsed as HTML. A null or empty searchText shows the
                // text plainly.
                String newValue = this.fragment.highlightMatches(sourceText, 
                        this.fragment.searchText);
                viewHolder.textViewSourceText.setText(Html.fromHtml(newValue));
                newValue = this.fragment.highlightMatches(targetText, 
                        this.fragment.searchText);
                viewHolder.textViewTargetText.setText(Html.fromHtml(newValue));
            } else {
                viewHolder.textViewSourceText.setText(sourceText);
                viewHolder.textViewTargetText.setText(targetText);
            }
            // These values match FavoriteCheckedListener's, but without phrasesid. They are only
            // used to look up the star state.
            ContentValues values = new ContentValues();
            values.put("sourcelang",
                    this.fragment.getSourceLanguage());
            values.put("sourcetext", c.getString(4));
            values.put("targetlang",
                    this.fragment.getTargetLanguage());
            values.put("targettext", c.getString(5));
            // The listener is removed before setChecked. This keeps the restored state of a
            // recycled row from reaching FavoriteCheckedListener and writing to the database.
            viewHolder.checkBoxStarred.setOnCheckedChangeListener(null);
            if (this.fragment.historyDatabase.isStarred(values)) {
                viewHolder.checkBoxStarred.setChecked(true);
            } else {
                viewHolder.checkBoxStarred.setChecked(false);
            }
        }
        // A new listener is attached on each bind, after the state is restored, so it carries this
        // row's current position. When the cursor is unusable, the box keeps whatever state the
        // recycled view had.
        viewHolder.checkBoxStarred.setOnCheckedChangeListener(
                new FavoriteCheckedListener(this, groupPosition, viewHolder));
        // parent is the list view that receives focus when left is pressed.
        viewHolder.checkBoxStarred.setOnKeyListener(new GroupKeyListener(this, parent));
        Activity a = this.fragment.getActivity();
        if (a != null) {
            FragmentManager fm = a.getFragmentManager();
            if (fm != null) {
                Fragment f = fm.findFragmentById(R.id.right_frame);
                if (f != null && f instanceof PhrasesFragment) {
                    // The fragment in the right frame is used as the focus listener, so it must
                    // implement View.OnFocusChangeListener.
                    viewHolder.checkBoxStarred.setOnFocusChangeListener((PhrasesFragment)f);
                }
            }
        }
        // Fragment.getString needs an attached fragment, so the accessibility descriptions are
        // skipped while the fragment is detached.
        if (this.fragment.isAdded()) {
            if (isExpanded) {
                groupView.setContentDescription(this.fragment.getString(R.string.tap_to_close));
            } else {
                groupView.setContentDescription(this.fragment.getString(R.string.tap_to_open));
            }
            if (viewHolder.checkBoxStarred.isChecked()) {
                viewHolder.checkBoxStarred.setContentDescription(
                        this.fragment.getString(R.string.tap_to_mark_as_unfavorite));
            } else {
                viewHolder.checkBoxStarred.setContentDescription(
                        this.fragment.getString(R.string.tap_to_mark_as_favorite));
            }
        }
        groupView.setAccessibilityDelegate(this.fragment.accessibilityDelegate);
        // Only the first group hides its top divider.
        if (groupPosition == 0) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, final View convertView, final ViewGroup parent) {
        View childView = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            childView = this.inflater.inflate(R.layout.list_item_child, null);
            viewHolder = new ViewHolder();
            viewHolder.linearLayoutView = (LinearLayout)childView.findViewById(
                    R.id.layout_text_view_child);
            viewHolder.textViewChildLanguage = (TextView)childView.findViewById(
                    R.id.text_view_language_at_listitem_child);
            viewHolder.textViewChildText = (TextView)childView.findViewById(
                    R.id.text_view_text_at_listitem_child);
            viewHolder.imageButtonReadout = (ImageButton)childView.findViewById(
                    R.id.image_button_readout_at_listitem_child);
            childView.setTag(viewHolder);
        } else {
            childView = convertView;
            viewHolder = (ViewHolder)childView.getTag();
        }
        Cursor c = (Cursor)getGroup(groupPosition);
        // Child 0 shows the source text and any other child the target text. Both are highlighted
        // the same way the group row is.
        if (c != null && c.getCount() > 0 && !c.isClosed()) {
            if (childPosition == 0) {
                String sourceText = c.getString(4);
                if (this.fragment.searchText != null && !this.fragment.searchText.isEmpty()) {
                    String newValue = this.fragment.highlightMatches(sourceText, 
                            this.fragment.searchText);
                    viewHolder.textViewChildText.setText(Html.fromHtml(newValue));
                } else {
                    viewHolder.textViewChildText.setText(sourceText);
                }
            } else {
                String targetText = c.getString(5);
                if (this.fragment.searchText != null && !this.fragment.searchText.isEmpty()) {
                    String newValue = this.fragment.highlightMatches(targetText, 
                            this.fragment.searchText);
                    viewHolder.textViewChildText.setText(Html.fromHtml(newValue));
                } else {
                    viewHolder.textViewChildText.setText(targetText);
                }
            }
        }
        // New listeners are attached on every bind, so a recycled button reads out its current
        // row.
        viewHolder.imageButtonReadout.setOnClickListener(
                new ReadoutClickListener(this, groupPosition, childPosition));
        viewHolder.imageButtonReadout.setOnKeyListener(new ChildKeyListener(this, parent));
        Activity a = this.fragment.getActivity();
        if (a != null) {
            FragmentManager fm = a.getFragmentManager();
            if (fm != null) {
                Fragment f = fm.findFragmentById(R.id.right_frame);
                if (f != null && f instanceof PhrasesFragment) {
                    viewHolder.imageButtonReadout.setOnFocusChangeListener((PhrasesFragment)f);
                }
            }
        }
        // When this child matches fragment.ttsSpeed and fragment.ttsPitch while the engine is
        // speaking, its button becomes fragment.ttsButton and is animated. The animation then
        // follows the spoken row across view recycling. Otherwise the animation is stopped on
        // fragment.ttsButton, not on this row's button.
        if (this.fragment.ttsSpeed == groupPosition && this.fragment.ttsPitch == childPosition
                && this.fragment.ttsEngine.isReady() && this.fragment.ttsEngine.isSpeaking()) {
            this.fragment.ttsButton = viewHolder.imageButtonReadout;
            this.fragment.startTtsAnimation(this.fragment.ttsButton);
        } else {
            this.fragment.stopTtsAnimation(this.fragment.ttsButton);
        }
        if (childPosition == 0) {
            viewHolder.textViewChildLanguage.setText(this.fragment.languageSettings.toDisplayName(
                    this.fragment.getSourceLanguage()));
        } else {
            viewHolder.textViewChildLanguage.setText(this.fragment.languageSettings.toDisplayName(
                    this.fragment.getTargetLanguage()));
        }
        // The readout button is kept out of focus traversal, both with keys and in touch mode.
        viewHolder.imageButtonReadout.setFocusable(false);
        viewHolder.imageButtonReadout.setFocusableInTouchMode(false);
        if (this.fragment.isAdded()) {
            // The child row is announced only by its language name, and only while the fragment is
            // attached.
            viewHolder.linearLayoutView.setContentDescription(
                    viewHolder.textViewChildLanguage.getText().toString());
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
