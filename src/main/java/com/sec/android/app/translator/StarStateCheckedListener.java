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
				
		// Without a database, nothing is changed or refreshed.
		if (adapter.historyFragment.database != null) {
			cursor = (Cursor)adapter.getItem(position);
			if (cursor != null) {
				
				// The history _id is passed both to updateStarredState and to deleteStarred.
				int entryId = cursor.getInt(adapter.idColumn);
				
				if (checked){
					adapter.historyFragment.database.updateStarredState(entryId, 1);
				} else {
					adapter.historyFragment.database.deleteStarred(entryId);                	    
	                adapter.historyFragment.stopSpeech();	
				}
			}
			
			// Just update the button states
        	if (adapter.historyFragment.selectMenuItem != null && adapter.historyFragment.sortMenuItem != null && adapter.historyFragment.tableName.equals("Starred")){
        		if (adapter.historyFragment.database.hasStarredEntries()) {
        			adapter.historyFragment.selectMenuItem.setEnabled(true);
        			adapter.historyFragment.sortMenuItem.setEnabled(true);
        		} else {
        			adapter.historyFragment.selectMenuItem.setEnabled(false);
        		}
        	}
	                
	        // Rebinds the rows so each star matches the stored state.
	        adapter.historyFragment.refreshList();	
        }
	}
}
