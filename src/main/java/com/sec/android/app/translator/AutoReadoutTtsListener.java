/*
 * Passes one StateListener event on to AutoReadoutFragment: only onReady acts, by scheduling
 * refreshLanguageList.
 */
package com.sec.android.app.translator;

import android.app.Activity;

/**
 * TTS callback of the auto readout settings: once the engine is ready, the language lists are
 * rebuilt on the UI thread. Speech events are not used here.
 */
class AutoReadoutTtsListener implements StateListener {
    final AutoReadoutFragment fragment;

    AutoReadoutTtsListener(AutoReadoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        // getActivity is null once the fragment is detached, so a late onReady is dropped instead
        // of posted.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it, so refreshLanguageList always runs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.refreshLanguageList();
                }
            });
        }
    }

    @Override
    public void onSpeakStart() {
    }

    @Override
    public void onSpeakDone() {
    }

    @Override
    public void onSpeakError() {
    }

    @Override
    public void onSpeakStopped() {
    }

    @Override
    public void onAudioFocusLost() {
    }
}
