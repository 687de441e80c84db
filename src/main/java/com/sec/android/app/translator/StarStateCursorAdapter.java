/*
 * Adds the star checkbox for history rows, driven by the cursor's starredstate column. After the
 * base binding it sets the box's checked state and description, and attaches a
 * StarStateCheckedListener for the row position.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

class  StarStateCursorAdapter  extends CursorListAdapter 
{
	
	/**
	 * Stays -1 when the constructor cursor is null or closed.
	 */
	private int starredStateColumn = -1;
	
	public StarStateCursorAdapter(HistoryFragment fragment, Context context, Cursor cursor) {
		
		super(fragment, context, cursor);
		

	    if(this.cursor != null && !this.cursor.isClosed()) {
            starredStateColumn = this.cursor.getColumnIndex("starredstate");
	    }
	}      

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View result = super.getView(position, convertView, parent);
		
		ViewHolder holder = (ViewHolder) result.getTag();

		Cursor cursor = (Cursor) getItem(position);

		if (cursor != null) {

			// The listener is removed first so that setChecked while binding does not write to the
			// database through a recycled row's old listener.
			holder.checkBoxStarred.setOnCheckedChangeListener(null);
			
			// Any non-zero starredstate counts as starred.
			if (cursor.getInt(starredStateColumn) == 0) {
				holder.checkBoxStarred.setChecked(false);
			} else {
				holder.checkBoxStarred.setChecked(true);
			}
		}
		
		holder.relativeLayoutGroupListItem.setContentDescription(fragment.getString(R.string.tap_to_select));	

		// The favourite hint replaces the base adapter's unfavourite description only when the box
		// is unchecked.
		if (fragment.isAdded() && !holder.checkBoxStarred.isChecked()) {
			holder.checkBoxStarred.setContentDescription(fragment.getString(R.string.tap_to_mark_as_favorite));
		} 
		
		// The listener is created after the state is set, so only user toggles reach it.
		holder.checkBoxStarred.setOnCheckedChangeListener(new StarStateCheckedListener(this, position));
		
		return result;
	}
}
