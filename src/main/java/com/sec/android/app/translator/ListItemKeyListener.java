/*
 * Moves D-pad focus from the list's selected row into its child controls. Right focuses the row's
 * star box, and left focuses the row's readout button when that view exists. Other keys, or a list
 * with no selected view, return false so the list handles them.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

class  ListItemKeyListener implements  View.OnKeyListener 
{
    final HistoryFragment fragment;

    ListItemKeyListener(HistoryFragment fragment)
    {
        this.fragment = fragment;
    }
    
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Uses the list's selected row rather than v, since v is the list that received the key.
		View selectedItem = fragment.listView.getSelectedView();
		
		if (selectedItem != null){
			switch(keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT: {
					CustomCheckBox checkBox = (CustomCheckBox)selectedItem.findViewById(R.id.check_box_starred_at_listitem);
					if (checkBox != null) {
						checkBox.setFocusable(true);
						// The box is made focusable first because CursorListAdapter binds it as
						// non-focusable, and requestFocus would otherwise fail.
						v.setNextFocusRightId(checkBox.getId());
						checkBox.requestFocus();
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT: {
					ImageButton readoutButton = (ImageButton)selectedItem.findViewById(R.id.image_button_readout_at_listitem_child);
					if (readoutButton != null) {
						readoutButton.setFocusable(true);
						readoutButton.requestFocus();
						return true;
					}
					break;
				}
			}
		}
		return false;
	}
}
