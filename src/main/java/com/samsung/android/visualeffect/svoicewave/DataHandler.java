/*
 * Delivers each queued float array to the owning view's calStep, then asks that view to redraw, on
 * this handler's looper thread.
 */
package com.samsung.android.visualeffect.svoicewave;

import android.os.Handler;
import android.os.Message;

class DataHandler extends Handler {
    final VoiceWaveEffect owner;

    DataHandler(VoiceWaveEffect owner) {
        this.owner=owner;
    }

    @Override
    public void handleMessage(Message msg) {
        float[] data = (float[]) msg.obj;
        owner.calStep(data);
        owner.invalidate();
    }
}
