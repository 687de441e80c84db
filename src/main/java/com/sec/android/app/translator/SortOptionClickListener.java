/*
 * Saves the sort choice picked in SortDialogFragment under the preference key for the current list
 * type, refreshes the HistoryFragment in right_frame, and closes the dialog.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class  SortOptionClickListener implements DialogInterface.OnClickListener 
{
    final  SortDialogFragment dialog;
	final SharedPreferences preferences;
    
    SortOptionClickListener( SortDialogFragment dialog, SharedPreferences preferences)
    {
        this.dialog = dialog;
        this.preferences = preferences;
    }
	
	@Override
	public void onClick(DialogInterface arg0, int which) {
		
		// The stored value differs from the entry index. Index 0 stores 3, 1 stores 4, 2 stores 1,
		// and 3 stores 2. A listType that is neither History nor Starred writes nothing.
		switch (which) {
			case 0: {
				
				SharedPreferences.Editor editor = preferences.edit();

				if ("History".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_history", 3);
				} else if ("Starred".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_starred", 3);
				}
				editor.commit();
				
				break;
			}
			case 1: {
				
				SharedPreferences.Editor editor = preferences.edit();

				if ("History".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_history", 4);
				} else if ("Starred".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_starred", 4);
				}
				editor.commit();
				
				break;
			}
			case 2: {
				
				SharedPreferences.Editor editor = preferences.edit();

				if ("History".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_history", 1);
				} else if ("Starred".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_starred", 1);
				}
				editor.commit();
				
				break;
			}
			case 3: { // Frequency list available in Starred only
				
				SharedPreferences.Editor editor = preferences.edit();

				if ("Starred".equals(SortDialogFragment.listType)){
					editor.putInt("key_sort_order_starred", 2);
				}
				// Commit runs even when no value was put, so a History list choosing this entry
				// changes nothing but is still refreshed.
				editor.commit();

				break;
			}
		}

		
		// The list is refreshed only when right_frame holds a HistoryFragment, after the
		// preference is committed.
		FragmentManager fm = dialog.getFragmentManager();
		Fragment targetFragment = fm.findFragmentById(R.id.right_frame);

		if (targetFragment != null && targetFragment instanceof HistoryFragment) {
			((HistoryFragment)targetFragment).refreshList();
		}

		// Allowing state loss lets the dismiss go through even after the activity has saved its
		// state.
		dialog.dismissAllowingStateLoss();
	}
}
