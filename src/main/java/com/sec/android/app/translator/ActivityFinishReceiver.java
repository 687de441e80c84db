/*
 * Closes the voice input activity when a broadcast reports that the main fragment finished or that
 * a fullscreen activity opened, removing its pending messages before finish is called.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
    final VoiceInputActivity activity;

    ActivityFinishReceiver(VoiceInputActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action must be non-null; any other action is ignored.
        if (action.equals("com.sec.android.app.translator.MAIN_FRAGMENT_FINISHED")
                || action.equals("com.sec.android.app.translator.FULLSCREEN_ACTIVITY_OPENED")) {
            activity.removeAllMessages();
            activity.finish();
        }
    }
}
