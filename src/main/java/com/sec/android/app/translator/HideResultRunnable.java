/*
 * Posted to the UI thread when speech stops. It stops the animation on whatever button
 * fragment.ttsButton refers to when it runs.
 */
package com.sec.android.app.translator;

class HideResultRunnable implements Runnable {
    final FragmentStateListener owner;

    /**
     * @param fragmentStateListener parent object
     */
    HideResultRunnable(final FragmentStateListener fragmentStateListener) {
        this.owner = fragmentStateListener;
    }

    @Override
    public void run() {
        this.owner.fragment.stopTtsAnimation(this.owner.fragment.ttsButton);
    }

}
