/*
 * Persists the chosen source and target languages in the default SharedPreferences and converts
 * between localized display names, locale codes and the codes the Translator library reports.
 * Display names come from string resources through the stored Context, so toLanguageCode and
 * toDisplayName are inverses over the same twelve entries. The library spells en-UK and pt-PT
 * where the app uses en-GB and pt-BR; getLanguages, toLocaleCode and toServerCode translate
 * between the two spellings.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sec.translator.Translator;

/**
 * LanguagePreferences is a wrapper around Android's SharedPreferences.
 * It maintains, reads, and writes information about the language pair
 * selected by the user.
 *
 */
public class LanguagePreferences {

    private Context context;
    protected SharedPreferences preferences;
    /**
     * Replaced by a new Translator on every getLanguages call.
     */
    private Translator languageProvider = null;

    /**
     * Constructor
     */
    public LanguagePreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getSourceLanguage() {
        // Returns an empty string until a source language has been saved.
        return this.preferences.getString("key_source_language", "");
    }

    public void setSourceLanguage(String language) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("key_source_language", language);
        // commit writes the change to storage before returning, blocking the calling thread.
        editor.commit();
    }

    public String getTargetLanguage() {
        return this.preferences.getString("key_target_language", "");
    }

    public void setTargetLanguage(String language) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("key_target_language", language);
        editor.commit();
    }

    /**
     * Compares s with each localized name in turn; for example, the auto_detect string yields
     * "unknown". s must not be null, and a name with no match returns an empty string.
     */
    public String toLanguageCode(String s) {
        String l = "";
        if (s.equals(context.getString(R.string.auto_detect))) {
            l = "unknown";
        } else if (s.equals(context.getString(R.string.korean))) {
            l = "ko-KR";
        } else if (s.equals(context.getString(R.string.english_us))) {
            l = "en-US";
        } else if (s.equals(context.getString(R.string.english_uk))) {
            l = "en-GB";
        } else if (s.equals(context.getString(R.string.simplified_chinese))) {
            l = "zh-CN";
        } else if (s.equals(context.getString(R.string.japanese))) {
            l = "ja-JP";
        } else if (s.equals(context.getString(R.string.french))) {
            l = "fr-FR";
        } else if (s.equals(context.getString(R.string.spanish))) {
            l = "es-ES";
        } else if (s.equals(context.getString(R.string.german))) {
            l = "de-DE";
        } else if (s.equals(context.getString(R.string.italian))) {
            l = "it-IT";
        } else if (s.equals(context.getString(R.string.portuguese_latin))) {
            l = "pt-BR";
        } else if (s.equals(context.getString(R.string.russian))) {
            l = "ru-RU";
        }

        return l;
    }

    /**
     * Reverse of toLanguageCode: "en-GB" gives the english_uk string, while unrecognized codes,
     * including the library's "en-UK", give an empty string, so server codes must pass through
     * toLocaleCode first.
     */
    public String toDisplayName(String s) {
        String l = "";
        if (s.equals("unknown")) {
            l = context.getString(R.string.auto_detect);
        } else if (s.equals("ko-KR")) {
            l = context.getString(R.string.korean);
        } else if (s.equals("en-US")) {
            l = context.getString(R.string.english_us);
        } else if (s.equals("en-GB")) {
            l = context.getString(R.string.english_uk);
        } else if (s.equals("zh-CN")) {
            l = context.getString(R.string.simplified_chinese);
        } else if (s.equals("ja-JP")) {
            l = context.getString(R.string.japanese);
        } else if (s.equals("fr-FR")) {
            l = context.getString(R.string.french);
        } else if (s.equals("es-ES")) {
            l = context.getString(R.string.spanish);
        } else if (s.equals("de-DE")) {
            l = context.getString(R.string.german);
        } else if (s.equals("it-IT")) {
            l = context.getString(R.string.italian);
        } else if (s.equals("pt-BR")) {
            l = context.getString(R.string.portuguese_latin);
        } else if (s.equals("ru-RU")) {
            l = context.getString(R.string.russian);
        }

        return l;
    }


    public String[][] getLanguages() {
        languageProvider = new Translator();
        String [][] languagePairs = languageProvider.getLanguagePairs();
        // The returned arrays are rewritten in place, so callers receive the app's locale
        // spellings rather than the library's.
        for (int i = 0; i < languagePairs.length; ++i) {
            String [] codes = languagePairs[i];
            for (int j = 0; j < codes.length; ++j) {
                if (codes[j].equals("en-UK")) {
                    codes[j] = "en-GB";
                }
                if (codes[j].equals("pt-PT")) {
                    codes[j] = "pt-BR";
                }

            }
        }
        return languagePairs;
    }

    /**
     * Maps app codes to the library's spellings, for example "en-GB" to "en-UK"; other codes pass
     * through unchanged, and a null argument throws.
     */
    public String toServerCode(String localeCode) {

        if (localeCode.equals("en-GB")) {
            localeCode = "en-UK";
        }
        if (localeCode.equals("pt-BR")) {
            localeCode = "pt-PT";
        }
        return localeCode;
    }

    /**
     * Inverse of toServerCode: "pt-PT" becomes "pt-BR", so a round trip returns the original
     * locale code.
     */
    public String toLocaleCode(String serverCode) {

        if (serverCode.equals("en-UK")) {
            serverCode = "en-GB";
        }
        if (serverCode.equals("pt-PT")) {
            serverCode = "pt-BR";
        }
        return serverCode;
    }
}
