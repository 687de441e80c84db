/*
 * true from onCreateActionMode lets the mode start. onPrepareActionMode returns false because the
 * menu is never changed, and onActionItemClicked returns false so every item keeps its default
 * handling.
 */
package com.sec.android.app.translator;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Text-selection mode of an input field (the editor's, and the phrases search field through
 * SelectionActionCallback): the mode opens with the standard selection items, unchanged.
 */
class SelectionModeCallback implements ActionMode.Callback {

    final BaseFragment fragment;

    SelectionModeCallback(BaseFragment owner) {
        fragment = owner;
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
