/*
 * A Handler that keeps its PhrasesFragment only through a weak reference, so a queued message does
 * not keep the fragment alive. Each message first resolves the fragment, and is dropped once get()
 * returns null.
 */
package com.sec.android.app.translator;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {
    private final WeakReference fragmentRef;

    /**
     * @param phrasesFragment the fragment
     */
    ActivityHandler(final PhrasesFragment phrasesFragment) {
        this.fragmentRef = new WeakReference<PhrasesFragment>(phrasesFragment);
    }

    @Override
    public void handleMessage(final Message msg) {
        PhrasesFragment frag = (PhrasesFragment)this.fragmentRef.get();
        if (frag != null) {
            switch (msg.what) {
            default:
                break;
            }
        }
    }
}
