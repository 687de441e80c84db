package com.sec.android.app.translator;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text-selection mode of the phrases search field: the mode opens with the standard selection
 * items, unchanged.
 */
class SelectionActionCallback implements ActionMode.Callback {

    final PhrasesFragment fragment;

    SelectionActionCallback(PhrasesFragment wrapper) {
        fragment = wrapper;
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
