/*
 * Binds favourite rows with a star box, checked when the row has a real starred id that the
 * fragment's checkedItemIds set does not hold. Each bind attaches a StarredCheckedListener for the
 * position. If the fragment's selectedIndex matches this row, the box gets focus back after a
 * refresh.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter for the starred entries
 */
class StarredCursorAdapter  extends CursorListAdapter 
{
	
	/**
	 * Package-visible so StarredCheckedListener can read the starred id. It stays -1 when the
	 * constructor cursor is null or closed.
	 */
	int starredIdColumn = -1;
	
	public StarredCursorAdapter( HistoryFragment fragment, Context context, Cursor cursor) {
		super(fragment,context, cursor);
	    if(this.cursor != null && !this.cursor.isClosed()) {
            starredIdColumn = this.cursor.getColumnIndex("starredid");
	    }
	}    

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		View result = super.getView(position, convertView, parent);
		
		ViewHolder holder = (ViewHolder) result.getTag();
        
		Cursor cursor = (Cursor)getItem(position);

		holder.relativeLayoutGroupListItem.setContentDescription(fragment.getString(R.string.tap_to_select));	
		
        if(cursor != null){
	 		// The old listener is removed so that setting the state while binding does not trigger
	 		// a delete or star action.
	 		holder.checkBoxStarred.setOnCheckedChangeListener(null);
			// Checked when the row has a starred id other than -1 that is not in the fragment's
			// checkedItemIds.
			if(cursor.getInt(starredIdColumn) != -1 && !fragment.checkedItemIds.contains(cursor.getLong(starredIdColumn))) {
				holder.checkBoxStarred.setChecked(true);
			} else {
				holder.checkBoxStarred.setChecked(false);
			}
		 }
		
        if (fragment.isAdded() && !holder.checkBoxStarred.isChecked()){
        	holder.checkBoxStarred.setContentDescription(fragment.getString(R.string.tap_to_mark_as_favorite));	
        }
    
        // The listener is always replaced, so a recycled view acts on its current position.
        if (holder.checkBoxStarred != null){
	        holder.checkBoxStarred.setOnCheckedChangeListener(new StarredCheckedListener(this,position));
				
			// Restores keyboard focus to the toggled row. For example, after starring row 3 from
			// the keyboard, selectedIndex is 3, and the rebuilt row 3 takes focus.
			if (fragment.selectedIndex != -1) {
				if (fragment.selectedIndex == position) {
					holder.checkBoxStarred.setFocusable(true);
					holder.checkBoxStarred.requestFocus();
				}
			}
        }
		
		return result;
	}
}
