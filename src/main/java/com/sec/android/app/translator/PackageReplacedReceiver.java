/*
 * Registered by AutoReadoutFragment for package-replaced broadcasts. When the replaced package is
 * the TTS engine's, it calls stopSpeaking on the fragment's helper, and a -1 result makes it shut
 * that helper down and build a new one with the same listener. Other packages and actions are
 * ignored.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PackageReplacedReceiver extends BroadcastReceiver {

    final AutoReadoutFragment fragment;

    PackageReplacedReceiver(AutoReadoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_REPLACED:
                // The scheme-specific part of a package: URI is the package name itself.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                if (packageName.equals("com.samsung.SMT")) {

                    if (fragment.ttsEngine != null) {
                        // Only a -1 result triggers the rebuild; any other result keeps the
                        // existing helper.
                        if (fragment.ttsEngine.stopSpeaking() == -1) {
                            Log.d("Translator", this + " : TTS Package was replaced.");
                            fragment.ttsEngine.shutdown();
                            // The replacement helper reuses the fragment's ttsListener, just as
                            // onCreate does.
                            fragment.ttsEngine = new TtsHelper(fragment.getActivity(), fragment.ttsListener);
                        }
                    }

                }
                break;
        }
    }
}
