/*
 * Turns engine progress callbacks into StateListener events and manages audio focus and a wake
 * lock for the owning TtsHelper. Ids come from TtsHelper.speak: the bare id for one utterance, or
 * the numbered ids in utteranceIds for a split text. onStart acts only on the first id, requesting
 * focus and taking the wake lock, and onDone acts on the last id or after a stop request,
 * releasing them. onError and onStop also release the lock and report failures or interruptions.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

class TtsProgressListener extends UtteranceProgressListener {  
	final TtsHelper helper;
	
	TtsProgressListener(TtsHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public void onDone(String utteranceId) {
		Log.d("Translator", "TTSHelper_onDone:" + utteranceId);
		String last_utt_id;
		// Without split pieces, the bare id marks the end.
		if(!this.helper.utteranceIds.isEmpty()) {
			last_utt_id = (String)this.helper.utteranceIds.get(this.helper.utteranceIds.size() - 1);
		} else {
			last_utt_id = "TRANSLATOR_UTT_ID";
		}
		// Earlier pieces of a split text end here with no effect: with ids -0 to -2, only -2
		// completes the request, unless stopSpeaking raised stopRequested.
		if(utteranceId.equals(last_utt_id) || this.helper.stopRequested) {
            if(!this.helper.keepFocus) {
            	this.helper.audioManager.abandonAudioFocus(this.helper.focusListener);
            }
    		if(this.helper.callback != null) { 
    			this.helper.callback.onSpeakDone();
    		}
    		this.helper.stopRequested = false;
    		if(this.helper.wakeLock != null && this.helper.wakeLock.isHeld()) {
    			this.helper.wakeLock.release();
    			this.helper.wakeLock = null;
    		}
		}
	}	
	
	@Override
	public void onStart(String utteranceId) {
		Log.d("Translator", "TTSHelper_onStart:" + utteranceId);
		String first_utt_id;
		if(!this.helper.utteranceIds.isEmpty()) {
			first_utt_id = (String)this.helper.utteranceIds.get(0);
		} else {
			first_utt_id = "TRANSLATOR_UTT_ID";
		}
		if(utteranceId.equals(first_utt_id)) {
            this.helper.audioManager.
            	requestAudioFocus(this.helper.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    		if(this.helper.callback != null) { 
    			this.helper.callback.onSpeakStart();
    			// The wake lock is taken only when a callback exists, and only once per run; its
    			// flags keep the screen on, at least dimmed, and wake it when acquired.
    			if(this.helper.wakeLock == null) {
    				this.helper.powerManager = (PowerManager)this.helper.context.getSystemService(Context.POWER_SERVICE);
    				this.helper.wakeLock = this.helper.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "S Translator WakeLock");
    				this.helper.wakeLock.acquire();
    			}
    		}
		}
	}

	@Override
	public void onError(String utteranceId) {
		Log.d("Translator", "TTSHelper_onStop:" + utteranceId);
		// For a single utterance only the bare id counts; for a split text, each failing piece
		// reports its own error.
		if(this.helper.utteranceIds.isEmpty()) {
			if (utteranceId.equals("TRANSLATOR_UTT_ID")) {
	            if(!this.helper.keepFocus) {
	            	this.helper.audioManager.abandonAudioFocus(this.helper.focusListener);
	            }
	    		if(this.helper.callback != null) {
	    			this.helper.callback.onSpeakError();
	    		}
			}
		} else {
			if(helper.utteranceIds.contains(utteranceId)) {
	            if(!this.helper.keepFocus) {
	            	this.helper.audioManager.abandonAudioFocus(this.helper.focusListener);
	            }
	    		if(this.helper.callback != null) { 
	    			this.helper.callback.onSpeakError();
	    		}
			}
		}
		// The lock is released for any error, even for an id this helper did not queue.
		if(this.helper.wakeLock != null && this.helper.wakeLock.isHeld()) {
			this.helper.wakeLock.release();
			this.helper.wakeLock = null;
		}
	}
	
	@Override
	public void onStop(String utteranceId, boolean interrupted) {
		Log.d("Translator", "TTSHelper_onStop:" + utteranceId + ", interrupted:" + interrupted);
		// contains matches both the bare and the numbered ids; a stop without interruption only
		// releases the wake lock.
		if(utteranceId.contains("TRANSLATOR_UTT_ID") && interrupted) {
            if(!this.helper.keepFocus) {
            	this.helper.audioManager.abandonAudioFocus(this.helper.focusListener);
            }
			if(this.helper.callback != null) { 
				this.helper.callback.onSpeakStopped();
			}
		}
		if(this.helper.wakeLock != null && this.helper.wakeLock.isHeld())
		{
			this.helper.wakeLock.release();
			this.helper.wakeLock = null;
		}
	}
}
