/*
 * Posted to the UI thread by TtsCallbackListener when speech starts; it drops handler message 0
 * and enables the readout button chosen by speakMode.
 */
package com.sec.android.app.translator;

class OnSpeakReadyRunnable implements Runnable {
    final TtsCallbackListener listener;

    OnSpeakReadyRunnable(TtsCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handler.removeMessages(0);
        listener.fragment.turnOnReadoutButtons();
    }
}
