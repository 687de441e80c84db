/*
 * OK button of the delete dialog. It deletes each checked id from the History table, or from
 * Starred for any other table, then requeries with the current sort order and swaps the new cursor
 * in. It then clears the selection, refreshes the list and menu, sets a deletion result and
 * returns to the list.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	
	final SelectFragment fragment;

	DeleteConfirmListener(SelectFragment sel) {
		fragment = sel;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Cursor curr = null;
		if (fragment.tableName.equals("History")) {
			for (int i = 0; i < fragment.checkedIds.size(); i++) {
				long itemId = (Long) fragment.checkedIds.get(i);
				fragment.historyDb.deleteHistory((int) itemId);
			}
			
			curr = fragment.historyDb.getHistory(fragment.getHistorySortOrder());
			
		} else {
			for (int i = 0; i < fragment.checkedIds.size(); i++) {
				long itemId = (Long) fragment.checkedIds.get(i);
				fragment.historyDb.deleteStarred((int) itemId);
			}
			
			curr = fragment.historyDb.getStarred(fragment.getStarredSortOrder());
		}
		
		// If the requery gives no cursor, the selection and the screen are left as they are.
		if (curr != null) {
			fragment.adapter.changeCursor(curr);

			fragment.checkedIds.clear();

			Activity activity = fragment.getActivity();
			if(activity != null) {
				activity.runOnUiThread(new DeleteNotifyRunnable(this));
				activity.invalidateOptionsMenu();
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected_type", 2));
			}

			fragment.returnToList();
		}
	}
}
