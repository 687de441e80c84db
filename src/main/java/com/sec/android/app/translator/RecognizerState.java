/*
 * The three recognizer phases that setState receives; VoiceStateMapper gives each one a case
 * number.
 */
package com.sec.android.app.translator;

enum RecognizerState {
    IDLE,
    LISTENING,
    RECOGNIZING
}
