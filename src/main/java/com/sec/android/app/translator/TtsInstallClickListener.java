/*
 * Handler for the download button: it logs an event, then starts the INSTALL_TTS_DATA action
 * limited by setPackage to the TTS engine package, so only that engine's activity can receive it.
 * The fragment starts the activity, so the fragment must be attached when the button is clicked.
 */
package com.sec.android.app.translator;

import android.content.Intent;
import android.view.View;

import com.sec.android.app.translator.log.LogManager;

class TtsInstallClickListener implements View.OnClickListener {

    final AutoReadoutFragment fragment;

    TtsInstallClickListener(AutoReadoutFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LogManager.getInstance().addEventLog("5002", "2162", "", "");
        Intent intent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
        intent.setPackage("com.samsung.SMT");
        fragment.startActivity(intent);
    }
}
