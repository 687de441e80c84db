/*
 * Stand-in for the vendor speech SDK's SpeechRecognizer (com.samsung.vsf) with its recognition and PDSS
 * servers, which are not available. It contacts no host and opens no microphone: what the user says is
 * the system property "vsf.utterance" (set by whoever starts the app, e.g. a test); unset or blank is
 * silence. It plays the listener's sequence as the SDK does, on the main looper: ready, beginning of
 * speech, RMS levels, end of speech after the EPD threshold of silence, then the result with the
 * property "utterance", or the no-speech error "6" when nothing was said. The utterances it recognised
 * are the voice data its server keeps until requestServerDataWipe erases them.
 */
package com.samsung.vsf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.vsf.recognition.RecognizerConstants;
import com.samsung.vsf.util.PLMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SpeechRecognizer {
    public static final String UTTERANCE_PROPERTY = "vsf.utterance";
    static final String ERROR_NO_SPEECH = "6";
    private static final long RMS_INTERVAL = 50L;
    private static final long NO_SPEECH_TIMEOUT = 5000L;
    private static final long SERVER_DELAY = 200L;
    private static final List<String> storedUtterances = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Config config;
    private RecognitionListener listener;
    private PLMUtils.PdssCallbacks pdssCallbacks;
    /** What is being said while a recognition runs, null otherwise. */
    private String pending;

    public static class Config {
        int epdThreshold = 1500;
        boolean rmsRequired;

        public Config setLocale(String locale) { return this; }
        public Config setIsRecordingRequired(boolean required) { return this; }
        public Config setIsSpeechDetectionNotificationRequired(boolean required) { return this; }
        public Config setEPDThresholdDuration(int millis) { epdThreshold = millis; return this; }
        public Config setSDKClientType(RecognizerConstants.Client client) { return this; }
        public Config setSamplingRate(int rate) { return this; }
        public Config setIsEncodingRequired(boolean required) { return this; }
        public Config setIsSpeechDetectionRequired(boolean required) { return this; }
        public Config setIsRMSRequired(boolean required) { rmsRequired = required; return this; }
        public Config setIsPCMDumpRequired(boolean required) { return this; }
        public Config setUsePLM(boolean use) { return this; }
        public Config setASRDictationModel(String model) { return this; }
    }

    private SpeechRecognizer(Config config) {
        this.config = config;
    }

    public static SpeechRecognizer createSpeechRecognizer(Context context, Config config) {
        return new SpeechRecognizer(config);
    }

    public void setListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        cancelRecognition();
        String said = System.getProperty(UTTERANCE_PROPERTY, "").trim();
        pending = said;
        handler.post(() -> listener.onReadyForSpeech(new Bundle()));
        long t = RMS_INTERVAL;
        if (said.isEmpty()) {
            for (; t < NO_SPEECH_TIMEOUT; t += RMS_INTERVAL) {
                postRms(t, 20f);
            }
        } else {
            handler.postDelayed(() -> listener.onBeginningOfSpeech(), t);
            for (int i = 0; i < said.length(); i++, t += RMS_INTERVAL) {
                char c = said.charAt(i);
                postRms(t, Character.isLetterOrDigit(c) ? 48f + c % 16 : 30f);
            }
            for (long end = t + config.epdThreshold; t < end; t += RMS_INTERVAL) {
                postRms(t, 20f);
            }
        }
        handler.postDelayed(() -> listener.onEndOfSpeech(), t);
        handler.postDelayed(() -> deliver(said), t + SERVER_DELAY);
    }

    private void postRms(long delay, float level) {
        if (config.rmsRequired) {
            handler.postDelayed(() -> listener.onRmsChanged(level), delay);
        }
    }

    private void deliver(String said) {
        pending = null;
        if (said.isEmpty()) {
            listener.onError(ERROR_NO_SPEECH);
            return;
        }
        synchronized (storedUtterances) {
            storedUtterances.add(said);
        }
        Properties properties = new Properties();
        properties.setProperty("utterance", said);
        listener.onResults(properties);
    }

    /** Ends listening now: what was said so far goes to the server. */
    public void stopListening() {
        String said = pending;
        if (said != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> deliver(said), SERVER_DELAY);
        }
    }

    public void cancelRecognition() {
        handler.removeCallbacksAndMessages(null);
        pending = null;
    }

    public void destroy() {
        cancelRecognition();
    }

    public void registerPDSSCallbacks(PLMUtils.PdssCallbacks callbacks) {
        pdssCallbacks = callbacks;
    }

    public void unregisterPDSSCallbacks() {
        pdssCallbacks = null;
    }

    public void requestServerDataWipe() {
        handler.postDelayed(() -> {
            synchronized (storedUtterances) {
                storedUtterances.clear();
            }
            if (pdssCallbacks != null) {
                pdssCallbacks.onPdsWipe(true);
            }
        }, SERVER_DELAY);
    }
}
