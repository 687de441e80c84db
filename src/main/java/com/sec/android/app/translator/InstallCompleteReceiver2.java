/*
 * A receiver registered in BaseTranslateFragment.onCreate for the install-complete broadcast. For
 * that action it only logs that TTS installation finished, and any other action falls through with
 * no effect.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class InstallCompleteReceiver2 extends BroadcastReceiver {
    final BaseTranslateFragment fragment;

    InstallCompleteReceiver2(BaseTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.samsung.SMT.intent.action.INSTALL_COMPLETE":
                Log.d("Translator", this + " : TTS INSTALL COMPLETE");
                break;
            default:
                break;
        }
    }
}
