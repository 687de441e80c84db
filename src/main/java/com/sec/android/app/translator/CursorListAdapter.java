/*
 * Binds rows of a database cursor to list_item views for the history and favourite lists. Column
 * indices are looked up once, from the cursor given to the constructor. getItem moves that one
 * shared cursor and returns it, so each reader uses the row under the cursor at that moment.
 * getView reuses views through a ViewHolder, writes truncated source and target text, and sets the
 * star box's key, focus and accessibility behaviour. Subclasses call super.getView and then add
 * star state or highlighting.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The base adapter for the List items in History and Favourite List
 */
class CursorListAdapter extends BaseAdapter 
{
	final HistoryFragment fragment;
	protected LayoutInflater inflater;
	/**
	 * The adapter owns this cursor: swapCursor and closeCursor close it.
	 */
	protected Cursor cursor;
	/**
	 * Each index stays -1 when there is no cursor, and getColumnIndex also gives -1 for a missing
	 * column.
	 */
	protected int idColumn = -1;
	protected int sourceLangColumn = -1;
	protected int sourceTextColumn = -1;
	protected int targetLangColumn = -1;
	protected int targetTextColumn = -1;


	public CursorListAdapter(HistoryFragment fragment, Context context, Cursor cursor) {
        super();
    	this.fragment = fragment;
    	
        inflater = LayoutInflater.from(context);
            
        if (this.cursor != null && !this.cursor.isClosed()) {
			this.cursor.close();
			this.cursor = null;
        }
        this.cursor = cursor;
            
        // Indices come only from this first cursor, so any cursor passed later to swapCursor must
        // have the same column layout.
        if(this.cursor != null){
        	idColumn = this.cursor.getColumnIndex("_id");
        	sourceLangColumn = this.cursor.getColumnIndex("sourcelang");
        	sourceTextColumn = this.cursor.getColumnIndex("sourcetext");
        	targetLangColumn = this.cursor.getColumnIndex("targetlang");
        	targetTextColumn = this.cursor.getColumnIndex("targettext");                	
        }
	}      

    /**
     * Closes the old cursor before taking the new one. It does not notify the list view and does
     * not look up column indices again.
     */
    public void swapCursor(Cursor cursor){
    	if (this.cursor != null && !this.cursor.isClosed()) {
    		this.cursor.close();
    		this.cursor = null;
    	}
		this.cursor = cursor;  	    	        	
    }
	
  public void closeCursor() {
    if(this.cursor != null && !this.cursor.isClosed()) {
      this.cursor.close();
    }
  }
		
	@Override
	public int getCount() {
		// An empty or absent cursor gives 0 rows, so the list shows nothing.
		return (cursor != null) ? cursor.getCount() : 0;
	}
    
    @Override
    public Object getItem(int position) {
		// The returned object is the shared cursor itself, moved to the row. A later getItem call
		// moves it again, so callers read their values straight away. The result of moveToPosition
		// is ignored here.
		Object item = null;
		if (cursor != null){
			cursor.moveToPosition(position);
			item = cursor;
		}
	    return item;
	}

    @Override
    public long getItemId(int position) {
        // Returns 0 when there is no cursor or the position is out of range.
        long id = 0;
        if(cursor != null){
        	if(cursor.moveToPosition(position)){
        		id = cursor.getLong(idColumn);                	
        	}
        }
        return id;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder  holder;
		// Views are inflated and their children looked up only once. Recycled views bring their
		// ViewHolder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			
			holder = new ViewHolder();
			holder.relativeLayoutGroupListItem = (RelativeLayout) convertView.findViewById(R.id.relative_layout_list_item);
			
			holder.linearLayoutView = (LinearLayout) convertView.findViewById(R.id.layout_textview);
			holder.textViewSourceText = (TextView) convertView.findViewById(R.id.text_view_source_text_at_listitem);
			holder.textViewTargetText = (TextView) convertView.findViewById(R.id.text_view_target_text_at_listitem);
			holder.checkBoxStarred = (CustomCheckBox) convertView.findViewById(R.id.check_box_starred_at_listitem);
			holder.dividerView = (ImageView) convertView.findViewById(R.id.divider_group_top);
			
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder)convertView.getTag();
		
		}

		Cursor cursor = (Cursor)getItem(position);
		
		if (cursor != null) {
			String text;
			
			// Both texts are cut to this resource length. For example, with a limit of 50, a
			// 120-character text shows its first 50 characters and a 10-character text stays
			// whole.
			int textLength = fragment.getResources().getInteger(R.integer.list_item_collapse_text_length_max);
			
			text = (cursor.getString(sourceTextColumn)).substring(0, 
					Math.min((cursor.getString(sourceTextColumn)).length(), textLength));
			holder.textViewSourceText.setText(text);
						
			text = (cursor.getString(targetTextColumn)).substring(0, 
					Math.min((cursor.getString(targetTextColumn)).length(), textLength));
			holder.textViewTargetText.setText(text);
		}
		
		// A new key listener is built on every bind, so a recycled view always holds one tied to
		// the current parent.
		holder.checkBoxStarred.setOnKeyListener(new CheckBoxKeyListener(this, parent));
		
		Activity activity;
		FragmentManager fm;

		activity = fragment.getActivity();
		if (activity != null){
			fm = activity.getFragmentManager();
			if (fm != null) {
				// The focus listener is set only when the fragment in right_frame is a
				// HistoryFragment, which acts as the box's OnFocusChangeListener.
				Fragment targetFragment = fm.findFragmentById(R.id.right_frame);
				if (targetFragment != null && targetFragment instanceof HistoryFragment) {
			        holder.checkBoxStarred.setOnFocusChangeListener((HistoryFragment)targetFragment);
			    }
			}
		}
		
		// The box starts out of focus traversal. ListItemKeyListener or StarredCursorAdapter makes
		// it focusable when needed.
		holder.checkBoxStarred.setFocusableInTouchMode(false);
		holder.checkBoxStarred.setFocusable(false);

		
		// getString needs the fragment to be attached, so the description is only set after
		// isAdded is true.
		if (fragment.isAdded()) {
			CustomCheckBox button = holder.checkBoxStarred;
			button.setContentDescription(fragment.getString(R.string.tap_to_mark_as_unfavorite));
		}
		 
		CheckBoxAccessibilityDelegate  cbad = new CheckBoxAccessibilityDelegate(this);
		holder.relativeLayoutGroupListItem.setAccessibilityDelegate(cbad);

		return convertView;
	}
}
