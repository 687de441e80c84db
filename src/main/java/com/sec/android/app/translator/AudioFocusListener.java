/*
 * Reacts to audio focus changes for the TtsHelper that owns it. A transient loss only tells the
 * helper's callback, while a permanent or duckable loss stops the engine and tells the callback,
 * but only if speech is playing. Every other change is just logged.
 */
package com.sec.android.app.translator;

import android.media.AudioManager;
import android.util.Log;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final TtsHelper helper;
	
	AudioFocusListener(TtsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.d("Translator", "audioFocus:" + focusChange);
		switch (focusChange) {
		// Speech keeps playing here; only the callback is told.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			Log.d("Translator", "TTS got AUDIOFOCUS_LOSS_TRANSIENT");
			if(this.helper.callback != null) {
				this.helper.callback.onAudioFocusLost();
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if(this.helper.tts.isSpeaking()) {
				this.helper.tts.stop();
				if(this.helper.callback != null) {
					this.helper.callback.onAudioFocusLost();
				}
			}
			break;
		default:
			break;
		}
	}
}
