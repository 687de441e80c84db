package com.sec.android.app.translator;

/**
 * Animation changes are posted with runOnUiThread, but the speaking flag is set at once on the
 * calling thread.
 */
class FragmentStateListener implements StateListener {
    final PhrasesFragment fragment;

    /**
     * @param phrasesFragment the fragment
     */
    FragmentStateListener(final PhrasesFragment phrasesFragment) {
        this.fragment = phrasesFragment;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onSpeakStart() {
		// show TTS animation
        this.fragment.getActivity().runOnUiThread(new ShowResultRunnable(this));
        this.fragment.speaking = true;
    }

    @Override
    public void onSpeakStopped() {
		// stop TTS animation
        this.fragment.getActivity().runOnUiThread(new HideResultRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onSpeakError() {
		// stop TTS animation
        this.fragment.getActivity().runOnUiThread(new HideOnErrorRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onAudioFocusLost() {
        // Losing audio focus only clears the flag. It posts no runnable, so a running animation is
        // left as it is.
        this.fragment.speaking = false;
    }

    @Override
    public void onSpeakDone() {
		// stop TTS animation
        this.fragment.getActivity().runOnUiThread(new HideOnClearRunnable(this));
        this.fragment.speaking = false;
    }
}
