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
		if (adapter.fragment4.database != null) {
			cursor = (Cursor)adapter.getItem(position);
			if (cursor != null) {
				
				// The history _id is passed both to updateStarredState and to deleteStarred.
				int entryId = cursor.getInt(adapter.idColumn);
				
				if (checked){
					adapter.fragment4.database.updateStarredState(entryId, 1);
				} else {
					adapter.fragment4.database.deleteStarred(entryId);                	    
	                adapter.fragment4.stopSpeech();	
				}
			}
			
			// Just update the button states
        	if (adapter.fragment4.selectMenuItem != null && adapter.fragment4.sortMenuItem != null && adapter.fragment4.tableName.equals("Starred")){
        		if (adapter.fragment4.database.hasStarredEntries()) {
        			adapter.fragment4.selectMenuItem.setEnabled(true);
        			adapter.fragment4.sortMenuItem.setEnabled(true);
        		} else {
        			adapter.fragment4.selectMenuItem.setEnabled(false);
        		}
        	}
	                
	        // Rebinds the rows so each star matches the stored state.
	        adapter.fragment4.refreshList();	
        }
	}
}
