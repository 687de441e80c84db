package com.sec.android.app.translator;

import android.content.DialogInterface;

class  RemoveStarredClickListener implements DialogInterface.OnClickListener 
{
    final  StarredCheckedListener listener;

    RemoveStarredClickListener( StarredCheckedListener listener)
    {
        this.listener = listener;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Remove answers the full-favourites dialog by opening the select screen on Starred in
		// delete mode.
		listener.adapter.fragment.openSelectScreen("Starred", 2, TranslatorConstants.cachedPhrases, 0);
	}
}
