/*
 * Drag selection for SelectFragment. Start creates selectedPositions, each crossed position
 * toggles in it, and stop flips checkedIds for every position left, then refreshes and empties the
 * list. Positions become ids through adapter.getItemId only at stop, so the adapter must still
 * hold the same rows.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.android.widget.SemOnMultiSelectedListener;

import java.util.ArrayList;

/**
 * Records which positions a drag passes over and toggles their checked state when the drag ends.
 */
class SelectMultiSelectListener implements SemOnMultiSelectedListener {
	final SelectFragment fragment;

	SelectMultiSelectListener(SelectFragment selectFragment) {
		fragment = selectFragment;
	}

	@Override
	public void onMultiSelected(AdapterView<?> aparent, View aview, int aposition, long aid,
			boolean adeterminateMode, boolean afromUI, boolean acanSelectMultiple) {

		// A position passed twice in one drag cancels itself out.
		if (fragment.selectedPositions.contains(aposition)) {
			// Integer.valueOf makes remove match by value; remove(int) would remove by index.
			fragment.selectedPositions.remove(Integer.valueOf(aposition));
		} else {
			fragment.selectedPositions.add(aposition);
		}
	}

	@Override
	public void onMultiSelectStart(int afirstSelectedPosition, int alastSelectedPosition) {
		// Creates the position list lazily; onMultiSelected relies on this having run first.
		if (fragment.selectedPositions == null)
			fragment.selectedPositions = new ArrayList<Integer>();
	}

	@Override
	public void onMultiSelectStop(int afirstSelectedPosition, int alastSelectedPosition) {

		// Toggle the checked state of every position touched during the drag
		for (Integer position : fragment.selectedPositions) {
			// Example: positions [2, 5] with ids 20 and 50, and checkedIds holding 20, end with
			// only 50 checked.
			if (fragment.checkedIds.contains(fragment.adapter.getItemId(position))) {
				fragment.checkedIds.remove(Long.valueOf(fragment.adapter.getItemId(position)));
			}else{
				fragment.checkedIds.add(fragment.adapter.getItemId(position));
			}
		}

		// Reloads so rows redraw their checkboxes from checkedIds.
		fragment.reloadCursor();
		// Runs after reloadCursor here, the opposite order to SelectAllToggleListener.
		fragment.updateSelectionUi();

		// Cleared so the next drag starts empty.
		fragment.selectedPositions.clear();

		// invalidateOptionsMenu makes the activity rebuild its options menu for the new selection.
		fragment.getActivity().invalidateOptionsMenu();
	}

}
