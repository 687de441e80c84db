/*
 * Answers a request for the supported language pairs and closes at once without showing anything.
 * Each pair from LanguagePreferences becomes a ContentValues with source_language and
 * target_language keys. The use_broadcast_receiver extra (default false) picks how the list goes
 * back: as a broadcast that echoes the caller extra when one was given, or as the activity result
 * with RESULT_OK.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class GetSupportedLanguagesActivity extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean useBroadcastReceiver = intent.getBooleanExtra("use_broadcast_receiver", false);
        String caller = intent.getStringExtra("caller");
        Intent resultIntent = new Intent();
        resultIntent.setAction("com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES_RESULT");
        ArrayList<ContentValues> localeList = new ArrayList();
        String[][] supportedLanguages = new LanguagePreferences(this).getLanguages();
        for (int i = 0; i < supportedLanguages.length; i++) {
            String[] pair = supportedLanguages[i];
            ContentValues value = new ContentValues();
            // Each pair's first entry is the source language and the second the target.
            value.put("source_language", pair[0]);
            value.put("target_language", pair[1]);
            localeList.add(value);
        }
        resultIntent.putParcelableArrayListExtra("supported_languages", localeList);
        if (useBroadcastReceiver) {
            if (caller != null) {
                resultIntent.putExtra("caller", caller);
            }
            sendBroadcast(resultIntent);
        } else {
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }
}
