package com.sec.android.app.graphics;

/**
 * Show and hide hooks for the ASR animation; VoiceWaveVI implements them.
 */
public interface AsrAnimCallback {

    void showAsrAnim();

    void hideAsrAnim();
}
