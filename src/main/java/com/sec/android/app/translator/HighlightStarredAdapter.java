/*
 * Shows favourite rows with the search query highlighted in both texts. It extends
 * StarredCursorAdapter, so star state, focus and listeners come from there. The text it sets
 * replaces the superclass's plain text through Html.fromHtml.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter for the List items in Favourite List with highlighted text
 */
class HighlightStarredAdapter extends StarredCursorAdapter 
{    
	
    private String query;
    
    public HighlightStarredAdapter(  HistoryFragment fragment, Context context, Cursor cursor, String query) {
        super(fragment,context, cursor);
        this.query = query;
    }
    
    public void swapCursorWithQuery(Cursor cursor, String query) {
    	// The cursor and query are replaced together, so later getView calls highlight against the
    	// new query.
    	this.swapCursor(cursor);
    	this.query = query;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View result = super.getView(position, convertView, parent);

		// The ViewHolder is the one CursorListAdapter attached as the view's tag.
		ViewHolder holder = (ViewHolder) result.getTag();
		
		Cursor cursor = (Cursor)getItem(position);

		if (cursor != null) {
			String text;
			String queriedText;

			int textLength = fragment.getResources().getInteger(R.integer.list_item_collapse_text_length_max);
			
			text = (cursor.getString(sourceTextColumn)).substring(0, 
					Math.min((cursor.getString(sourceTextColumn)).length(), textLength));
			// The text is cut to the resource length before highlighting, and the result is read
			// as HTML markup.
			queriedText = fragment.highlightMatches(text, query);
			holder.textViewSourceText.setText(Html.fromHtml(queriedText));
			 
			text = (cursor.getString(targetTextColumn)).substring(0, 
					Math.min((cursor.getString(targetTextColumn)).length(), textLength));
			queriedText = fragment.highlightMatches(text, query);
			holder.textViewTargetText.setText(Html.fromHtml(queriedText));
		}
		
		return result;
	}
}
