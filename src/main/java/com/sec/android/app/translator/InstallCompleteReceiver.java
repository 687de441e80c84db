/*
 * Receiver that AutoReadoutFragment registers for the TTS engine's install-complete broadcast. On
 * that action it rebuilds the fragment's language lists so the installed and downloadable groups
 * reflect the new state. Other actions are ignored.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class InstallCompleteReceiver extends BroadcastReceiver {

    final AutoReadoutFragment fragment;

    InstallCompleteReceiver(AutoReadoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.samsung.SMT.intent.action.INSTALL_COMPLETE":
                Log.d("Translator", this + " : TTS INSTALL COMPLETE");
                fragment.refreshLanguageList();
                break;
        }
    }
}
