/*
 * Drives the redraws after stop: each message decrements the owner's mDownCnt, invalidates it and
 * reposts itself after mFPS_MS milliseconds, until the count reaches zero.
 */
package com.samsung.android.visualeffect.svoicewave;

import android.os.Handler;
import android.os.Message;

class StopHandler extends Handler {
    final VoiceWaveEffect owner;
    StopHandler(VoiceWaveEffect owner) {
        this.owner=owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.mDownCnt > 0) {
            owner.mDownCnt--;
            owner.invalidate();
            owner.mStopHandler.sendEmptyMessageDelayed(0, (long) owner.mFPS_MS);
        }
    }
}
