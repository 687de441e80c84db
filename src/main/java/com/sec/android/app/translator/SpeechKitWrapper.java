/*
 * Holds one process-wide SpeechKit session built for a single language. create initializes and
 * connects it lazily, choosing the server host from the current language tag, and getInstance
 * hands back that same object afterwards. setCurrentLanguage releases the session when the
 * language changes, so the next create builds one for the new tag; destroy releases it and also
 * drops the language and the listener list. On each release the registered listeners are called
 * while the class lock is held and sIsReleased is already true. Listeners can be added only
 * between a create and the following destroy, because the list exists only then.
 */
package com.sec.android.app.translator;

import android.content.Context;

import com.nuance.nmdp.speechkit.Prompt;
import com.nuance.nmdp.speechkit.SpeechKit;

import java.util.ArrayList;

public class SpeechKitWrapper {

    /**
     * Called on each release, whether from destroy or from a language change in
     * setCurrentLanguage.
     */
    public interface OnSpeechKitReleasedListener {
        public void onSpeechKitReleased();
    }

    public static final String SPEECHKIT_LANGUAGE_CODE_ENGLISH_US = "eng-USA";
	public static final String SPEECHKIT_LANGUAGE_CODE_CHINESE = "cmn-CHN";
	public static final String SPEECHKIT_LANGUAGE_CODE_KOREAN = "kor-KOR";
	public static final String SPEECHKIT_LANGUAGE_CODE_JAPANESE = "jpn-JPN";
	public static final String SPEECHKIT_LANGUAGE_CODE_FRENCH = "fra-FRA";
	public static final String SPEECHKIT_LANGUAGE_CODE_GERMAN = "deu-DEU";
	public static final String SPEECHKIT_LANGUAGE_CODE_ITALIAN = "ita-ITA";
	public static final String SPEECHKIT_LANGUAGE_CODE_PORTUGUESE_BR = "por-BRA";
	public static final String SPEECHKIT_LANGUAGE_CODE_SPANISH = "spa-XLA";
	public static final String SPEECHKIT_LANGUAGE_CODE_RUSSIAN = "rus-RUS";
    public static final String SPEECHKIT_LANGUAGE_CODE_ENGLISH_UK = "eng-GBR";

    /**
     * These connection settings are passed unchanged to SpeechKit.initialize.
     */
    private static final int SpeechKitPort = 443;
    private static final boolean SpeechKitSsl = true;
    private static final String SpeechKitAppId = "YOUR_SPEECHKIT_APP_ID";
    // placeholder: the 64-byte SpeechKit application key goes here
    private static final byte[] SpeechKitApplicationKey = new byte[64];

    /**
     * This state is shared across the process and guarded by the class lock in the synchronized
     * methods.
     */
    private static SpeechKit sSpeechKit;
    private static String sCurrentLanguage;
    private static boolean sIsReleased;
    private static ArrayList<OnSpeechKitReleasedListener> sListeners;

    private SpeechKitWrapper() {
    }

    public static synchronized SpeechKit create(Context context) {
        if (null == sSpeechKit) {
            // A language already set by setCurrentLanguage takes priority. Otherwise the
            // translator's source language from LanguageHelper is used, falling back to en-US when
            // that is null or empty.
            if (null == sCurrentLanguage) {
                LanguageHelper lh = new LanguageHelper(context);
                String sl = lh.getSourceLanguageTranslator();

                if (null != sl && !sl.isEmpty()) {
                    sCurrentLanguage = sl;
                } else {
                    sCurrentLanguage = "en-US";
                }
            }

            // Default host for tags not listed below; each listed tag has its own host.
            String server = "du.nvc.enUS.nuancemobility.net";
            if (sCurrentLanguage.equals("en-US")) {
                server = "eo.nvc.enus.nuancemobility.net";
            } else if (sCurrentLanguage.equals("en-GB")) {
                server = "eo.nvc.engb.nuancemobility.net";
            } else if(sCurrentLanguage.equals("ko-KR")) {
                server = "eo.nvc.kokr.nuancemobility.net";
            } else if(sCurrentLanguage.equals("zh-CN")) {
                server = "eo.nvc.cnma.nuancemobility.net";
            } else if(sCurrentLanguage.equals("ja-JP")) {
                server = "eo.nvc.jpjp.nuancemobility.net";
            } else if(sCurrentLanguage.equals("es-ES")) {
                server = "eo.nvc.esus.nuancemobility.net";
            } else if(sCurrentLanguage.equals("fr-FR")) {
                server = "eo.nvc.frfr.nuancemobility.net";
            } else if(sCurrentLanguage.equals("de-DE")) {
                server = "eo.nvc.dede.nuancemobility.net";
            } else if(sCurrentLanguage.equals("it-IT")) {
                server = "eo.nvc.itit.nuancemobility.net";
            } else if(sCurrentLanguage.equals("pt-BR")) {
                server = "eo.nvc.ptbr.nuancemobility.net";
            } else if(sCurrentLanguage.equals("ru-RU")) {
                server = "eo.nvc.ruru.nuancemobility.net";
            }

            sSpeechKit = SpeechKit.initialize(context, SpeechKitAppId, server, SpeechKitPort, SpeechKitSsl, SpeechKitApplicationKey);
            // The session connects as soon as it is built. voice_stop becomes the second of the
            // four default recognizer prompts, and the other three stay unset.
            sSpeechKit.connect();

            Prompt beepStop = sSpeechKit.defineAudioPrompt(R.raw.voice_stop);
            sSpeechKit.setDefaultRecognizerPrompts(null, beepStop, null, null);
            
            // An existing list is kept, so listeners added before a language change stay
            // registered for the rebuilt session.
            if (sListeners == null) {
                sListeners = new ArrayList<SpeechKitWrapper.OnSpeechKitReleasedListener>();
            }

            sIsReleased = false;
        }
        return sSpeechKit;
    }

    public static synchronized void destroy() {
    	if (null != sSpeechKit) {
            // The flag is set before release and notification, so listeners that call isReleased
            // see true. Clearing sCurrentLanguage makes the next create read the language from
            // LanguageHelper again.
            sIsReleased = true;
            sSpeechKit.release();
        	notifySpeechKitReased();
            sSpeechKit = null;
            sCurrentLanguage = null;
            if (sListeners != null) {
                sListeners.clear();
                sListeners = null;
            }
        }
    }

    public static synchronized SpeechKit getInstance() {
        if (null == sSpeechKit) {
            // getInstance never builds a session: create must have run since the last release, or
            // this throws.
            throw new NullPointerException("SpeechKitWrapper.create shoul be called.");
        }
        return sSpeechKit;
    }

    public static synchronized boolean isReleased() {
        return sIsReleased;
    }

    public static synchronized void setCurrentLanguage(String language) {
        // A call with the same language does nothing. Otherwise the live session, if any, is
        // released and the listeners are notified, and the new tag takes effect on the next
        // create.
        if (null == sCurrentLanguage || !sCurrentLanguage.equals(language)) {
            if (!sIsReleased && sSpeechKit != null) {
                sIsReleased = true;
                sSpeechKit.release();
        		notifySpeechKitReased();
                sSpeechKit = null;
            }
            sCurrentLanguage = language;
        }
    }

    public static void addOnSpeechKitReleasedListener(OnSpeechKitReleasedListener listener) {
        // Duplicates are ignored, and the call does nothing while no list exists, that is before
        // the first create or after destroy.
        if (sListeners != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeOnSpeechKitReleasedListener(OnSpeechKitReleasedListener listener) {
        if (sListeners != null && sListeners.contains(listener)) {
            sListeners.remove(listener);
        }
    }

    private static void notifySpeechKitReased() {
        if (sListeners != null) {
            // Listeners run in registration order on the releasing thread.
            for (int i = 0; i < sListeners.size(); i++) {
                sListeners.get(i).onSpeechKitReleased();
            }
        }
    }
}
