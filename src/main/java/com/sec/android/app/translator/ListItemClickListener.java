/*
 * Opens a tapped history or favourite row. It fetches the row again by id from the fragment's
 * database, hands the four language and text values to the fragment, and logs an event. For
 * favourites it also increments the entry's frequency. The event codes depend on the table and on
 * whether the search box is empty.
 */
package com.sec.android.app.translator;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.sec.android.app.translator.log.LogManager;

class  ListItemClickListener implements AdapterView.OnItemClickListener 
{
    final HistoryFragment fragment;

    ListItemClickListener(HistoryFragment fragment)
    {
        this.fragment = fragment;
    }
    
	@Override
	public void onItemClick(AdapterView  parent, View v, int position, long entryId) {
		String sourceText = null, sourceLang = null, targetText = null, targetLang = null;
		
		Cursor cursor = null;
		// Any tableName other than "History" reads the starred table. The adapter's long id is
		// narrowed to int for the lookup.
		if (fragment.tableName.equals("History"))
			cursor = fragment.database.getHistoryById((int)entryId);
		else
			cursor = fragment.database.getStarredById((int)entryId);
			
		// If the lookup returns null, returnResult below still runs, with all four values null.
		if (cursor != null){
			
			// Only a tableName of exactly "Starred" updates frequency, using the full long id
			// rather than the narrowed one.
			if (fragment.tableName.equals("Starred")) {
				fragment.database.incrementFrequency(entryId);
			}
			
		    int sourceLangColumn = cursor.getColumnIndex("sourcelang");
		    int sourceTextColumn = cursor.getColumnIndex("sourcetext");
		    int targetLangColumn = cursor.getColumnIndex("targetlang");
		    int targetTextColumn = cursor.getColumnIndex("targettext");
		    
		    // Only the first row is read. The cursor is closed here because this method obtained
		    // it.
		    cursor.moveToFirst();
		    sourceLang = cursor.getString(sourceLangColumn);
		    sourceText = cursor.getString(sourceTextColumn);
		    targetLang = cursor.getString(targetLangColumn);
		    targetText = cursor.getString(targetTextColumn);
		    cursor.close();
		}
			    
	    // Runs even when no row was found, passing null for every value.
	    fragment.returnResult(sourceLang, sourceText, targetLang, targetText);

    	// Four cases, from table (History or not) and empty or non-empty search query, each send a
    	// different pair of codes along with the languages.
    	if (fragment.tableName.equals("History")){
        	if (fragment.searchView.getQuery().length() == 0) {
        		LogManager.getInstance().addEventLog("2000", "2171", sourceLang, targetLang);
        	} else {
        		LogManager.getInstance().addEventLog("2000", "3191", sourceLang, targetLang);
        	}
        } else {
        	if (fragment.searchView.getQuery().length() == 0) {
        		LogManager.getInstance().addEventLog("3000", "2172", sourceLang, targetLang);
        	} else {
        		LogManager.getInstance().addEventLog("3000", "3192", sourceLang, targetLang);
        	}
        }
	}
}
