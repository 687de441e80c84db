/*
 * Tells a DialogActivity to notify its fragment when something is about to take over the screen or
 * audio. That means an incoming call that starts ringing, or a calendar alert, alarm or timer
 * going off. Other phone states, such as off-hook or idle, are ignored.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class DialogCallReceiver extends BroadcastReceiver {

    final DialogActivity activity;

    DialogCallReceiver(DialogActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                // Assumes the phone-state broadcast carries extras. The state is compared
                // case-insensitively with the ringing value.
                String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state)) {
                    activity.notifyFragment();
                }
            } else if ("com.android.calendar.SEND_ALERTINFO_ACTION".equals(action) ||
                       "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT".equals(action) ||
                       "com.sec.android.app.clockpackage.timer.TIMER_STARTED_IN_ALERT".equals(action)) {
                activity.notifyFragment();
            }
        }
    }
}
