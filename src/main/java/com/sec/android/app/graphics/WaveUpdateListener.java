/*
 * Drives fades from a running float animator: each frame's value is stored as startProgress on the
 * VoiceWaveVI and turned into an alpha that depends on the view's state.
 */
package com.sec.android.app.graphics;

import android.animation.ValueAnimator;

class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceWaveVI waveView;

    WaveUpdateListener(VoiceWaveVI waveView) {
        this.waveView = waveView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.waveView.startProgress = ((Float) animation.getAnimatedValue()).floatValue();
        switch (this.waveView.state) {
            case WAVE:
                this.waveView.applyAlpha(this.waveView.startProgress);
                return;
            case PROGRESS:
                // Fades out against the last finished level, e.g. endProgress 1 and value 0.25
                // give alpha 0.75.
                this.waveView.applyAlpha(this.waveView.endProgress * (1.0f - this.waveView.startProgress));
                return;
            case STRING:
                this.waveView.asrTextView.setAlpha(this.waveView.startProgress);
                this.waveView.asrTextView.invalidate();
                return;
            default:
                return;
        }
    }
}
