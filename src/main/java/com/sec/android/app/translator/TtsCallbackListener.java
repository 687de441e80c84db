/*
 * Receives TtsHelper state callbacks for one BaseTranslateFragment and mirrors them in that
 * fragment. Start, stop, error and done each post a runnable to the UI thread that drops handler
 * message 0 and switches the readout buttons, then update isSpeaking: true on start and false
 * otherwise. Loss of audio focus turns the buttons off on the calling thread instead and clears
 * isSpeaking. onReady does nothing.
 */
package com.sec.android.app.translator;

import android.util.Log;

class TtsCallbackListener implements StateListener {
    final BaseTranslateFragment fragment;

    TtsCallbackListener(BaseTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onSpeakStart() {
        Log.i("Translator", "onStart");
        fragment.getActivity().runOnUiThread(new OnSpeakReadyRunnable(this));
        fragment.isSpeaking = true;
    }

    @Override
    public void onSpeakStopped() {
        Log.i("Translator", "onStop::IsTranslatorTtsSpeaking:" + fragment.isSpeaking);
        // Acting only while isSpeaking is true means that a stop reported after stopSpeak has
        // already cleared the flag posts nothing.
        if(fragment.isSpeaking) {
            fragment.getActivity().runOnUiThread(new OnSpeakStopRunnable(this));
            fragment.isSpeaking = false;
        }
    }

    @Override
    public void onSpeakError() {
        Log.i("Translator", "onError");
        fragment.getActivity().runOnUiThread(new OnSpeakErrorRunnable(this));
        fragment.isSpeaking = false;
    }

    @Override
    public void onSpeakDone() {
        Log.i("Translator", "onDone");
        fragment.getActivity().runOnUiThread(new OnSpeakDoneRunnable(this));
        fragment.isSpeaking = false;
    }

    @Override
    public void onAudioFocusLost() {
        Log.i("Translator", "TTS onFocus");
        fragment.turnOffReadoutButtons();
        fragment.isSpeaking = false;
    }

}
