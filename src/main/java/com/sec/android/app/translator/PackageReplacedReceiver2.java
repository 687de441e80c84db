/*
 * Handles package-replaced broadcasts for the fragment that registered it in onCreate. It acts
 * only when the replaced package matches the one package name checked below and the fragment has a
 * TTS helper. If that helper's stopSpeaking returns -1, the receiver shuts the helper down and
 * installs a fresh TtsHelper bound to the same ttsListener, the same recovery that speak performs.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PackageReplacedReceiver2 extends BroadcastReceiver {
    final BaseTranslateFragment fragment;

    PackageReplacedReceiver2(BaseTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_REPLACED:
                // The filter uses the "package" data scheme, so the scheme-specific part of the
                // data URI is the replaced package's name.
                if (intent.getData().getEncodedSchemeSpecificPart()
                        .equals("com.samsung.SMT")) {
                    if (fragment.ttsEngine != null) {
                        if(fragment.ttsEngine.stopSpeaking() == -1) {
                            Log.d("Translator", this + " : TTS Package was replaced.");
                            fragment.ttsEngine.shutdown();
                            fragment.ttsEngine = new TtsHelper(fragment.getActivity(),
                                    fragment.ttsListener);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }
}
