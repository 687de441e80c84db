/*
 * Wraps an Android TextToSpeech engine so callers can speak translated text in one of a fixed set
 * of language codes and get ready, start, done and error callbacks. The constructor binds the
 * engine asynchronously. speak then checks and sets the language, reads the stored speech rate and
 * queues the text, splitting long input into several utterances whose ids are kept in mUttIdList.
 * The progress listener uses that list to fire onStart only for the first part and onDone only for
 * the last, and it requests and abandons audio focus and takes and releases a wake lock around
 * playback. stop, shutdown and the audio focus listener cut playback short, and a nested dialog
 * edits the same speech rate preference that speak reads.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.Toast;

import com.sec.translator.Translator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechHelper {

    private static final String SAMSUNG_TTS_ENGINE = "com.samsung.SMT";
    /**
     * Returned by speak when the engine reports the language as unavailable or refuses to set it.
     */
    private static final int TTS_ERROR_UNSUPPORTED_LANGUAGE = -1004;
    /**
     * Utterance id for single-part text; split text uses this prefix plus "-0", "-1" and so on, so
     * the bare id never appears in mUttIdList.
     */
    private static final String UTT_ID = "TRANSLATOR_UTT_ID";

    private Context mContext;

    private AudioManager mAudioManager;
    protected SharedPreferences mPreference;
    /**
     * Becomes true only when the engine's init callback reports SUCCESS, and false again on
     * shutdown.
     */
    private boolean mIsReady;
    private OnTextToSpeechHelperStatusListener mListener;
    private TextToSpeech mTts;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Set by stop while a split text is playing so that the next onDone, whatever its id, runs the
     * completion path; cleared at the start of each speak and after that completion.
     */
    private boolean mIsStopRequested;
    /**
     * When true, the done, error and shutdown paths keep audio focus instead of abandoning it;
     * onStart requests focus either way.
     */
    private boolean mIsHoldAudioFocus;

    private Translator mTranslate = null;
    /**
     * Ids of the parts of the current split text in queue order; empty when the current text was
     * spoken as one utterance under UTT_ID.
     */
    private ArrayList<String> mUttIdList = new ArrayList<String>();

    public interface OnTextToSpeechHelperStatusListener {
        public void onReady();

        public void onStart();

        public void onDone();

        public void onError();
    }

    public TextToSpeechHelper(Context context) {
        this(context, null);
    }

    public TextToSpeechHelper(Context context, OnTextToSpeechHelperStatusListener l) {
        mContext = context;
        mListener = l;
        // Field initializers run before this constructor body, so mInitListener and
        // mUtteranceProgressListener are already set here. Binding is asynchronous, so isReady
        // stays false until onInit reports success.
        mTts = new TextToSpeech(context, mInitListener, SAMSUNG_TTS_ENGINE);
        mTts.setOnUtteranceProgressListener(mUtteranceProgressListener);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isReady() {
        return mIsReady;
    }

    public boolean isSpeaking() {
        boolean ret = false;
        if (mTts != null) {
            ret = mTts.isSpeaking();
        }

        return ret;
    }

    public boolean isWakeLockEnabled() {
        if (mWakeLock != null) {
            return mWakeLock.isHeld();
        } else {
            return false;
        }
    }

    /**
     * Releases everything the helper holds. Focus is abandoned here only while the engine is still
     * speaking; finished playback abandons it in onDone or onError. Nothing in this class
     * re-creates the engine, so speak must not be called after this.
     */
    public void shutdown() {
        mIsReady = false;
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.stop();
                if (!mIsHoldAudioFocus) {
                    mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                }
            }
            // Detaching the listener before shutdown keeps late progress callbacks from reaching
            // the listener, focus or wake lock code.
            mTts.setOnUtteranceProgressListener(null);
            mTts.shutdown();
            mUtteranceProgressListener = null;
        }

        if (!mUttIdList.isEmpty()) {
            mUttIdList.clear();
        }

        // Release only when held, since releasing a wake lock that is not held throws.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
    }

    public int speak(String language, String text) {
        return speak(language, text, false);
    }

    /**
     * Returns 1000 when the last queued speak call succeeded, -1001 when it failed or threw, -1003
     * during a phone or communication call, and TTS_ERROR_UNSUPPORTED_LANGUAGE when the language
     * is unknown, unavailable or cannot be set. language must be non-null, since equals is called
     * on it directly. Passing true for usingNormalspeechRate forces rate 1.0 and ignores the
     * stored preference.
     */
    public int speak(String language, String text, boolean usingNormalspeechRate) {
        int result = TextToSpeech.SUCCESS;
        // Both start at LANG_NOT_SUPPORTED, which is negative, so a code not in the lists below,
        // such as "pt-PT", goes straight to the unsupported branch.
        int available = TextToSpeech.LANG_NOT_SUPPORTED;
        int success = TextToSpeech.LANG_NOT_SUPPORTED;

        if (language.equals("en-US")) {
            available = mTts.isLanguageAvailable(Locale.US);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("en-GB")) {
            available = mTts.isLanguageAvailable(Locale.UK);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("ko-KR")) {
            available = mTts.isLanguageAvailable(Locale.KOREA);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("zh-CN")) {
            available = mTts.isLanguageAvailable(Locale.CHINA);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("ja-JP")) {
            available = mTts.isLanguageAvailable(Locale.JAPAN);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("es-ES")) {
            available = mTts.isLanguageAvailable(new Locale("es", "ES"));
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("fr-FR")) {
            available = mTts.isLanguageAvailable(Locale.FRANCE);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("de-DE")) {
            available = mTts.isLanguageAvailable(Locale.GERMANY);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("it-IT")) {
            available = mTts.isLanguageAvailable(Locale.ITALY);
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
        } else if (language.equals("pt-BR")) {
            available = mTts.isLanguageAvailable(new Locale("pt", "BR"));
            Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
            // LANG_COUNTRY_AVAILABLE is 1, so a Brazilian result of 0 (language only) or a
            // negative result triggers a retry with plain Portuguese, and the retry's value
            // replaces the first.
            if (available < TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                available = mTts.isLanguageAvailable(new Locale("pt"));
                Log.d("Translator", "TTS isAvailable Language :" + language + ", available :" + Integer.toString(available));
            }
        } else if (language.equals("ru-RU")) {
            available = mTts.isLanguageAvailable(new Locale("ru", "RU"));
            Log.d("Translator", "TTS Available Language :" + language + ", available :" + Integer.toString(available));
        }

        // Negative results (missing data or not supported) end here with a toast; zero or above
        // means at least the language is available.
        if (available < 0) {
            // make toast to warn that Tts speek engine is not support language
            Toast.makeText(mContext, R.string.unsupported_language, Toast.LENGTH_SHORT).show();
            result = TTS_ERROR_UNSUPPORTED_LANGUAGE;
            Log.d("Translator", "Unsupported Toast Language :" + language + ", Available :" + Integer.toString(available));
        } else {
            if (language.equals("en-US")) {
                success = mTts.setLanguage(Locale.US);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("en-GB")) {
                success = mTts.setLanguage(Locale.UK);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("ko-KR")) {
                success = mTts.setLanguage(Locale.KOREA);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("zh-CN")) {
                success = mTts.setLanguage(Locale.CHINA);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("ja-JP")) {
                success = mTts.setLanguage(Locale.JAPAN);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("es-ES")) {
                success = mTts.setLanguage(new Locale("es", "ES"));
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("fr-FR")) {
                success = mTts.setLanguage(Locale.FRANCE);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("de-DE")) {
                success = mTts.setLanguage(Locale.GERMANY);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("it-IT")) {
                success = mTts.setLanguage(Locale.ITALY);
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            } else if (language.equals("pt-BR")) {
                success = mTts.setLanguage(new Locale("pt", "BR"));
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
                // Same fallback as the availability check: if the Brazilian locale is not fully
                // set, plain Portuguese is tried and that second result decides.
                if (success < TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    success = mTts.setLanguage(new Locale("pt"));
                    Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
                }
            } else if (language.equals("ru-RU")) {
                success = mTts.setLanguage(new Locale("ru", "RU"));
                Log.d("Translator", "TTS Set Language :" + language + ", Success :" + Integer.toString(success));
            }

            // setLanguage can still fail after a non-negative availability check; this path
            // returns the unsupported code but shows no toast.
            if (success < 0) {
                result = TTS_ERROR_UNSUPPORTED_LANGUAGE;
                Log.d("Translator", "Unseted Toast Language :" + language + ", Success :" + Integer.toString(success));
            } else {
                // Playback is refused while the audio mode is a phone or communication call,
                // returning -1003 after a toast.
                if (mAudioManager != null && (mAudioManager.getMode() == AudioManager.MODE_IN_CALL || mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION)) {
                    Toast.makeText(mContext, R.string.unable_to_play_during_call, Toast.LENGTH_SHORT).show();
                    result = -1003;
                } else {
                    int ret = -1001;
                    float speechRate = 100;

                    if (!usingNormalspeechRate) {
                        // The stored rate is a whole percentage with default 100.
                        speechRate = mPreference.getInt("key_tts_speech_rate", 100);
                    }
                    // The division is in float, so a stored 150 gives 150 / 100 = 1.5 and the
                    // default 100 gives normal speed 1.0.
                    mTts.setSpeechRate(speechRate / 100);

                    // Reset before queueing so a stop issued for the previous text cannot make the
                    // new text's first onDone look final.
                    mIsStopRequested = false;

                    // Ids from a previous split text are dropped so onStart and onDone compare
                    // against this text only; a single-part text leaves the list empty.
                    if (!mUttIdList.isEmpty()) {
                        mUttIdList.clear();
                    }

                    try {
                        // Long texts are split into sentences and queued as separate utterances
                        if (text.length() > 3000) {
                            mTranslate = new Translator();
                            // splitSentences gets a 3000-character limit; each returned piece
                            // becomes its own utterance, and messages must hold at least one
                            // element for the first speak below.
                            String messages[] = mTranslate.splitSentences(text, 3000);

                            HashMap<String, String> params = new HashMap<String, String>();

                            String uttId = UTT_ID + "-0";
                            mUttIdList.add(uttId);
                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uttId);
                            // QUEUE_FLUSH drops whatever the engine was playing, so the first part
                            // replaces any earlier text; later parts use QUEUE_ADD to follow it in
                            // order.
                            ret = mTts.speak(messages[0], TextToSpeech.QUEUE_FLUSH, params);

                            for (int idx = 1; idx < messages.length; idx++) {
                                String uttId2 = UTT_ID + "-" + idx;
                                mUttIdList.add(uttId2);
                                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uttId2);
                                ret = mTts.speak(messages[idx], TextToSpeech.QUEUE_ADD, params);
                            }
                        } else {
                            HashMap<String, String> params = new HashMap<String, String>();

                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTT_ID);
                            ret = mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                        }

                        // In the split case ret holds only the last speak call's value, and that
                        // value alone decides between 1000 and -1001.
                        result = (ret == TextToSpeech.SUCCESS) ? 1000 : -1001;
                    } catch (Exception e) {
                        Log.e("Translator", "speak error -> " + e.getMessage());
                        e.printStackTrace();
                        // Any exception thrown while splitting or queueing, including a null text,
                        // maps to -1001.
                        result = -1001;
                    }
                }
            }
        }

        return result;
    }

    /**
     * The flag is set only for split text, so that an onDone for any id, such as an interrupted
     * middle part, runs the completion path.
     */
    public void stop() {
        if (!mUttIdList.isEmpty()) {
            mIsStopRequested = true;
        }

        if (mTts != null) {
            mTts.stop();
        }
    }

    public String getTtsSpeechRate() {
        return String.valueOf(mPreference.getInt("key_tts_speech_rate", 100));
    }

    public void setTtsSpeechRate(String speechRate) {
        // speechRate must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. commit writes synchronously, so the next speak reads the new
        // value.
        int ttsSpeechrate = Integer.parseInt(speechRate);

        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt("key_tts_speech_rate", ttsSpeechrate);
        editor.commit();
    }

    public void requestHoldAudioFocus(boolean holdAudioFocus) {
        // Only later abandon decisions read this, so it must be set before the current playback
        // ends to apply to it.
        mIsHoldAudioFocus = holdAudioFocus;
    }

    private TextToSpeech.OnInitListener mInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            // Only a SUCCESS status marks the helper ready and calls onReady; other statuses
            // change nothing.
            if (status == TextToSpeech.SUCCESS) {
                mIsReady = true;
                if (mListener != null) {
                    mListener.onReady();
                }
            }
        }
    };

    private UtteranceProgressListener mUtteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            String uttId = UTT_ID;
            if (!mUttIdList.isEmpty()) {
                uttId = mUttIdList.get(0);
            }
            // Matching only the first id means focus, onStart and the wake lock happen once per
            // speak, not once per split part.
            if (utteranceId.equals(uttId)) {
                mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (mListener != null) {
                    mListener.onStart();
                    // The wake lock is created only when a listener is set and only if none exists
                    // yet; onDone, onError or shutdown releases and clears it.
                    if (mWakeLock == null) {
                        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                        // These flags dim the screen rather than keep it bright, turn it on when
                        // acquired, and keep it on briefly after release.
                        mWakeLock = mPowerManager.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP), "S Translator WakeLock");
                        mWakeLock.acquire();
                    }
                }
            }
        }

        @Override
        public void onDone(String utteranceId) {
            String uttId = UTT_ID;
            if (!mUttIdList.isEmpty()) {
                uttId = mUttIdList.get(mUttIdList.size() - 1);
            }
            // Completion fires for the last part of a split text, for UTT_ID on single-part text,
            // or for any id once stop has set mIsStopRequested; earlier parts finishing do
            // nothing.
            if (utteranceId.equals(uttId) || mIsStopRequested) {
                if (!mIsHoldAudioFocus) {
                    mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                }
                if (mListener != null) {
                    mListener.onDone();
                }

                mIsStopRequested = false;
                if (mWakeLock != null) {
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                        mWakeLock = null;
                    }
                }
            }
        }

        @Override
        public void onError(String utteranceId) {

            // With an empty list only UTT_ID counts; with a split text, any of its ids failing
            // reports onError to the listener.
            if (mUttIdList.isEmpty()) {
                if (utteranceId.equals(UTT_ID)) {
                    if (!mIsHoldAudioFocus) {
                        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                    }
                    if (mListener != null) {
                        mListener.onError();
                    }
                }
            } else {
                if (mUttIdList.contains(utteranceId)) {
                    if (!mIsHoldAudioFocus) {
                        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                    }
                    if (mListener != null) {
                        mListener.onError();
                    }
                }
            }

            // The wake lock is released for any error id, even one that matched neither check
            // above.
            if (mWakeLock != null) {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                    mWakeLock = null;
                }
            }
        }
    };

    protected AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Every kind of focus loss, including a duckable one, stops playback rather than
            // lowering its volume.
            if ((focusChange == AudioManager.AUDIOFOCUS_LOSS) || (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) || (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)) {
                if (mTts.isSpeaking()) {
                    mTts.stop();
                }
            }
        }
    };

    /**
     * Dialog that lists the speech rate entries and saves the chosen value under the same
     * preference key that speak and getTtsSpeechRate read. The entries and values arrays are
     * matched by index, so they must have the same length and order.
     */
    public static class SpeechRateDialog extends DialogFragment {

        static SpeechRateDialog newInstance() {
            SpeechRateDialog dialog = new SpeechRateDialog();

            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tts_speech_rate);

            String[] speechRateEntries = getResources().getStringArray(R.array.tts_speech_rate_entries);
            final String[] speechRateValues = getResources().getStringArray(R.array.tts_speech_rate_values);

            // Index 2 is preselected when the stored rate matches no entry in the values array.
            int checkedItem = 2;

            final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);

            // The stored int is turned into a string so it can be compared with the string values,
            // for example 100 matches an entry "100".
            String prefSpeechRate = String.valueOf(preference.getInt("key_tts_speech_rate", 100));

            for (int i = 0; i < speechRateValues.length; ++i) {
                if (prefSpeechRate.equals(speechRateValues[i])) {
                    checkedItem = i;
                    break;
                }
            }

            builder.setSingleChoiceItems(speechRateEntries, checkedItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Values must be decimal integer strings, or parseInt throws here.
                    int speechRate = Integer.parseInt(speechRateValues[which]);

                    SharedPreferences.Editor editor = preference.edit();
                    editor.putInt("key_tts_speech_rate", speechRate);
                    editor.commit();

                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws once
                    // the activity's state has been saved.
                    dismissAllowingStateLoss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }

}
