/*
 * Posted to the UI thread by TtsCallbackListener when speech is done; it drops handler message 0
 * and turns both readout buttons off.
 */
package com.sec.android.app.translator;

class OnSpeakDoneRunnable implements Runnable {
    final TtsCallbackListener listener;

    OnSpeakDoneRunnable(TtsCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handler.removeMessages(0);
        listener.fragment.turnOffReadoutButtons();
    }
}
