package com.sec.android.app.translator;

/**
 * Posted when speech is done. It stops the animation on the fragment's current ttsButton.
 */
class HideOnClearRunnable implements Runnable {
    final FragmentStateListener owner;

    /**
     * @param fragmentStateListener parent object
     */
    HideOnClearRunnable(final FragmentStateListener fragmentStateListener) {
        this.owner = fragmentStateListener;
    }

    @Override
    public void run() {
        this.owner.fragment.stopTtsAnimation(this.owner.fragment.ttsButton);
    }

}
