/*
 * Receives keypad info broadcasts. On the action "ResponseAxT9Info" it copies the visible-window
 * and movable-keypad extras into the owning MainFragment, using false when an extra is absent, and
 * posts message 11 to its handler after 500 ms. Other actions are ignored.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AxT9InfoReceiver extends BroadcastReceiver {

    AxT9InfoReceiver(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    public void onReceive(Context context, Intent intent) {
        boolean isVisibleWindow = intent.getAction().equals("ResponseAxT9Info");
        if (isVisibleWindow) {
            this.owner.axT9Visible = intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
            this.owner.axT9Movable = intent.getBooleanExtra("AxT9IME.isMovableKeypad", false);
            this.owner.handler.sendEmptyMessageDelayed(11, 500L);
        }
    }

    final MainFragment owner;
}
