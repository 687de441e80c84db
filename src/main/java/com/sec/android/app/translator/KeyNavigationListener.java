/*
 * Handles the right D-pad key on the selected phrase row. Focus moves into the row's star checkbox
 * or, if the row has no checkbox, into its read-out button.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

class KeyNavigationListener implements View.OnKeyListener {

    final PhrasesFragment fragment;

    KeyNavigationListener(PhrasesFragment wrapper) {
        fragment = wrapper;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // With no row selected, every key is left unhandled.
        View selectedView = fragment.phrasesList.getSelectedView();
        if (selectedView != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    CustomCheckBox check = (CustomCheckBox) selectedView
                            .findViewById(R.id.check_box_starred_at_listitem);
                    ImageButton speaker = (ImageButton) selectedView
                            .findViewById(R.id.image_button_readout_at_listitem_child);
                    // The checkbox takes priority over the speaker. It is made focusable and set
                    // as the key view's right-hand focus target, so later right presses lead to it
                    // as well.
                    if (check != null) {
                        check.setFocusable(true);
                        v.setNextFocusRightId(check.getId());
                        check.requestFocus();
                        return true;
                    } else if (speaker != null) {
                        speaker.setFocusable(true);
                        speaker.requestFocus();
                        return true;
                    }
                    // Right presses on a row with neither control, and all other keys, return
                    // false so default key handling continues.
                    break;

            }
        }
        return false;
    }
};
