/*
 * Central table of fixed values shared across the translator: numeric result and error codes,
 * language tags in two spellings, intent action and extra names, preference keys, and small
 * integer enumerations for menus, sorting, modes and speech. Every field is a static final
 * compile-time constant, so other classes read them without an instance and without any setup
 * order. The numeric groups sit in separate ranges so a value from one group does not collide with
 * another: result codes around plus or minus 1000, speech types from 2000, and small indexes
 * counting up from 0.
 */
package com.sec.android.app.translator;

public class Constants {
    /**
     * Locally raised failures are negative and server-reported codes are positive, so the sign
     * tells the origin: ERROR_FAIL is -1001 while the server account failure is +1001, and SUCCESS
     * at 1000 sits just below the lowest server code.
     */
    public final static int ERROR_UNKNOWN = -1000;
    public final static int ERROR_FAIL = -1001;
    public final static int SUCCESS = 1000;
    /**
     * Server error code
     */
    public final static int ERROR_SERVER_ACCOUNT_FAIL = 1001;
    /**
     * The server codes are not consecutive: 1005, 1006 and 1008 have no constant here, so a switch
     * over these names does not cover every number between 1001 and 1009.
     */
    public final static int ERROR_SERVER_NOT_SUPPORTED_LANGUAGE = 1002;
    public final static int ERROR_SERVER_NETWORK_ERROR = 1003;
    public final static int ERROR_SERVER_SERVER_ERROR = 1004;
    public final static int ERROR_SERVER_AUTH_ERROR = 1007;
    public final static int ERROR_SERVER_EXCEPTION_ERROR = 1009;
    /**
     * Error code
     */
    public final static int ERROR_UNSUPPORTED_LANGUAGE = -1004;
    public final static int ERROR_IN_CALL = -1003;
    public final static int ERROR_ALREADY_EXISTED = -1002;

    /**
     * Lists every ordered pair of two different languages among the four tags below, 4 × 3 = 12
     * rows, each as {source, target}; for example row 0 is zh-CN to en-US and row 3 is its
     * reverse. The rows refer to constants declared further down through the qualified class name,
     * and because those are compile-time constant strings their values are inlined, so the array
     * never holds null despite the declaration order.
     */
    public final static String[][] LANGUAGE_ARRAY_FULL = {
        { Constants.LANGUAGE_CODE_CHINESE, Constants.LANGUAGE_CODE_ENGLISH_US },
        { Constants.LANGUAGE_CODE_CHINESE, Constants.LANGUAGE_CODE_JAPANESE },
        { Constants.LANGUAGE_CODE_CHINESE, Constants.LANGUAGE_CODE_KOREAN },
        { Constants.LANGUAGE_CODE_ENGLISH_US, Constants.LANGUAGE_CODE_CHINESE },
        { Constants.LANGUAGE_CODE_ENGLISH_US, Constants.LANGUAGE_CODE_JAPANESE },
        { Constants.LANGUAGE_CODE_ENGLISH_US, Constants.LANGUAGE_CODE_KOREAN },
        { Constants.LANGUAGE_CODE_JAPANESE, Constants.LANGUAGE_CODE_CHINESE },
        { Constants.LANGUAGE_CODE_JAPANESE, Constants.LANGUAGE_CODE_ENGLISH_US },
        { Constants.LANGUAGE_CODE_JAPANESE, Constants.LANGUAGE_CODE_KOREAN },
        { Constants.LANGUAGE_CODE_KOREAN, Constants.LANGUAGE_CODE_CHINESE },
        { Constants.LANGUAGE_CODE_KOREAN, Constants.LANGUAGE_CODE_ENGLISH_US },
        { Constants.LANGUAGE_CODE_KOREAN, Constants.LANGUAGE_CODE_JAPANESE }
    };

    /**
     * Hyphenated language-region tags; the *_IME constants below name the same languages as
     * input-method locales, written with an underscore or as the bare language, so a value must be
     * mapped between the two sets rather than compared directly.
     */
    public final static String LANGUAGE_CODE_CHINESE = "zh-CN";
    public final static String LANGUAGE_CODE_ENGLISH_US = "en-US";
    public final static String LANGUAGE_CODE_JAPANESE = "ja-JP";
    public final static String LANGUAGE_CODE_KOREAN = "ko-KR";

    public final static String LANGUAGE_CODE_CHINESE_IME = "zh_CN";
    public final static String LANGUAGE_CODE_ENGLISH_US_IME = "en_US";
    /**
     * For Japanese and Korean the IME form drops the region entirely, so "ja" and "ko" cannot be
     * produced just by swapping the hyphen in "ja-JP" or "ko-KR" for an underscore.
     */
    public final static String LANGUAGE_CODE_JAPANESE_IME = "ja";
    public final static String LANGUAGE_CODE_KOREAN_IME = "ko";

    /**
     * Marks automatic source-language detection; it is a plain word rather than a language-region
     * tag, so code that splits these strings into language and region must test for it first.
     */
    public final static String LANGUAGE_CODE_AUTO = "unknown";

    public final static String LANGUAGE_CODE_GERMAN = "de-DE";
    public final static String LANGUAGE_CODE_FRENCH = "fr-FR";
    public final static String LANGUAGE_CODE_ITALIAN = "it-IT";
    public final static String LANGUAGE_CODE_SPANISH = "es-ES";
    public final static String LANGUAGE_CODE_RUSSIAN = "ru-RU";
    public final static String LANGUAGE_CODE_ENGLISH_UK = "en-GB";
    public final static String LANGUAGE_CODE_PORTUGUESE_BR = "pt-BR";

    /**
     * The same mix of forms as above: German, Italian and Russian keep only the language, while
     * French, Spanish, UK English and Brazilian Portuguese keep the region after an underscore.
     */
    public final static String LANGUAGE_CODE_GERMAN_IME = "de";
    public final static String LANGUAGE_CODE_FRENCH_IME = "fr_FR";
    public final static String LANGUAGE_CODE_ITALIAN_IME = "it";
    public final static String LANGUAGE_CODE_SPANISH_IME = "es_ES";
    public final static String LANGUAGE_CODE_RUSSIAN_IME = "ru";
    public final static String LANGUAGE_CODE_ENGLISH_UK_IME = "en_GB";
    public final static String LANGUAGE_CODE_PORTUGUESE_BR_IME = "pt_BR";

    /**
     * Content URI of the app's provider; its authority part must match the authority the provider
     * is registered under, or resolver calls on it find no provider.
     */
    public final static String URI = "content://com.sec.android.app.translator.provider/data";

    public final static String PREF_KEY_IS_FIRST_LAUNCHED = "is_first_launched";

    public final static String HELP_APPLICATION_PACKAGE_NAME = "com.samsung.helphub";
    public final static String ACTION_SEC_HELP = "com.samsung.helphub.HELP";

    /**
     * Action strings are prefixed with the package name so they cannot clash with intent actions
     * defined by other apps.
     */
    public final static String ACTION_SEC_TRANSLATE = "com.sec.android.app.translator.TRANSLATE";
    public final static String ACTION_SEC_TRANSLATE_FOR_NON_ACTIVITY =
            "com.sec.android.app.translator.TRANSLATE_FOR_NON_ACTIVITY";
    public final static String ACTION_SEC_TRANSLATE_RESULT =
            "com.sec.android.app.translator.TRANSLATE_RESULT";
    public final static String ACTION_SEC_MAIN_FRAGMENT_FINISHED =
            "com.sec.android.app.translator.MAIN_FRAGMENT_FINISHED";
    public final static String ACTION_SEC_TRANSLATE_GET_SUPPORTED_LANGUAGES =
            "com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES";
    public final static String ACTION_SEC_TRANSLATE_GET_SUPPORTED_LANGUAGES_RESULT =
            "com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES_RESULT";
    public final static String ACTION_SEC_TRANSLATE_GET_LANGUAGE_WIDGET =
            "com.sec.android.app.translator.GET_LANGUAGE_WIDGET";
    public final static String ACTION_SEC_DIALOG_ACTIVITY_FOR_NON_ACTIVITI_CREATED =
            "com.sec.android.app.translator.DIALOG_ACTIVITY_FOR_NON_ACTIVITI_CREATED";

    public final static String ACTION_SEC_TRANSLATE_START_HELP_MODE =
            "com.sec.android.app.translator.START_HELP_MODE";

    /**
     * Keys for intent extras; sender and receiver must use the same constant, because a misspelled
     * key is not an error but simply reads back as absent.
     */
    public final static String EXTRA_NAME_SOURCE_TEXT = "source_text";
    public final static String EXTRA_NAME_TARGET_TEXT = "target_text";
    public final static String EXTRA_NAME_SOURCE_LANGUAGE = "source_language";
    public final static String EXTRA_NAME_TARGET_LANGUAGE = "target_language";
    public final static String EXTRA_NAME_CLIENT_ID = "client_id";
    public final static String EXTRA_NAME_ENABLE_SHARE_VIA_MENU = "enable_share_via_menu";
    public final static String EXTRA_NAME_USE_BROADCAST_RECEIVER = "use_broadcast_receiver";
    public final static String EXTRA_NAME_GET_ALWAYS_SOURCE_AND_TARGET_TEXT =
            "get_always_source_and_target_text";
    public final static String EXTRA_NAME_TRANSLATION_ENGINE_TYPE = "translation_engine_type";
    public final static String EXTRA_NAME_DO_NOT_USE_SELECT_RESULT_DIALOG =
            "do_not_use_select_result_dialog";
    public final static String EXTRA_NAME_USE_CONTENT_PROVIDER = "use_content_provider";
    public final static String EXTRA_VALUE_INPUT_MODE = "input";
    public final static String EXTRA_VALUE_VIEWER_MODE = "viewer";

    public final static String EXTRA_NAME_SORT_ORDER = "sort_order";
    public final static String EXTRA_NAME_ITEM_ID = "item_id";
    public final static String EXTRA_NAME_CATEGORY_ID = "category_id";
    public final static String EXTRA_NAME_KEYWORD_ID = "keyword_id";
    public final static String EXTRA_NAME_SEARCH_TEXT = "search_text";
    public final static String EXTRA_NAME_FROM_MAX = "from_max";
    public final static String EXTRA_NAME_RESULT_CODE = "result_code";
    public final static String EXTRA_NAME_MODE = "mode";
    public final static String EXTRA_NAME_TABLE = "table";
    public final static String EXTRA_NAME_EDITABLE_SOURCETEXT = "editable_source_text";
    public final static String EXTRA_NAME_CURRENT_MENU_INDEX = "current_menu_index";
    public final static String EXTRA_NAME_SUPPORTED_LANGUAGES = "supported_languages";
    public final static String EXTRA_NAME_HTML_SOURCE_TEXT = "html_source_text";
    public final static String EXTRA_NAME_CALLER = "caller";
    public final static String EXTRA_NAME_AUTO_START_TRANSLATION = "auto_start_translation";
    public final static String EXTRA_NAME_HELP_MODE = "helpMode";
    public final static String EXTRA_NAME_SELECT_TARGET_TEXT = "select_target_text";
    public final static String EXTRA_NAME_SELECT_SOURCE_TEXT = "select_source_text";

    /**
     * Keys into shared preferences; renaming one orphans any value already saved under the old
     * key, which then reads back as the caller's default.
     */
    public final static String PREF_KEY_SOURCE_LANGUAGE = "key_source_language";
    public final static String PREF_KEY_TARGET_LANGUAGE = "key_target_language";
    public final static String PREF_KEY_SORT_ORDER_HISTORY = "key_sort_order_history";
    public final static String PREF_KEY_SORT_ORDER_STARRED = "key_sort_order_starred";
    public final static String PREF_KEY_READOUT_AFTER_TRANSLATION = "readout_after_translation";
    public final static String PREF_KEY_MODULE_LAST_SOURCE_LANGUAGE =
            "key_module_last_source_language";
    public final static String PREF_KEY_MODULE_LAST_TARGET_LANGUAGE =
            "key_module_last_target_language";
    public final static String PREF_KEY_TTS_SPEECH_RATE = "key_tts_speech_rate";
    public final static String PREF_KEY_SHOW_DISCLAIMER_MSG = "key_show_disclaimer_msg";
    public final static String PREF_KEY_SHOW_FULLSCREEN_INFO_MSG = "key_show_fullscreen_info_msg";
    public final static String PREF_KEY_SHOW_ADDITIONAL_CHARGES_MSG =
            "key_show_additional_charges_msg";
    public final static String PREF_KEY_SHOW_ADDITIONAL_ROAMING_CHARGES_MSG =
            "key_show_additional_roaming_charges_msg";
    public final static String PREF_KEY_SHOW_CONNECT_VIA_WLAN_MSG =
            "key_show_connect_via_wlan_msg";

    public final static String TAG = "Translator";

    /**
     * Sentinel for no expanded group; because it is negative it can never equal a real list
     * position, which starts at 0.
     */
    public final static int NOEXPANDABLE_GROUP_POSITION = -1;
    public final static String EXPANDABLEGROUPPOSITON = "expandable_group_position";

    /**
     * The drawer positions run consecutively from 0, so they can serve directly as list indexes;
     * inserting an entry means renumbering every entry after it.
     */
    public static final int DRAWER_MENU_INDEX_TRANSLATOR = 0;
    public static final int DRAWER_MENU_INDEX_HISTORY = 1;
    public static final int DRAWER_MENU_INDEX_FAVORITES = 2;
    public static final int DRAWER_MENU_INDEX_PHRASES = 3;
    public static final int DRAWER_MENU_INDEX_CONVERSATION = 4;

    public final static int EXTRA_VALUE_RESULT_CANCEL = 0;
    public final static int EXTRA_VALUE_RESULT_OK = 1;

    /**
     * The engine type values skip 2, so only 1 and 3 are defined here.
     */
    public final static int EXTRA_VALUE_ENGINE_GENERAL_TYPE = 1;
    public final static int EXTRA_VALUE_ENGINE_TECHNICAL_TYPE = 3;

    public final static int PREF_VALUE_SORT_BY_ALPHABETS = 1;
    public final static int PREF_VALUE_SORT_BY_FREQUENCY = 2;
    public final static int PREF_VALUE_SORT_BY_DEFAULT = 3;
    /**
     * DEFAULT and TIME share the value 3, so a stored 3 matches both names and a default sort
     * compares equal to a time sort; TIME_REVERSE follows at 4.
     */
    public final static int PREF_VALUE_SORT_BY_TIME = 3;
    public final static int PREF_VALUE_SORT_BY_TIME_REVERSE = 4;

    public final static int EXTRA_VALUE_MODE_SELECT = 0;
    public final static int EXTRA_VALUE_MODE_SHARE = 1;
    public final static int EXTRA_VALUE_MODE_DELETE = 2;

    /**
     * Speech types start at 2000, so they never equal any result or error code in the block near
     * 1000 above.
     */
    public final static int TTS_SPEAKING_TYPE_NOTHING = 2000;
    public final static int TTS_SPEAKING_TYPE_SOURCE = 2001;
    public final static int TTS_SPEAKING_TYPE_TARGET = 2002;

    public final static String EXTRA_VALUE_HELP_MODE_TRANSLATE = "translate";
    public final static String EXTRA_VALUE_HELP_MODE_PHRASES = "searchPhrases";

    //INPUT_LIMIT
    public final static int TEXT_MAX_LENGTH = 20000;

    // AxT9IME Communication
    public final static String REQUEST_AXT9INFO = "RequestAxT9Info";
    /**
     * Key strings exchanged with the AxT9IME input method; each side must use exactly the same
     * string for a request or response to be recognised.
     */
    public final static String RESPONSE_AXT9INFO = "ResponseAxT9Info";
    public final static String IS_MOVABLE_KEYPAD = "AxT9IME.isMovableKeypad";
    public final static String IS_VISIBLE_WINDOW = "AxT9IME.isVisibleWindow";
}
