package com.sec.android.app.translator;

/**
 * TTS callback of the auto readout screen. The screen only lists languages, so only the engine
 * becoming ready matters: the lists can be built from then on.
 */
class AutoReadoutTtsListener implements StateListener {
    final AutoReadoutFragment fragment;

    AutoReadoutTtsListener(AutoReadoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        if (fragment.getActivity() != null) {
            fragment.refreshLanguageList();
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
