/*
 * Builds the single-choice sort dialog for the history or favourite list. The list type is held in
 * a static field shared with SortOptionClickListener. The current order clause, read from the
 * HistoryFragment in right_frame, picks the preselected entry, and a choice is saved by
 * SortOptionClickListener.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class SortDialogFragment extends DialogFragment {
	/**
	 * Static, so it survives across instances and is read by SortOptionClickListener. It keeps the
	 * last value set until newInstance replaces it.
	 */
	static String listType = null;	

	/**
	 * Setting a non-null type here bypasses the fallback to the fragment's tableName in
	 * onCreateDialog.
	 */
	static SortDialogFragment newInstance(String list){
		SortDialogFragment f = new SortDialogFragment();
		listType = list;
		return f;
	}
	
	@SuppressWarnings("deprecation")
	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState){
		int sortOption;
		
		Activity activity = getActivity();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);		
		builder.setTitle(R.string.sortby);
		
		FragmentManager fm = getFragmentManager();
		// The HistoryFragment in right_frame supplies the table name and current sort order. When
		// it is missing, the order stays at "_id DESC".
		Fragment targetFragment = fm.findFragmentById(R.id.right_frame);

		String[] entries = getResources().getStringArray(R.array.sort_by_entries_3);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
		String sortOrder = "_id DESC";

		// Only a null type is filled from the fragment, for example when the dialog was shown
		// without newInstance.
		if (listType == null && targetFragment != null && targetFragment instanceof HistoryFragment) {
			listType = ((HistoryFragment)targetFragment).tableName;
		}
		
		if ("History".equals(listType)) {
			entries = getResources().getStringArray(R.array.sort_by_entries_3);
			if (targetFragment != null && targetFragment instanceof HistoryFragment) {
				sortOrder = ((HistoryFragment)targetFragment).historySortOrder();
			}
		} else if ("Starred".equals(listType)) {
			entries = getResources().getStringArray(R.array.sort_by_entries_4);
			if (targetFragment != null && targetFragment instanceof HistoryFragment) {
				sortOrder = ((HistoryFragment)targetFragment).starredSortOrder();
			}
		} 

		// Maps the order clause to a checked entry: "_id DESC" to 0, "_id ASC" to 1, the localized
		// source text order to 2, and "frequency DESC" to 3. Any other clause falls back to 0.
		if (sortOrder.equals("sourcetext COLLATE LOCALIZED ASC")){
			sortOption = 2;
		} else if (sortOrder.equals("frequency DESC")){
			sortOption = 3;
		} else if (sortOrder.equals("_id DESC")){
			sortOption = 0;
		} else if (sortOrder.equals("_id ASC")){
			sortOption = 1;
		} else {
			sortOption = 0;
		}

		builder.setSingleChoiceItems( entries, sortOption, new SortOptionClickListener(this, sharedPreferences) );
		builder.setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this));
		
		AlertDialog dialog = builder.create();
		// A touch outside closes the dialog without calling either listener.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}	
}
