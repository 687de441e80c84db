/*
 * Keeps click accessibility events raised by a CustomCheckBox inside a list row from reaching the
 * row's parent, while every other event passes through the normal path. CursorListAdapter installs
 * one on each row's layout.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class  CheckBoxAccessibilityDelegate extends View.AccessibilityDelegate 
{
    final  CursorListAdapter adapter;

    CheckBoxAccessibilityDelegate(  CursorListAdapter adapter) 
    {
        this.adapter = adapter;
    }
    
	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event)  
	{
		if(child instanceof CustomCheckBox)
    	{
    		// Returning false drops the event, so a click on the star box is not reported as a
    		// click on the whole row.
    		if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED)
    		{
                return false;
    		}
    	}
	
		return super.onRequestSendAccessibilityEvent(host, child, event);
	}
}
