/*
 * Negative-button handler for a dialog tied to a StarredCheckedListener. It keeps that listener
 * but adds no action to the click.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class  StarredFullCancelListener implements DialogInterface.OnClickListener 
{
    /**
     * onClick never reads this reference.
     */
    final  StarredCheckedListener listener;

    StarredFullCancelListener( StarredCheckedListener listener)
    {
        this.listener = listener;
    }
    
	/**
	 * Cancel only closes the dialog. The checkbox was already unchecked when the dialog was shown.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
