package com.sec.android.app.translator;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Keeps accessibility actions and click events away from the text and check box inside phrase
 * rows.
 */
class ListAccessibilityDelegate extends View.AccessibilityDelegate {
    final PhrasesFragment fragment;
    ListAccessibilityDelegate(PhrasesFragment wrapper) {
        fragment = wrapper;
    }
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
          //Disabling Text View part of Child View in Phrases  list for Accessibility
          if( host instanceof TextView ) {
                         // For any TextView host the action is reported as not performed.
                         return false;
           }
           return super.performAccessibilityAction(host, action, args);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
            AccessibilityEvent event) {
        //Disabling Check Box part of Child View in Phrases  list for Accessibility
        if(child instanceof CheckBox) {
                if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                         // Click events from a CheckBox child are dropped; all other events pass
                         // through.
                         return false;
                 }
        }
        return super.onRequestSendAccessibilityEvent(host, child, event);
    }
}
