/*
 * Handles D-pad keys while a row's star CustomCheckBox has focus. Left hands focus back to the
 * row's parent view, and up or down are swallowed so focus cannot leave the box vertically.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

class  CheckBoxKeyListener implements View.OnKeyListener 
{
    final  CursorListAdapter adapter;
	final ViewGroup parentGroup;

    CheckBoxKeyListener( CursorListAdapter adapter, ViewGroup parent) 
    {
        this.adapter = adapter;
	 this.parentGroup= parent;
    }
    
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean consumed = false;
		
		switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                // Clearing focusability keeps the box out of focus search until
                // ListItemKeyListener makes it focusable again on a right press. The key is still
                // reported as not consumed.
                v.setFocusable(false);
                parentGroup.requestFocus();
                break;
            }
			// Consuming up and down stops the list from moving focus to another row's box.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
            {
                consumed = true;
                break;
            }
		}

		return consumed;
	}
}
