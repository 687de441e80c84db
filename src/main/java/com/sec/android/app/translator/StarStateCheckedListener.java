/*
 * Writes a history row's star toggle to the database. Checking it sets the row's starred state,
 * and unchecking it deletes the favourite and stops speech. For a Starred table it also updates
 * the select and sort menu items, then refreshes the list. Nothing happens when the fragment has
 * no database.
 */
package com.sec.android.app.translator;

import android.database.Cursor;
import android.widget.CompoundButton;

class  StarStateCheckedListener implements CompoundButton.OnCheckedChangeListener 
{
    final  StarStateCursorAdapter adapter;
	final int position;

    StarStateCheckedListener(  StarStateCursorAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton layout, boolean checked) {
		Cursor cursor;
				
		if (adapter.fragment.database != null) {
			cursor = (Cursor)adapter.getItem(position);
			if (cursor != null) {
				
				// The id column comes from the adapter. getItem has just moved the shared cursor
				// to this listener's row.
				int entryId = cursor.getInt(adapter.idColumn);
				
				if (checked){
					adapter.fragment.database.updateStarredState(entryId, 1);
				} else {
					adapter.fragment.database.deleteStarred(entryId);                	    
	                adapter.fragment.stopSpeech();	
				}
			}
			
			// Just update the button states
        	if (adapter.fragment.selectMenuItem != null && adapter.fragment.sortMenuItem != null && adapter.fragment.tableName.equals("Starred")){
        		// When favourites remain, both menu items are enabled. Otherwise only the select
        		// item is disabled.
        		if (adapter.fragment.database.hasStarredEntries()) {
        			adapter.fragment.selectMenuItem.setEnabled(true);
        			adapter.fragment.sortMenuItem.setEnabled(true);
        		} else {
        			adapter.fragment.selectMenuItem.setEnabled(false);
        		}
        	}
	                
	        // The refresh runs even when the row could not be read, because it only depends on the
	        // database being present.
	        adapter.fragment.refreshList();	
        }
	}
}
