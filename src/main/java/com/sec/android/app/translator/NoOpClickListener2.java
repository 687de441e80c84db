package com.sec.android.app.translator;

import android.content.DialogInterface;

class  NoOpClickListener2 implements DialogInterface.OnClickListener 
{
    final  StarredCheckedListener listener;

    NoOpClickListener2( StarredCheckedListener listener)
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
