/*
 * Resets a VoiceWaveVI's animation state when its wave animator finishes or is cancelled, then
 * tidies up by the view's current state. For STRING it drops the text view's mask, redraws it and
 * schedules auto-hide. For PROGRESS it stops and detaches the foreground wave. WaveUpdateListener
 * writes startProgress while the animation runs, and this listener reads it on cancel.
 */
package com.sec.android.app.graphics;

import android.animation.Animator;

class WaveAnimatorListener implements Animator.AnimatorListener {
    final VoiceWaveVI waveView;

    WaveAnimatorListener(VoiceWaveVI waveView) {
        this.waveView = waveView;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Acts only while the view still holds an animator. Android delivers onAnimationEnd after
        // onAnimationCancel, and cancel has already cleared waveAnimator. A cancelled run
        // therefore keeps the endProgress that cancel chose instead of jumping to 1.
        if (this.waveView.waveAnimator != null) {
            this.waveView.endProgress = 1.0f;
            this.waveView.waveAnimator = null;
            switch (this.waveView.state) {
                case STRING:
                    this.waveView.asrTextView.setMaskView(null);
                    this.waveView.asrTextView.invalidate();
                    this.waveView.asrTextView.scheduleAutoHide();
                    return;
                case PROGRESS:
                    if (this.waveView.foregroundWave != null) {
                        this.waveView.foregroundWave.stop();
                        this.waveView.removeView(this.waveView.foregroundWave);
                        this.waveView.foregroundWave = null;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onAnimationCancel(Animator animation) {
        this.waveView.endProgress = this.waveView.startProgress;
        this.waveView.waveAnimator = null;
        switch (this.waveView.state) {
            case STRING:
                this.waveView.asrTextView.setMaskView(null);
                this.waveView.asrTextView.invalidate();
                this.waveView.asrTextView.scheduleAutoHide();
                return;
            case PROGRESS:
                if (this.waveView.foregroundWave != null) {
                    this.waveView.foregroundWave.stop();
                    this.waveView.removeView(this.waveView.foregroundWave);
                    this.waveView.foregroundWave = null;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
