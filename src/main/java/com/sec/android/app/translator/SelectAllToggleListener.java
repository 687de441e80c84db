/*
 * Select-all control of SelectFragment. It empties checkedIds, toggles the checkbox unless the
 * click came from the checkbox itself, fills checkedIds with every adapter item id while checked,
 * then refreshes the selection UI, the list and the options menu.
 */
package com.sec.android.app.translator;

import android.view.View;

class SelectAllToggleListener implements View.OnClickListener {

    final SelectFragment fragment;

    SelectAllToggleListener(SelectFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View view) {
        // Cleared first so that select all rebuilds the set from the adapter instead of adding to
        // earlier picks.
        fragment.checkedIds.clear();
        // A click on the checkbox has already toggled it. Clicks from any other view toggle it
        // here.
        if (view.getId() != R.id.check_box_actionbar_select) {
            fragment.selectAllCheckBox.toggle();
        }

        if (fragment.selectAllCheckBox.isChecked() == true) {

            // Stores row ids, not positions: rows with ids 7, 9 and 12 put 7, 9 and 12 into
            // checkedIds.
            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                fragment.checkedIds.add(fragment.adapter.getItemId(i));
            }

        } else {
            fragment.checkedIds.clear();
        }

        fragment.updateSelectionUi();
        fragment.reloadCursor();
        // invalidateOptionsMenu makes the activity rebuild its options menu after the selection
        // changed.
        fragment.getActivity().invalidateOptionsMenu();
    }
}
