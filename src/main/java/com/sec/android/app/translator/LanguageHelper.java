/*
 * Keeps the last-used source and target languages in the default shared preferences and converts
 * between language codes, localized display names and the codes used by the server. Module mode
 * and translator mode use separate keys. The conversation getters read the translator keys, and
 * the conversation setters store nothing. Name lookups compare against string resources, so they
 * follow the current locale. Language pairs from Translator have en-UK and pt-PT rewritten to
 * en-GB and pt-BR, and getSamsungServerLanguageCode and getTranslatorLanguageCode convert between
 * those two spellings.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sec.translator.Translator;

public class LanguageHelper {

	public static final String SAMSUNG_PT_LANGUAGE_CODE = "pt-PT";
	public static final String SAMSUNG_UK_LANGUAGE_CODE = "en-UK";

	private Context mContext;
	protected SharedPreferences mPreference;
	/**
	 * Holds only the Translator built by the latest getSupportedLanguage call; it is null before
	 * the first call.
	 */
	private Translator mTranslate = null;

	public LanguageHelper(Context context) {
		mContext = context;
		mPreference = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getSourceLanguageModuleMode() {
		// Returns an empty string until a value has been stored.
		return mPreference.getString("key_module_last_source_language", "");
	}

	public void setSourceLanguageModuleMode(String sourceLanguage) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString("key_module_last_source_language", sourceLanguage);
		// commit() writes synchronously, and its boolean success result is dropped.
		edit.commit();
	}

	public String getTargetLanguageModuleMode() {
		return mPreference.getString("key_module_last_target_language", "");
	}

	public void setTargetLanguageModuleMode(String targetLanguage) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString("key_module_last_target_language", targetLanguage);
		edit.commit();
	}

	public String getSourceLanguageTranslator() {
		return mPreference.getString("key_source_language", "");
	}

	public void setSourceLanguageTranslator(String sourceLanguage) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString("key_source_language", sourceLanguage);
		edit.commit();
	}

	public String getTargetLanguageTranslator() {
		return mPreference.getString("key_target_language", "");
	}

	public void setTargetLanguageTranslator(String targetLanguage) {
		SharedPreferences.Editor edit = mPreference.edit();
		edit.putString("key_target_language", targetLanguage);
		edit.commit();
	}

	public String getSourceLanguageConversation() {
		String sourceLanguage = mPreference.getString("key_source_language", "");
		// An auto-detect setting ("unknown") is reported here as zh-CN; the stored value itself is
		// not changed.
		if (sourceLanguage.equals("unknown")) {
			sourceLanguage = "zh-CN";
		}
		return sourceLanguage;
	}

	/**
	 * Does nothing, so the conversation languages change only through the translator setters,
	 * which write the keys the conversation getters read.
	 */
	public void setSourceLanguageConversation(String sourceLanguage) {
		// set nothing;
	}

	public String getTargetLanguageConversation() {
		return mPreference.getString("key_target_language", "");
	}

	public void setTargetLanguageConversation(String targetLanguage) {
		// set nothing;
	}

	/**
	 * Matches the name against each localized resource in turn; for example, the english_uk string
	 * gives en-GB. A name matching none returns an empty string, and a null name throws
	 * NullPointerException.
	 */
	public String getLanguageCodeByLanguageName(String languageName) {
		String languageCode = "";
		if (languageName.equals(mContext.getString(R.string.auto_detect))) {
			languageCode = "unknown";
		} else if (languageName.equals(mContext.getString(R.string.korean))) {
			languageCode = "ko-KR";
		} else if (languageName.equals(mContext.getString(R.string.english_us))) {
			languageCode = "en-US";
		} else if (languageName.equals(mContext.getString(R.string.english_uk))) {
			languageCode = "en-GB";
		} else if (languageName.equals(mContext.getString(R.string.simplified_chinese))) {
			languageCode = "zh-CN";
		} else if (languageName.equals(mContext.getString(R.string.japanese))) {
			languageCode = "ja-JP";
		} else if (languageName.equals(mContext.getString(R.string.french))) {
			languageCode = "fr-FR";
		} else if (languageName.equals(mContext.getString(R.string.spanish))) {
			languageCode = "es-ES";
		} else if (languageName.equals(mContext.getString(R.string.german))) {
			languageCode = "de-DE";
		} else if (languageName.equals(mContext.getString(R.string.italian))) {
			languageCode = "it-IT";
		} else if (languageName.equals(mContext.getString(R.string.portuguese_latin))) {
			languageCode = "pt-BR";
		} else if (languageName.equals(mContext.getString(R.string.russian))) {
			languageCode = "ru-RU";
		}
		return languageCode;
	}

	public String getLanguageNameByLanguageCode(String languageCode) {
		String ret = "";
		// Inverse of getLanguageCodeByLanguageName over the same twelve codes. en-UK and pt-PT are
		// not listed, so server codes must go through getTranslatorLanguageCode first or the
		// result is empty.
		if (languageCode.equals("unknown")) {
			ret = mContext.getString(R.string.auto_detect);
		} else if (languageCode.equals("ko-KR")) {
			ret = mContext.getString(R.string.korean);
		} else if (languageCode.equals("en-US")) {
			ret = mContext.getString(R.string.english_us);
		} else if (languageCode.equals("en-GB")) {
			ret = mContext.getString(R.string.english_uk);
		} else if (languageCode.equals("zh-CN")) {
			ret = mContext.getString(R.string.simplified_chinese);
		} else if (languageCode.equals("ja-JP")) {
			ret = mContext.getString(R.string.japanese);
		} else if (languageCode.equals("fr-FR")) {
			ret = mContext.getString(R.string.french);
		} else if (languageCode.equals("es-ES")) {
			ret = mContext.getString(R.string.spanish);
		} else if (languageCode.equals("de-DE")) {
			ret = mContext.getString(R.string.german);
		} else if (languageCode.equals("it-IT")) {
			ret = mContext.getString(R.string.italian);
		} else if (languageCode.equals("pt-BR")) {
			ret = mContext.getString(R.string.portuguese_latin);
		} else if (languageCode.equals("ru-RU")) {
			ret = mContext.getString(R.string.russian);
		}
		return ret;
	}
	
	/**
	 * Same table as getLanguageNameByLanguageCode, except that zh-CN gives the chinese string
	 * instead of simplified_chinese.
	 */
	public String getLanguageShortNameByLanguageCode(String languageCode) {
		String ret = "";
		
		if (languageCode.equals("unknown")) {
			ret = mContext.getString(R.string.auto_detect);
		} else if (languageCode.equals("ko-KR")) {
			ret = mContext.getString(R.string.korean);
		} else if (languageCode.equals("en-US")) {
			ret = mContext.getString(R.string.english_us);
		} else if (languageCode.equals("en-GB")) {
			ret = mContext.getString(R.string.english_uk);
		} else if (languageCode.equals("zh-CN")) {
			ret = mContext.getString(R.string.chinese);
		} else if (languageCode.equals("ja-JP")) {
			ret = mContext.getString(R.string.japanese);
		} else if (languageCode.equals("fr-FR")) {
			ret = mContext.getString(R.string.french);
		} else if (languageCode.equals("es-ES")) {
			ret = mContext.getString(R.string.spanish);
		} else if (languageCode.equals("de-DE")) {
			ret = mContext.getString(R.string.german);
		} else if (languageCode.equals("it-IT")) {
			ret = mContext.getString(R.string.italian);
		} else if (languageCode.equals("pt-BR")) {
			ret = mContext.getString(R.string.portuguese_latin);
		} else if (languageCode.equals("ru-RU")) {
			ret = mContext.getString(R.string.russian);
		}
		
		return ret;
	}

	public String[][] getSupportedLanguage() {
		// A new Translator is created on every call.
		mTranslate = new Translator();
		String[][] supportedLanguages = mTranslate.getLanguagePairs();
		// The pair arrays are rewritten in place: a pair {"en-UK", "pt-PT"} becomes {"en-GB",
		// "pt-BR"}, so callers see only translator codes.
		for (int i = 0; i < supportedLanguages.length; i++) {
			String[] languages = supportedLanguages[i];
			for (int j = 0; j < languages.length; j++) {
				if (languages[j].equals("en-UK"))
					languages[j] = "en-GB";
				else if (languages[j].equals("pt-PT"))
					languages[j] = "pt-BR";
			}

		}
		return supportedLanguages;
	}

	// Maps translator language codes to the codes used by the Samsung server
	public String getSamsungServerLanguageCode(String languageCode) {
		// en-GB becomes en-UK and pt-BR becomes pt-PT; any other code passes through unchanged, so
		// ko-KR stays ko-KR.
		String ret = languageCode;

		if (languageCode.equals("en-GB")) {
			ret = SAMSUNG_UK_LANGUAGE_CODE;
		} else if (languageCode.equals("pt-BR")) {
			ret = SAMSUNG_PT_LANGUAGE_CODE;
		}

		return ret;
	}

	public String getTranslatorLanguageCode(String languageCode) {
		// Reverses getSamsungServerLanguageCode, so the round trip en-GB to en-UK to en-GB returns
		// the starting code; unmatched codes are returned as given.
		String ret = languageCode;
		if (languageCode.equals(SAMSUNG_UK_LANGUAGE_CODE)) {
			ret = "en-GB";
		} else if (languageCode.equals(SAMSUNG_PT_LANGUAGE_CODE)) {
			ret = "pt-BR";
		}
		return ret;
	}

}
