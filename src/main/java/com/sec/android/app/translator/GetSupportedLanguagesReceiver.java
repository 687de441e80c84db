/*
 * Broadcast counterpart of GetSupportedLanguagesActivity: on the GET_SUPPORTED_LANGUAGES action it
 * builds the same list of source/target language pairs and sends it back as a
 * GET_SUPPORTED_LANGUAGES_RESULT broadcast.
 */
package com.sec.android.app.translator;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class GetSupportedLanguagesReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES")) {
            Intent resultIntent = new Intent();
            resultIntent.setAction("com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES_RESULT");
            ArrayList<ContentValues> localeList = new ArrayList();
            String[][] supportedLanguages = new LanguagePreferences(context).getLanguages();
            for (int i = 0; i < supportedLanguages.length; i++) {
                String[] pair = supportedLanguages[i];
                ContentValues value = new ContentValues();
                value.put("source_language", pair[0]);
                value.put("target_language", pair[1]);
                localeList.add(value);
            }
            resultIntent.putParcelableArrayListExtra("supported_languages", localeList);
            String caller = intent.getStringExtra("caller");
            // The caller extra is echoed only when the request carried one; otherwise the result
            // has no caller.
            if (caller != null) {
                resultIntent.putExtra("caller", caller);
            }
            context.sendBroadcast(resultIntent);
            return;
        }
        // Any other action, including START_HELP_MODE, produces no broadcast.
        intent.getAction().equals("com.sec.android.app.translator.START_HELP_MODE");
    }
}
