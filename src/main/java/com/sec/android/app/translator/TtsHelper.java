/*
 * Wraps a TextToSpeech engine bound to one engine package. The constructor binds the engine with
 * TtsInitListener, which sets ready and calls onReady, and installs TtsProgressListener, which
 * reacts to the utterance ids this class assigns in speak. speak maps a language tag to a Locale,
 * checks and sets it, refuses to play during calls, then queues the text as one utterance or,
 * above 3000 characters, as numbered pieces. stopSpeaking, destroy and shutdown stop speech to
 * increasing degrees, and the shown code never rebuilds the engine after shutdown.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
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

public class TtsHelper {
	/**
	 * Created anew for each long text in speak and used only to split it.
	 */
	private Translator splitter = null;

	/**
	 * Read by speak to detect calls, and by the listeners to request and abandon focus.
	 */
	protected AudioManager audioManager;
	Context context;
	/**
	 * May be null; every listener checks it before notifying.
	 */
	StateListener callback;
	PowerManager powerManager;
	/**
	 * Filled by TtsProgressListener.onStart when the first utterance begins; released and set to
	 * null on done, stop, error or destroy.
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * Set only by TtsInitListener on a successful init and cleared by shutdown.
	 */
	boolean ready;
	/**
	 * When true, the progress listener keeps audio focus after speech ends, stops or fails.
	 */
	boolean keepFocus;
	/**
	 * Read and cleared by handler message 2 before a queued speak request.
	 */
	boolean busy;
	/**
	 * Set by stopSpeaking while a split text is queued, so TtsProgressListener.onDone treats the
	 * next completed piece as the end; cleared by speak and by onDone.
	 */
	boolean stopRequested;
	/**
	 * Ids of the queued pieces of a split text, in order. It is empty for a single utterance,
	 * which uses the bare id, and the listeners compare against its first and last entries.
	 */
	ArrayList utteranceIds = new ArrayList();

	TextToSpeech tts;
	
	protected SharedPreferences preferences;
	
	/**
	 * Both listeners keep this helper and write its fields from engine callbacks.
	 */
	private TextToSpeech.OnInitListener initListener = new TtsInitListener(this);
	private UtteranceProgressListener progressListener = new TtsProgressListener(this);
	
	protected AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

	public TtsHelper(Context context, StateListener callback) {
		this.context = context;
		this.callback = callback;
		
        // Binding finishes later, through initListener; ready stays false until it reports
        // success.
        tts = new TextToSpeech(this.context, this.initListener, "com.samsung.SMT");
        tts.setOnUtteranceProgressListener(this.progressListener);
        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isReady() {
		return this.ready;
	}

	public boolean isSpeaking() {
		if(this.tts != null) { 
			return this.tts.isSpeaking();
		}
		return false;
	}

	public boolean isWakeLockHeld() {
		if(this.wakeLock != null) {
			return this.wakeLock.isHeld();
		}
		return false;
	}

	/**
	 * Stopping and then detaching the progress listener before the engine is released means no
	 * progress callbacks reach this helper afterwards.
	 */
	public void shutdown() {
		this.ready = false;
		if(this.tts != null) { 
			if(this.tts.isSpeaking()) {
				this.tts.stop();
			}
			this.tts.setOnUtteranceProgressListener(null);
			this.tts.shutdown();
			this.progressListener = null;
		}
		// Clearing the ids makes any later callback compare against the bare id.
		if(!utteranceIds.isEmpty()) { 
			utteranceIds.clear();
		}
	}

	/**
	 * Stops speech and gives up audio focus and the wake lock before another screen takes the
	 * audio. The engine stays bound, so speak works again afterwards.
	 */
	public boolean destroy() {
		// stopSpeaking also raises stopRequested if pieces of a split text are queued.
		stopSpeaking();
		audioManager.abandonAudioFocus(focusListener);
		// The lock is dropped and nulled so the next onStart can acquire a fresh one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		return true;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * Uses the saved speech rate.
	 */
	public int speak(String lang, String text) {
		return speak(lang, text, false);
	}

	/**
	 * Returns 1000 when the engine accepted the last queued text, -1003 when a call or ringtone
	 * mode blocks playback, -1001 when the engine rejected the request or splitting failed, and
	 * -1004 when the language is unknown, unavailable or could not be set.
	 */
	public int speak(String lang, String text, boolean default_rate) {
		int rv, available, success;
		// Starts as the language failure code; only the later branches replace it.
		rv       = -1004;
		success  = TextToSpeech.LANG_NOT_SUPPORTED;
		available = TextToSpeech.LANG_NOT_SUPPORTED;

		// Only the eleven tags below are mapped; any other tag keeps LANG_NOT_SUPPORTED and ends
		// with -1004.
		if (lang.equals("en-US")) {
			available = this.tts.isLanguageAvailable(Locale.US);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("en-GB")) {
			available = this.tts.isLanguageAvailable(Locale.UK);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("ko-KR")) {
			available = this.tts.isLanguageAvailable(Locale.KOREA);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("zh-CN")) {
			available = this.tts.isLanguageAvailable(Locale.CHINA);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("ja-JP")) {
			available = this.tts.isLanguageAvailable(Locale.JAPAN);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("es-ES")) {
			available = this.tts.isLanguageAvailable(new Locale("es", "ES"));
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("fr-FR")) {
			available = this.tts.isLanguageAvailable(Locale.FRANCE);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("de-DE")) {
			available = this.tts.isLanguageAvailable(Locale.GERMANY);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("it-IT")) {
			available = this.tts.isLanguageAvailable(Locale.ITALY);
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
		} else if (lang.equals("pt-BR")) {
			available = this.tts.isLanguageAvailable(new Locale("pt", "BR"));
			Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
			// Brazilian Portuguese falls back to plain Portuguese when the country variant is
			// missing; for example, a result of LANG_AVAILABLE (0) is below LANG_COUNTRY_AVAILABLE
			// (1) and triggers the second query.
			if (available < TextToSpeech.LANG_COUNTRY_AVAILABLE) {
				available = this.tts.isLanguageAvailable(new Locale("pt"));
				Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
			}
		} else if (lang.equals("ru-RU")) {
			available = this.tts.isLanguageAvailable(new Locale("ru", "RU"));
			Log.d("Translator", "TTS Available Language :" + lang + ", available :" + Integer.toString(available));
		}

		// Negative results, meaning missing data or no support, stop here with -1004.
		if (available < TextToSpeech.LANG_AVAILABLE) {
			Log.d("Translator", "Unsupported Toast Language :"+ lang + ", Available :"
					+ Integer.toString(available));
		} else {
			// The same mapping again, this time switching the engine's language; it must match the
			// availability check above.
			if (lang.equals("en-US")) {
				success = this.tts.setLanguage(Locale.US);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("en-GB")) {
				success = this.tts.setLanguage(Locale.UK);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("ko-KR")) {
				success = this.tts.setLanguage(Locale.KOREA);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("zh-CN")) {
				success = this.tts.setLanguage(Locale.CHINA);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("ja-JP")) {
				success = this.tts.setLanguage(Locale.JAPAN);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("es-ES")) {
				success = this.tts.setLanguage(new Locale("es", "ES"));
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("fr-FR")) {
				success = this.tts.setLanguage(Locale.FRANCE);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("de-DE")) {
				success = this.tts.setLanguage(Locale.GERMANY);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("it-IT")) {
				success = this.tts.setLanguage(Locale.ITALY);
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			} else if (lang.equals("pt-BR")) {
				success = this.tts.setLanguage(new Locale("pt", "BR"));
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
				// Mirrors the fallback in the availability check.
				if (success < TextToSpeech.LANG_COUNTRY_AVAILABLE) {
					success = this.tts.setLanguage(new Locale("pt"));
					Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
							+ Integer.toString(success));
				}
			} else if (lang.equals("ru-RU")) {
				success = this.tts.setLanguage(new Locale("ru", "RU"));
				Log.d("Translator", "TTS Set Language :" + lang + ", Success :"
						+ Integer.toString(success));
			}

			// A language that cannot be set also returns -1004, and nothing is queued.
			if (success < TextToSpeech.LANG_AVAILABLE) {
				Log.d("Translator", "Unseted Toast Language :"+ lang + ", Success :" + Integer.toString(success));
			} else if (audioManager != null
					&& (audioManager.getMode() == AudioManager.MODE_IN_CALL
							|| audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION || audioManager.getMode() == AudioManager.MODE_RINGTONE)) {
				// Speech is refused during a call, a communication session or ringtone mode; the
				// toast tells the user and -1003 is returned.
				Toast.makeText(context, R.string.unable_to_play_audio_during_calls, Toast.LENGTH_SHORT).show();
				rv = -1003;
			} else {
				int res;
				float tts_rate;	
				if (default_rate == false) {
					// The preference holds a percentage as a string: "150" becomes a rate of 1.5
					// below, and 100 gives the normal rate of 1.0. A non-numeric value throws
					// NumberFormatException.
					tts_rate = Integer.parseInt(preferences.getString("tts_speech_rate", "100"));
				} else {
					tts_rate = 100;
				}
				tts.setSpeechRate(tts_rate/100);
				// A new request clears any earlier stop flag and old ids, so the listeners see
				// only this request's pieces.
				stopRequested = false;
				if(!utteranceIds.isEmpty()) { 
					utteranceIds.clear();
				}
				// Texts over 3000 characters are split with splitSentences(text, 3000). Three
				// pieces, for example, get the ids TRANSLATOR_UTT_ID-0, -1 and -2; the first
				// flushes the queue and the rest are appended.
				if(text.length() > 3000) {
					try {
						splitter = new Translator();
						String[] sentences = splitter.splitSentences(text, 3000);
						// The map's id entry is overwritten before each speak call.
						HashMap<String, String> paramsMap = new HashMap<String, String>();
						String uttId = "TRANSLATOR_UTT_ID" + "-" + 0;
						// Ids are recorded before speaking, so onStart for the first piece can
						// already match utteranceIds.get(0).
						utteranceIds.add(uttId);
						paramsMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,  uttId);
						res = this.tts.speak(sentences[0], TextToSpeech.QUEUE_FLUSH, paramsMap);
						for(int i = 1; i < sentences.length; i++) {
							uttId = "TRANSLATOR_UTT_ID" + "-" + i;
							utteranceIds.add(uttId);
							paramsMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uttId);
							res = this.tts.speak(sentences[i], TextToSpeech.QUEUE_ADD, paramsMap);
						}
					} catch (Exception e) {
						Log.e("Translator", "speak error -> " + e.getMessage());
						e.printStackTrace();
						return -1001;
					}
				} else {
					// Short text goes out as one utterance under the bare id, with utteranceIds
					// empty, which is the case the listeners expect for it.
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TRANSLATOR_UTT_ID");
					res = this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, paramsMap);
				}
				// For a split text, res holds only the result of the last speak call.
				if(res == TextToSpeech.SUCCESS) {
					rv = 1000;
				} else {
					rv = -1001;
				}
			}
		}
		return rv;
	}

	/**
	 * The flag is raised only while a split text is queued. Returns the engine's stop result, or
	 * 0, the value of SUCCESS, when there is no engine.
	 */
	public int stopSpeaking() {
		if(!utteranceIds.isEmpty()) { 
			stopRequested = true;
		}
		return (tts != null) ? tts.stop() : 0;
	}

	/**
	 * Uses the bare id, so the listeners treat it like a single short utterance.
	 */
	public boolean playSilence() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TRANSLATOR_UTT_ID");
		// queue mode 2 is not one of the public QUEUE_* constants
		int res = tts.speak("", 2, paramsMap);
		return (res == TextToSpeech.SUCCESS);
	}

	/**
	 * Affects the release of focus in onDone, onError and onStop.
	 */
	public void setKeepFocus(boolean stayFocused) {
		this.keepFocus = stayFocused;
	}

	/**
	 * Uses the same mapping and pt-BR fallback as the availability check in speak but never sets
	 * the language; an unknown tag returns LANG_NOT_SUPPORTED.
	 */
	public int checkLanguage(String lang) {
		int available = TextToSpeech.LANG_NOT_SUPPORTED;
		switch (lang) {
		case "en-US": available = tts.isLanguageAvailable(Locale.US);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "en-GB": available = tts.isLanguageAvailable(Locale.UK);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "ko-KR": available = tts.isLanguageAvailable(Locale.KOREA);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "zh-CN": available = tts.isLanguageAvailable(Locale.CHINA);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "ja-JP": available = tts.isLanguageAvailable(Locale.JAPAN);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "es-ES": available = tts.isLanguageAvailable(new Locale("es", "ES"));
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "fr-FR": available = tts.isLanguageAvailable(Locale.FRANCE);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "de-DE": available = tts.isLanguageAvailable(Locale.GERMANY);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "it-IT": available = tts.isLanguageAvailable(Locale.ITALY);
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		case "pt-BR": available = tts.isLanguageAvailable(new Locale("pt", "BR"));
					  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  if(available < TextToSpeech.LANG_COUNTRY_AVAILABLE) { 
						  available = tts.isLanguageAvailable(new Locale("pt"));
						  Log.d("Translator", "TTS isAvailable Language :" + lang + ", available :" + Integer.toString(available));
					  }
					  break;
		case "ru-RU": available = tts.isLanguageAvailable(new Locale("ru", "RU"));
					  Log.d("Translator", "TTS Available Language :" + lang + ", available :" + Integer.toString(available));
					  break;
		default     : break;
		}
		return available;
	}

	/**
	 * The tag is lowercased and its dashes become underscores, so "en-US" yields the fixed base
	 * followed by ".lang_en_us_f00".
	 */
	static String buildStoreUrl(String code) {
		String url = "samsungapps://productDetail/com.samsung.SMT";
		String l_code = ".lang_" + code.toLowerCase().replace("-", "_");
		url = url + l_code;
		return (url + "_f00");
	}
}
