/*
 * Cancel-button handler for the sort dialog. It does nothing, and the AlertDialog closes itself
 * when one of its buttons is pressed.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;

class  NoOpDialogListener implements DialogInterface.OnClickListener 
{
    final  SortDialogFragment dialog;

    NoOpDialogListener( SortDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) 
    {
		
	}
}
