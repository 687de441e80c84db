/*
 * Posted to the UI thread when speech starts. It starts the animation on whatever button
 * fragment.ttsButton refers to when it runs.
 */
package com.sec.android.app.translator;

class ShowResultRunnable implements Runnable {
    final FragmentStateListener owner;

    /**
     * @param fragmentStateListener parent object
     */
    ShowResultRunnable(final FragmentStateListener fragmentStateListener) {
        this.owner = fragmentStateListener;
    }

    @Override
    public void run() {
        this.owner.fragment.startTtsAnimation(this.owner.fragment.ttsButton);
    }

}
