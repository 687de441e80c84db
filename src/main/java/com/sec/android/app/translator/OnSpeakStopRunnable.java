/*
 * Posted to the UI thread by TtsCallbackListener when speech stops; it drops handler message 0 and
 * turns both readout buttons off.
 */
package com.sec.android.app.translator;

class OnSpeakStopRunnable implements Runnable {
    final TtsCallbackListener listener;

    OnSpeakStopRunnable(TtsCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handler.removeMessages(0);
        listener.fragment.turnOffReadoutButtons();
    }
}
