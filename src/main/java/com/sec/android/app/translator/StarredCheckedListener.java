/*
 * Handles star toggles on favourite rows. Checking builds ContentValues from the row's texts and
 * languages and stars them. If the list is full, it shows a dialog whose Remove button opens the
 * delete screen. Unchecking deletes by starred id. When a database call fails, the box is set back
 * to its previous state. selectedIndex records the row to refocus after refreshList.
 */
package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.CompoundButton;

class  StarredCheckedListener implements CompoundButton.OnCheckedChangeListener 
{
    final  StarredCursorAdapter adapter;
	final int position;

    StarredCheckedListener( StarredCursorAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onCheckedChanged(CompoundButton layout, boolean checked) {

		Cursor cursor = (Cursor)adapter.getItem(position);
		
		if (cursor != null){

			if(checked) {
							
				// All values come from the shared cursor that getItem just moved to this row.
				String sourceLang = cursor.getString(adapter.sourceLangColumn);
				String sourceText = cursor.getString(adapter.sourceTextColumn);
				String targetLang = cursor.getString(adapter.targetLangColumn);
				String targetText = cursor.getString(adapter.targetTextColumn);
				ContentValues values = new ContentValues();
				values.put("sourcelang", sourceLang);
				values.put("sourcetext", sourceText);
				values.put("targetlang", targetLang);
				values.put("targettext", targetText);
			
				if(adapter.fragment.database.isStarredFull()){ // In case full, show pop up dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity());
					builder.setMessage(R.string.dialog_message_unable_to_add_favourite);
					builder.setTitle(R.string.favorites);
					builder.setPositiveButton(R.string.remove, new RemoveStarredClickListener(this));
					builder.setNegativeButton(android.R.string.cancel, new StarredFullCancelListener(this));
					builder.create().show();
					// The box is unchecked again because nothing was stored.
					layout.setChecked(false);
				}else{ // Else make it favorite
					// A result above zero counts as success. A value of zero or less leaves the
					// box unchecked.
					if(adapter.fragment.database.starEntry(values) > 0){
						// A focusable box means the toggle came from keyboard focus, so the row is
						// remembered for StarredCursorAdapter to refocus after the refresh. A
						// value of -1 means no refocus.
						if (layout.isFocusable()) {
							adapter.fragment.selectedIndex = position;
						} else {
							adapter.fragment.selectedIndex = -1;
						}
						adapter.fragment.refreshList();
					} else {
						layout.setChecked(false);
					}
				}
			} else {
				// The starred id, not the row id, is used for deletion. If no row is deleted, the
				// box is checked again.
				int starredId = cursor.getInt(adapter.starredIdColumn);
                int count = adapter.fragment.database.deleteStarred(starredId);

				if (count > 0) {
	                if (layout.isFocusable()) {
	                	adapter.fragment.selectedIndex = position;
	                } else {
	                	adapter.fragment.selectedIndex = -1;
	                }

					adapter.fragment.refreshList();
				} else{
					layout.setChecked(true);
                }
			}
		}
	}
}
