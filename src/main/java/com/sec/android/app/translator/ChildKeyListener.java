/*
 * Handles keys on the readout button of a child row. Left hands focus back to the parent list
 * view, up and down are swallowed, and every other key keeps its default handling.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class ChildKeyListener implements View.OnKeyListener {
    final PhraseListAdapter adapter;
    final ViewGroup parent;

    /**
     * @param phraseListAdapter the adapter
     * @param viewGroup the parent view
     */
    ChildKeyListener(final PhraseListAdapter phraseListAdapter, final ViewGroup viewGroup) {
        this.adapter = phraseListAdapter;
        this.parent = viewGroup;
    }

    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            // Focusability is cleared before the parent asks for focus. getChildView also makes
            // these buttons unfocusable on each bind.
            v.setFocusable(false);
            this.parent.requestFocus();
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Returning true consumes up and down, so they do not move focus away from the button.
            // Right falls to default and returns false.
            result = true;
            break;
        default:
            break;
        }
        return result;
    }
}
