/*
 * When run, closes the owning translator fragment unless that fragment already reports that it is
 * closing.
 */
package com.sec.android.app.translator;

class ConditionalRunnable implements Runnable {

    final MainFragment owner;

    ConditionalRunnable(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    public void run() {
        if (!this.owner.isClosing()) {
            this.owner.closeTranslator();
        }
    }
}
