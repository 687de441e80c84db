/*
 * Stand-in for the vendor speech SDK's RecognitionListener (com.samsung.vsf), which is not available:
 * the callbacks a client of SpeechRecognizer receives, as VoiceInputActivity implements them.
 */
package com.samsung.vsf;

import android.os.Bundle;

import java.util.Properties;

public interface RecognitionListener {
    void onReadyForSpeech(Bundle params);

    void onBeginningOfSpeech();

    void onBufferReceived(short[] buffer);

    void onRmsChanged(float rmsdB);

    void onEndOfSpeech();

    void onPartialResults(Properties properties);

    /** The recognised text is the property "utterance". */
    void onResults(Properties properties);

    void onError(String errorMessage);

    void onErrorString(String errorString);
}
