/*
 * Closes the voice input activity when the phone starts ringing, removing its pending messages
 * before finish is called.
 */
package com.sec.android.app.translator;

import android.telephony.PhoneStateListener;

class PhoneCallListener extends PhoneStateListener {
    final VoiceInputActivity activity;

    PhoneCallListener(VoiceInputActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // 1 is TelephonyManager.CALL_STATE_RINGING, so idle and off-hook changes are ignored.
        if (state == 1) {
            activity.removeAllMessages();
            activity.finish();
        }
    }
}
