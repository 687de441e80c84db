/*
 * Marks the owning TtsHelper ready and notifies its callback once the engine binds successfully; a
 * failed init leaves ready false and sends nothing.
 */
package com.sec.android.app.translator;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener{
	final TtsHelper helper;
	
	TtsInitListener(TtsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onInit(int status) {
		if(status == TextToSpeech.SUCCESS) {
			this.helper.ready = true;
			if(this.helper.callback != null)
				this.helper.callback.onReady();
		}
	}
}
