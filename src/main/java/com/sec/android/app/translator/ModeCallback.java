/*
 * Relays speech events to the fragment's speaker button animation. Each callback posts a runnable
 * to the UI thread, since the callbacks may arrive on another thread. It also sets the fragment's
 * speaking flag, which becomes true only on start, after the runnable is posted. Every end-type
 * event, whether done, error, stopped or audio focus lost, resets the button to its idle image.
 */
package com.sec.android.app.translator;

class ModeCallback implements StateListener {
    final HistoryFragment fragment;

    ModeCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onSpeakStart() {
        this.fragment.getActivity().runOnUiThread(new StartTtsRunnable(this));
        this.fragment.speaking = true;
    }

    @Override
    public void onSpeakDone() {
        this.fragment.getActivity().runOnUiThread(new StopTtsRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onSpeakError() {
        this.fragment.getActivity().runOnUiThread(new StopTtsOnEndRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onSpeakStopped() {
        this.fragment.getActivity().runOnUiThread(new StopTtsOnErrorRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onAudioFocusLost() {
        this.fragment.getActivity().runOnUiThread(new StopTtsOnStopRunnable(this));
        this.fragment.speaking = false;
    }
}
