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
    public void onIdle() {
    }

    @Override
    public void onRecordingStart() {
		// show TTS animation
        this.fragment.getActivity().runOnUiThread(new ShowResultRunnable(this));
        this.fragment.speaking = true;
    }

    @Override
    public void onRecordingStop() {
		// stop TTS animation
        this.fragment.getActivity().runOnUiThread(new HideResultRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onRecordingError() {
		// stop TTS animation
        this.fragment.getActivity().runOnUiThread(new HideOnErrorRunnable(this));
        this.fragment.speaking = false;
    }

    @Override
    public void onRecordingCancel() {
        // Cancel only clears the flag. It posts no runnable, so a running animation is left as it
        // is.
        this.fragment.speaking = false;
    }

    @Override
    public void onRecordingEnd() {
		// stop TTS animation
        this.fragment.getActivity().runOnUiThread(new HideOnClearRunnable(this));
        this.fragment.speaking = false;
    }
}
