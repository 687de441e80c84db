/*
 * Posted to the UI thread by TtsCallbackListener on a speech error; it drops handler message 0 and
 * turns both readout buttons off.
 */
package com.sec.android.app.translator;

class OnSpeakErrorRunnable implements Runnable {
    final TtsCallbackListener listener;

    OnSpeakErrorRunnable(TtsCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handler.removeMessages(0);
        listener.fragment.turnOffReadoutButtons();
    }
}
