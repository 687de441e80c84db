package com.sec.android.app.translator;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text-selection mode of the editor's input field: the mode opens with the standard selection
 * items, unchanged.
 */
class SelectionModeCallback implements ActionMode.Callback {

    final TextEditFragment fragment;

    SelectionModeCallback(TextEditFragment textEditFragment) {
        fragment = textEditFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
