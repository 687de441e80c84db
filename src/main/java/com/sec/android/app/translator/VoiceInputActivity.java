/*
 * Runs a transparent voice-input popup that records speech through the recognizer SDK, draws a
 * wave from RMS levels and returns either recognized text or an error message as its activity
 * result. onCreate sets up the panel, sounds and listeners and then posts message 0.
 * startRecognizer builds the recognizer and schedules follow-up messages, and recognizer callbacks
 * pass work on through handler message codes or runOnUiThread. setState moves between IDLE,
 * LISTENING and RECOGNIZING and manages audio focus, Bluetooth SCO and a wake lock. The flags
 * recognitionActive and awaitingResult decide which callbacks take effect.
 */
package com.sec.android.app.translator;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.vsf.RecognitionListener;
import com.samsung.vsf.SpeechRecognizer;
import com.samsung.vsf.recognition.RecognizerConstants;
import com.sec.android.app.graphics.DoubleArcProgress;
import com.sec.android.app.graphics.MainVI;
import com.sec.android.app.graphics.Marker;
import com.sec.android.app.graphics.WaveState;
import com.sec.android.app.translator.log.LogManager;

import java.util.ArrayList;
import java.util.Properties;

public class VoiceInputActivity extends Activity implements CompoundButton.OnCheckedChangeListener, RecognitionListener, Marker {
    /**
     * Registered in onCreate for two app broadcast actions and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new ActivityFinishReceiver(this);
    /**
     * Attached for call-state changes in onCreate and detached with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneListener = new PhoneCallListener(this);

    /**
     * These static flags are read when startRecognizer builds the config, so changing one affects
     * every recognizer created afterwards, in any instance.
     */
    public static boolean recordingRequired = true;
    public static boolean speechDetectionRequired = true;
    public static boolean encodingRequired = true;

    private MainVI waveView;
    private LinearLayout backgroundLayout;
    private RelativeLayout sourcePanel;
    private RelativeLayout targetPanel;
    private VoiceHandler handler;
    private AudioManager audioManager;
    private SoundPool startSound;
    private int startSoundId;
    private SoundPool stopSound;
    private int stopSoundId;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private BluetoothHeadset bluetoothHeadset;
    private TelephonyManager telephonyManager;
    private String language;
    private String promptText;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    SpeechRecognizer speechRecognizer;
    /**
     * Only setState changes this field. onResults and onRmsChanged read it to decide whether to
     * act.
     */
    private RecognizerState state = RecognizerState.IDLE;
    /**
     * Set from onError, or to "no_detect_speech" when the trimmed result is empty.
     * handleRecognizerError first tries to parse it as a number.
     */
    private String recognizerError;
    private String utterance;
    /**
     * Ring of 100 scaled RMS values. rmsIndex is wrapped to 0 before a write once it reaches 100.
     */
    private short[] rmsSamples = new short[100];
    private int rmsIndex = 0;
    private boolean accessibilityEnabled = false;
    float rmsValue;
    /**
     * Starts true and is cleared by whichever of onEndOfSpeech or onStopRequested runs first, so
     * the stop sound and audio cleanup happen only once per listening session.
     */
    private boolean recognitionActive = true;
    /**
     * Becomes true once listening ends. onResults and onError act only while it is true, and
     * deliverResult clears it.
     */
    private boolean awaitingResult = false;
    /**
     * Flips on the first updateRmsWave call, which is the point where the pending message 6 is
     * cancelled.
     */
    private boolean rmsStarted = false;
    private ImageButton actionButton;
    private ImageView iconView;
    private DoubleArcProgress progressView;
    private ArrayList decorViews;
    private ValueAnimator waveAnimator;
    private Interpolator waveInterpolator = new LinearInterpolator();
    ValueAnimator.AnimatorUpdateListener updateListener = new WaveAnimationListener(this);
    /**
     * Next slot in waveData to fill when the input is shorter than 1600 samples. It wraps to 0
     * after slot 79.
     */
    private int waveWriteIndex = 0;
    int waveSampleCount;
    private int waveStep;
    private float[] waveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dim off
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        params.dimAmount = 0;

        setContentView(R.layout.activity_voice_input);
        backgroundLayout = (LinearLayout) findViewById(R.id.layout_voice_input_background);

        // All touches on the transparent background go to BackgroundTouchListener.
        backgroundLayout.setOnTouchListener(new BackgroundTouchListener(this));

        float dimmedBackgroundAlpha = getResources().getInteger(R.integer.voice_input_popup_title_shadow_dy) * 0.1f * 0.1f;

        handler = new VoiceHandler(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Two separate pools, each allowing up to 5 streams on the music stream, each with one
        // clip loaded. The clips play when listening starts and when it ends, and both pools are
        // released in onDestroy.
        startSound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        startSoundId = startSound.load(getBaseContext(), R.raw.voice_start, 1);
        stopSound = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        stopSoundId = stopSound.load(getBaseContext(), R.raw.voice_stop, 1);

        Intent intent = getIntent();

        // The language extra drives the prompt, the recognizer locale, stripSpaces and the error
        // log. Methods are called on it directly, so the caller must supply it.
        language = intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
        promptText = getString(R.string.speak_in_now, new LanguagePreferences(this).toDisplayName(language));

        // For zh-CN the prompt uses R.string.chinese instead of the display name from
        // LanguagePreferences.
        if (language.equals("zh-CN")) {
            promptText = getString(R.string.speak_in_now, getString(R.string.chinese));
        }

        /**
         * Shows only the panel that matches the requested STT type
         * and applies the panel color passed by the caller.
         */
        int requestType = intent.getIntExtra("request_stt_type", 310);
        sourcePanel = (RelativeLayout) findViewById(R.id.layout_voice_input_popup_source);
        targetPanel = (RelativeLayout) findViewById(R.id.layout_voice_input_popup_target);

        boolean isSourcePanelColorBlue = intent.getBooleanExtra("is_source_panel_color_blue", false);
        boolean isTargetPanelColorBlue = intent.getBooleanExtra("is_target_panel_color_blue", false);

        // The type defaults to 310 when the extra is missing. 310 keeps the source panel and its
        // wave view; any other value, such as 311, hides the source panel and draws in the target
        // one.
        if (requestType == 310) {
            targetPanel.setVisibility(View.INVISIBLE);
            waveView = (MainVI) findViewById(R.id.viLayout_source);
            waveView.setPanelColorBlue(isSourcePanelColorBlue);
        } else {
            sourcePanel.setVisibility(View.INVISIBLE);
            waveView = (MainVI) findViewById(R.id.viLayout_target);
            waveView.setPanelColorBlue(isTargetPanelColorBlue);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.app.translator.MAIN_FRAGMENT_FINISHED");
        filter.addAction("com.sec.android.app.translator.FULLSCREEN_ACTIVITY_OPENED");
        registerReceiver(receiver, filter);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Posted last, after the wave view, the sounds and both listeners exist.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(
                Context.ACCESSIBILITY_SERVICE);

        // Recomputed on every resume. The delegates and the three view fields are set only when
        // accessibility is enabled, which is why onPause checks the same flag before clearing
        // focus.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            accessibilityEnabled = true;
        } else {
            accessibilityEnabled = false;
        }

        if (accessibilityEnabled) {
            setupAccessibilityDelegates();
        }
    }

    @Override
    public void onPause() {
        // Leaving the foreground cancels recognition, resets to IDLE and finishes the popup. If no
        // result was set earlier, the caller gets the default RESULT_CANCELED.
        removeAllMessages();

        if (speechRecognizer != null) {
            speechRecognizer.cancelRecognition();
        }

        setState(RecognizerState.IDLE, false);

        if (accessibilityEnabled) {
            clearAccessibilityFocus();
        }
        super.onPause();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade pair applies to this activity's closing
        // transition.
        overridePendingTransition(R.anim.activity_select_fade_in, R.anim.activity_select_fade_out);
    }

    @Override
    public void onDestroy() {
        removeAllMessages();
        unregisterReceiver(receiver);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        // setState(IDLE) requests transient audio focus, so abandoning focus must come after it to
        // leave none held.
        setState(RecognizerState.IDLE, false);
        audioManager.abandonAudioFocus(null);

        if (startSound != null) {
            startSound.release();
            startSound = null;
        }
        if (stopSound != null) {
            stopSound.release();
            stopSound = null;
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    final synchronized void startRecognizer() {
        Log.d("Translator", "startRecognizer");
        waveView.start();
        // The config uses the locale from toLocale, an end-point threshold of 1500 ms, 16000 Hz
        // sampling and RMS callbacks. The static flags choose recording, encoding and speech
        // detection.
        SpeechRecognizer.Config config = new SpeechRecognizer.Config()
                .setLocale(toLocale(language))
                .setIsRecordingRequired(recordingRequired)
                .setIsSpeechDetectionNotificationRequired(true)
                .setEPDThresholdDuration(1500)
                .setSDKClientType(RecognizerConstants.Client.SIP)
                .setSamplingRate(16000)
                .setIsEncodingRequired(encodingRequired)
                .setIsSpeechDetectionRequired(speechDetectionRequired)
                .setIsRMSRequired(true)
                .setIsPCMDumpRequired(false)
                .setUsePLM(true)
                .setASRDictationModel("dash_dict");

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(), config);
        speechRecognizer.setListener(this);

        // Must run before any RMS update reaches updateWaveData, because it allocates waveData.
        initWave();

        runOnUiThread(new RecognizerSetupRunnable(this));

        try {
            if (speechRecognizer != null) {
                // Message 2 is queued for 500 ms later.
                handler.sendEmptyMessageDelayed(2, 500L);
            } else {
                setState(RecognizerState.IDLE, false);
            }
        } catch (Exception e) {
            setState(RecognizerState.IDLE, false);
            Log.e("Translator", e.getMessage());
        }

        if (handler != null) {
            // Message 6 is queued for 2000 ms later. updateRmsWave removes it when the first RMS
            // level arrives, so it stays pending only if no RMS update comes in time.
            handler.sendEmptyMessageDelayed(6, 2000L);
        }
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(short[] buffer) {
    }

    final void startListening() {
        Log.d("Translator", "startListening");
        // Re-arms recognitionActive so that the next end of speech or stop request is handled. The
        // start sound plays before the recognizer begins listening.
        recognitionActive = true;

        if (startSound != null) {
            startSound.play(startSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }

        speechRecognizer.startListening();

        runOnUiThread(new ListeningStartedRunnable(this));
    }

    public void startBluetoothVoice() {
        if (bluetoothDevice != null && bluetoothHeadset != null) {
            bluetoothHeadset.startVoiceRecognition(bluetoothDevice);
        }
    }

    public void stopBluetoothVoice() {
        if (bluetoothDevice != null && bluetoothHeadset != null) {
            bluetoothHeadset.stopVoiceRecognition(bluetoothDevice);
        }
    }

    /**
     * Turns the latest RMS level into one wave sample. A level of 40 or below becomes 0; a level
     * of 50 becomes 50 × 40 = 2000, which is stored in the ring and fed to updateWaveData.
     */
    final void updateRmsWave() {
        if (!rmsStarted && this.handler != null) {
            Log.d("Translator", "startRms");
            rmsStarted = true;
            this.handler.removeMessages(6);
        }

        float value = rmsValue;

        // Wrapping before the write keeps rmsIndex within 0..99 for the rmsSamples[rmsIndex++]
        // store.
        if (rmsIndex >= 100) {
            rmsIndex = 0;
        }

        if (value <= 40.0F) {
            value = 0.0F;
        }

        value *= 40.0F;
        short intValue = (short) ((int) value);
        rmsSamples[rmsIndex++] = intValue;
        updateWaveData(rmsSamples);

        // Re-queues message 1 after 3 ms. onRmsChanged removes any pending message 1 before
        // posting its own, so the two do not pile up.
        this.handler.sendEmptyMessageDelayed(1, 3L);
    }

    @Override
    public void onEndOfSpeech() {
        // Only the first end-of-listening event acts. It plays the stop sound, drops audio focus,
        // SCO and headset voice recognition, and then waits for a result. Message 5 is queued 10 s
        // out, and deliverResult cancels it.
        if (recognitionActive) {
            if (stopSound != null) {
                stopSound.play(stopSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
            recognitionActive = false;
            audioManager.abandonAudioFocus(null);
            audioManager.stopBluetoothSco();
            stopBluetoothVoice();

            runOnUiThread(new EndOfSpeechRunnable(this));
            handler.sendEmptyMessageDelayed(5, 10000L);
            awaitingResult = true;
        }
    }

    @Override
    public void onPartialResults(Properties properties) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    final void deliverResult() {
        // Message 5 is cancelled even when utterance is null. In that case nothing is returned and
        // awaitingResult stays set.
        handler.removeMessages(5);
        if (utterance != null) {
            runOnUiThread(new ClearResultRunnable(this));
            runOnUiThread(new ResetWaveRunnable(this));
            awaitingResult = false;
            returnResult(utterance);
        }
    }

    final void handleRecognizerError() {
        boolean isNumber = false;
        int errorCode;
        audioManager.abandonAudioFocus(null);
        audioManager.stopBluetoothSco();
        stopBluetoothVoice();

        String errorMessage = "";
        Log.e("Translator", "mRecognizerError :: " + recognizerError);

        // A numeric string sets errorCode and isNumber. A non-numeric or null string leaves
        // errorCode 0 and isNumber false.
        try {
            errorCode = Integer.parseInt(recognizerError);
            isNumber = true;
        } catch (NumberFormatException | NullPointerException e) {
            errorCode = 0;
        }

        if (!isNumber) {
            // Text errors: "no_detect_speech", which onResults sets for an empty result, maps to
            // the no-speech message, and any other text maps to the server error message.
            if (recognizerError.equals("no_detect_speech")) {
                errorMessage = getString(R.string.no_speech_detected);
            } else {
                errorMessage = getString(R.string.error_server_error);
            }
        } else {
            // Numeric errors: 1, 2 and 4 map to the server error message, 6 and 7 map to no
            // speech, and any other code, for example 3 or 5, maps to the unknown-error message.
            switch (errorCode) {
                case 1:
                    errorMessage = getString(R.string.error_server_error);
                    break;
                case 2:
                    errorMessage = getString(R.string.error_server_error);
                    break;
                case 4:
                    errorMessage = getString(R.string.error_server_error);
                    break;
                case 6:
                    errorMessage = getString(R.string.no_speech_detected);
                    break;
                case 7:
                    errorMessage = getString(R.string.no_speech_detected);
                    break;
                default:
                    errorMessage = getString(R.string.error_unknown_error);
                    break;
            }
        }

        // returnError calls finish, but finish does not end this method, so the log call below
        // still runs.
        returnError(errorMessage);

        // The log gets errorCode, which is 0 for every text error.
        LogManager.getInstance().addRawBizLog(
                "1000",
                "9901",
                language, "",
                String.valueOf(errorCode));
    }

    public void onWaveCleared() {
    }

    public void onWaveStopped() {
    }

    public void onStopRequested() {
        // Always asks the recognizer to stop. The remaining cleanup mirrors onEndOfSpeech under
        // the same recognitionActive guard, so if end of speech already arrived, only
        // stopListening takes effect.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
        if (recognitionActive) {
            if (stopSound != null) {
                stopSound.play(stopSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
            recognitionActive = false;
            audioManager.abandonAudioFocus(null);
            audioManager.stopBluetoothSco();
            stopBluetoothVoice();

            runOnUiThread(new StopListeningRunnable(this));
            handler.sendEmptyMessageDelayed(5, 10000L);
            awaitingResult = true;
        }
    }

    /**
     * When useSampleWave is true, the wave view's state is left as it is and only audio, Bluetooth
     * and wake lock handling change.
     */
    final void setState(RecognizerState newState, boolean useSampleWave) {
        state = newState;
        switch (state) {
            // IDLE resets the wave, requests transient music focus and releases the wake lock if
            // one is held.
            case IDLE:
                if (!useSampleWave) {
                    waveView.setWaveState(WaveState.INIT);
                }
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
                break;
            // LISTENING requests focus, starts SCO and headset voice recognition, and acquires a
            // dim-screen wake lock only when none exists, so repeated calls do not stack locks.
            case LISTENING:
                runOnUiThread(new ListeningStateRunnable(this));

                if (!useSampleWave) {
                    waveView.setWaveState(WaveState.WAVE);
                }
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                audioManager.startBluetoothSco();
                startBluetoothVoice();
                if (wakeLock == null) {
                    powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP, "S Translator WakeLock");
                    wakeLock.acquire();
                }
                break;
            // RECOGNIZING shows the progress wave and releases the wake lock. Audio focus and SCO
            // are left unchanged here.
            case RECOGNIZING:
                if (!useSampleWave) {
                    waveView.setWaveState(WaveState.PROGRESS);
                }

                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    wakeLock = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    /**
     * Uses the three fields set by setupAccessibilityDelegates. Focus is cleared first, then the
     * delegates are removed and the views made focusable again.
     */
    private void clearAccessibilityFocus() {
        actionButton.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        iconView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        progressView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        restoreViewFocus(actionButton);
        restoreViewFocus(iconView);
        restoreViewFocus(progressView);
    }

    private void setupAccessibilityDelegates() {
        // The casts depend on the order returned by getAllDecorView: index 0 is an ImageButton, 1
        // an ImageView and 2 a DoubleArcProgress. Any other order throws ClassCastException. Each
        // view gets its own delegate instance.
        decorViews = waveView.getAllDecorView();
        actionButton = (ImageButton) decorViews.get(0);
        iconView = (ImageView) decorViews.get(1);
        progressView = (DoubleArcProgress) decorViews.get(2);
        actionButton.setAccessibilityDelegate(createAccessibilityDelegate());
        iconView.setAccessibilityDelegate(createAccessibilityDelegate());
        progressView.setAccessibilityDelegate(createAccessibilityDelegate());
    }

    private void restoreViewFocus(View view) {
        if (view != null) {
            view.setAccessibilityDelegate(null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    private View.AccessibilityDelegate createAccessibilityDelegate() {
        return new RecognizerAccessibilityDelegate(this);
    }

    protected void initWave() {
        waveSampleCount = 80;
        waveData = new float[waveSampleCount];

        // With 80 slots, waveStep is 1600 / 80 = 20, so every 20th input sample is used.
        waveStep = 1600 / waveSampleCount;
        // Linear 0-to-1 animator over 300 ms that drives updateListener.
        waveAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        waveAnimator.setDuration(300L);
        waveAnimator.setInterpolator(waveInterpolator);
        waveAnimator.addUpdateListener(updateListener);
    }

    public void updateWaveData(short[] sample) {
        // A null sample leaves the wave untouched. Each chosen sample is divided by 36863 and made
        // non-negative before it is stored.
        if (sample != null) {
            int length = sample.length;
            // Short input fills slots from waveWriteIndex onward. For example, the 100-entry
            // rmsSamples yields indices 0, 20, 40, 60 and 80, which is 5 slots per call, so all 80
            // slots fill after 16 calls and writing wraps to 0.
            if (length < 1600) {
                for (int i = 0; waveWriteIndex < waveSampleCount && i * waveStep < length; i++) {
                    waveData[waveWriteIndex] = sample[i * waveStep] / 36863.0F;
                    if (waveData[waveWriteIndex] < 0.0F) {
                        waveData[waveWriteIndex] = -waveData[waveWriteIndex];
                    }
                    waveWriteIndex++;
                }
                if (waveWriteIndex >= waveSampleCount) {
                    waveWriteIndex = 0;
                }
            } else {
                // Input of 1600 or more overwrites all 80 slots from indices 0, 20, …, 1580.
                for (int i = 0; i < waveSampleCount; i++) {
                    waveData[i] = sample[i * waveStep] / 36863.0F;
                    if (waveData[i] < 0.0F) {
                        waveData[i] = -waveData[i];
                    }
                }
            }
            waveView.setWaveData(waveData);
            waveView.postLayoutUpdate();
        }
    }

    private void returnResult(String result) {
        Intent intent = new Intent();
        // result_type 0 marks recognized text. Both result and error return RESULT_OK, so the
        // caller must check result_type to tell them apart.
        intent.putExtra("result_type", 0);
        result = stripSpaces(result);
        intent.putExtra("android.speech.extra.RESULTS", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    final void returnError(String details) {
        Intent intent = new Intent();
        // result_type 1 marks an error message, carried under the same results key as text.
        intent.putExtra("result_type", 1);
        intent.putExtra("android.speech.extra.RESULTS", details);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Converts a language code to the locale used by the recognizer.
     */
    private String toLocale(String language) {
        String locale;
        // Each supported code maps to itself except es-ES, which maps to es-US. Any other code,
        // for example "nl-NL", yields null, which is then passed to setLocale.
        if (language.equals("ko-KR")) {
            locale = "ko-KR";
        } else if (language.equals("en-US")) {
            locale = "en-US";
        } else if (language.equals("en-GB")) {
            locale = "en-GB";
        } else if (language.equals("zh-CN")) {
            locale = "zh-CN";
        } else if (language.equals("ja-JP")) {
            locale = "ja-JP";
        } else if (language.equals("fr-FR")) {
            locale = "fr-FR";
        } else if (language.equals("es-ES")) {
            locale = "es-US";
        } else if (language.equals("de-DE")) {
            locale = "de-DE";
        } else if (language.equals("it-IT")) {
            locale = "it-IT";
        } else if (language.equals("pt-BR")) {
            locale = "pt-BR";
        } else if (language.equals("ru-RU")) {
            locale = "ru-RU";
        } else {
            locale = null;
        }
        return locale;
    }

    final void removeAllMessages() {
        // Covers codes 0 through 6, which are all the codes this activity posts to its handler.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(6);
    }

    @Override
    public void onResults(Properties properties) {
        // Null properties are ignored. The utterance is stored even when no result is awaited.
        if (properties != null) {
            utterance = properties.getProperty("utterance");

            // trim white space
            utterance = utterance.trim();

            // Acts only after listening has ended and while not IDLE, so nothing is posted after
            // onPause has reset the state. An empty trimmed result becomes a no-speech error
            // through message 4; any other result posts message 3.
            if (awaitingResult && state != RecognizerState.IDLE) {
                if (utterance.equals("")) {
                    recognizerError = "no_detect_speech";
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Errors that arrive before listening has ended are ignored.
        if (awaitingResult) {
            recognizerError = errorMessage;
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Stores the level for updateRmsWave and drops any queued message 1, so at most one
        // refresh is pending. A new one is posted right away only while LISTENING.
        rmsValue = rmsdB;
        handler.removeMessages(1);

        if (state == RecognizerState.LISTENING) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onErrorString(String errorString) {
    }

    private String stripSpaces(String string) {
        // For zh-CN and ja-JP every ASCII space is removed, so "a b c" becomes "abc". Other
        // languages are returned unchanged.
        switch (language) {
            case "zh-CN":
            case "ja-JP":
                return string.replace(" ", "");

            default:
                return string;
        }
    }
}
