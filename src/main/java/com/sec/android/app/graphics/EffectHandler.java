/*
 * Frame loop for a VoiceWaveEffect: while frameCount is positive, each message uses one frame,
 * invalidates the effect and reposts itself after updateRate milliseconds, so the loop stops at
 * zero.
 */
package com.sec.android.app.graphics;

import android.os.Handler;
import android.os.Message;

class EffectHandler extends Handler {
    final VoiceWaveEffect effect;

    EffectHandler(VoiceWaveEffect effect) {
        this.effect = effect;
    }

    @Override
    public void handleMessage(Message msg) {
        if (effect.frameCount > 0) {
            effect.frameCount--;
            effect.invalidate();
            effect.handler.sendEmptyMessageDelayed(0, (long) effect.updateRate);
        }
    }
}
