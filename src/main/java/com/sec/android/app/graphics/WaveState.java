package com.sec.android.app.graphics;

/**
 * States of VoiceWaveVI; transitionTo switches on them to choose which animation runs.
 */
public enum WaveState {
    INIT,
    WAVE,
    PROGRESS,
    STRING
}
