package com.sec.android.app.translator;

/**
 * Posted on a TTS error. It stops the animation on the fragment's current ttsButton.
 */
class HideOnErrorRunnable implements Runnable {
    final FragmentStateListener owner;

    /**
     * @param fragmentStateListener parent object
     */
    HideOnErrorRunnable(final FragmentStateListener fragmentStateListener) {
        this.owner = fragmentStateListener;
    }

    @Override
    public void run() {
        this.owner.fragment.stopTtsAnimation(this.owner.fragment.ttsButton);
    }

}
