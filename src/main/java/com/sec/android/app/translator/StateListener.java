/*
 * Implementers get one call per speech event; no method takes arguments, so a listener keeps
 * whatever context it needs itself.
 */
package com.sec.android.app.translator;

/**
 * Callback of TtsHelper: engine ready, speech progress and audio focus loss.
 */
interface StateListener {
    void onReady();

    void onSpeakStart();

    void onSpeakDone();

    void onSpeakError();

    void onSpeakStopped();

    void onAudioFocusLost();
}
