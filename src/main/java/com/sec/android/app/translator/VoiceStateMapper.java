/*
 * Gives each RecognizerState constant a distinct nonzero case number (IDLE 1, LISTENING 2,
 * RECOGNIZING 3), indexed by ordinal. A slot that is never assigned stays 0. Each assignment is
 * guarded on its own, so a constant missing at run time leaves only its own slot unset.
 */
package com.sec.android.app.translator;

class VoiceStateMapper {
    static final int[] STATE_CASES = new int[RecognizerState.values().length];

    static {
        try {
            STATE_CASES[RecognizerState.IDLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            STATE_CASES[RecognizerState.LISTENING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            STATE_CASES[RecognizerState.RECOGNIZING.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
