/*
 * On the first layout callback of the view it is registered on, the listener unregisters itself
 * and starts VoiceWaveVI's foregroundWave, if one is set.
 */
package com.sec.android.app.graphics;

import android.view.View;

/**
 * Starts the foreground wave once it has been laid out, so it has a size to place its points in.
 */
class ForegroundLayoutChangeListener implements View.OnLayoutChangeListener {
    final VoiceWaveVI waveView;

    ForegroundLayoutChangeListener(VoiceWaveVI waveView) {
        this.waveView = waveView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removed first, even when foregroundWave is null, so later layout changes never start the
        // wave again.
        v.removeOnLayoutChangeListener(this);
        if (waveView.foregroundWave != null) {
            waveView.foregroundWave.start();
        }
    }
}
