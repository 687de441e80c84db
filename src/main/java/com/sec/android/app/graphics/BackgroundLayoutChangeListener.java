/*
 * On the first layout callback of the view it is registered on, the listener unregisters itself
 * and starts VoiceWaveVI's backgroundWave, if one is set.
 */
package com.sec.android.app.graphics;

import android.view.View;

/**
 * Starts the background wave once it has been laid out, so it has a size to place its points in.
 */
class BackgroundLayoutChangeListener implements View.OnLayoutChangeListener {
    final VoiceWaveVI waveView;

    BackgroundLayoutChangeListener(VoiceWaveVI waveView) {
        this.waveView = waveView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removed first, even when backgroundWave is null, so later layout changes never start the
        // wave again.
        v.removeOnLayoutChangeListener(this);
        if (waveView.backgroundWave != null) {
            waveView.backgroundWave.start();
        }
    }
}
