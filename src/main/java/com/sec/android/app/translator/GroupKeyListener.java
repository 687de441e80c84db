/*
 * Handles keys on the star checkbox of a group row. Left clears the checkbox's focusability and
 * gives focus to the list view. Right, up and down are consumed. Unlike ChildKeyListener, right is
 * swallowed here as well.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class GroupKeyListener implements View.OnKeyListener {
    final PhraseListAdapter adapter;
    final ViewGroup group;

    /**
     * @param phraseListAdapter the adapter
     * @param viewGroup the group view
     */
    GroupKeyListener(final PhraseListAdapter phraseListAdapter, final ViewGroup viewGroup) {
        this.adapter = phraseListAdapter;
        this.group = viewGroup;
    }

    @Override
    public boolean onKey(final View arg0, final int arg1, final KeyEvent arg2) {
        boolean result = false;
        switch (arg1) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            arg0.setFocusable(false);
            this.group.requestFocus();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Returning true stops these keys from moving focus off the checkbox. Keys that are
            // not listed return false and keep their default handling.
            result = true;
            break;
        default:
            break;
        }
        return result;
    }
}
