/*
 * Collects the recognizer's shared settings: property key names, server hosts and ports, encoding,
 * session-mode and error codes, thresholds, result keys and locale tags. Most members are
 * compile-time constants, but SERVER_HOST_IP, PORT, IP_PORT_CHANGED, USE_TLS, CERT_PATH and
 * useJSpeexEncoder are mutable statics, so any assignment changes what every later reader in the
 * process sees.
 */
package com.samsung.vsf.recognition;

public class RecognizerConstants {

    // SDK VERSION
    public static final String SDK_VERSION = "20170208.1.17";

    /**
     * Client kinds; declaration order fixes each ordinal, so adding values in the middle renumbers
     * those after them.
     */
    public enum Client {
        UNKNOWN, VOICE_MEMO, GEAR, SIP, HALO, OTHER
    }

    /**
     * Qualifying the name allows this forward reference, and because QA_VOICEAPI_SERVER_IP is a
     * constant variable its value is already set here rather than null; the port below works the
     * same way.
     */
    public static String SERVER_HOST_IP = RecognizerConstants.QA_VOICEAPI_SERVER_IP;
    public static int PORT = RecognizerConstants.QA_VOICEAPI_SERVER_PORT;
    /**
     * Starts false; nothing in this class sets it, so callers that replace the host or port must
     * update it themselves.
     */
    public static boolean IP_PORT_CHANGED = false;

    // Audio_encoding
    public static final int ENCODING_TYPE_NONE = 0;
    /**
     * Encoding codes run 0 to 3 and must stay distinct; ENCODING_TYPE below is the key under which
     * one is passed.
     */
    public static final int ENCODING_TYPE_OPUS = 1;
    public static final int ENCODING_TYPE_SPEEX = 2;
    public static final int ENOCDING_TYPE_WAV = 3;
    /**
     * For every KEY_ constant the string value, not the field name, is what is stored and matched,
     * for example KEY_SAMPLE_RATE holds "samplingRate".
     */
    public static final String KEY_SAMPLE_RATE = "samplingRate";
    public static final String ENCODING_TYPE = "encodingType";
    public static final String KEY_IS_BYTE_ORDER_LITTLE_ENDIAN = "isByteOrderLittleEndian";
    public static final String KEY_MIME_TYPE = "mimeType";

    public static final String KEY_PCM_DUMP_TO_BE_DONE = "pcmDumpNeeded";
    public static final String KEY_SPX_DUMP_TO_BE_DONE = "spxDumpNeeded";

    public static final String START_SEQUENCE_NUMBER = "startSequenceNumber";

    public static final String KEY_DOES_CLIENT_NEEDS_RMS = "clientNeedsRMS";
    public static final String KEY_DOES_CLIENT_NEEDS_SASR = "clientNeedsSASR";

    // Client Service type
    public static final String KEY_SDK_CLIENT = "clientType";

    // various destination servers
    public static final String KR_SERVER_HOST_IP = "kr-dev.cloud.example"; // Korea server
    /**
     * Each host below is paired with a port constant of the same prefix, and every one of those
     * ports is 443, the standard TLS port.
     */
    public static final String KR_SERVER_HOST_IP_2 = "kr2-qa.speech.example"; // New Korea server
    public static final String US_SERVER_HOST_IP = "us-rel.cloud.example"; // US server
    public static final String QA_SERVER_HOST_IP = "qa.cloud.example";
    public static final String SANDBOX_SERVER_HOST_IP = "sandbox.cloud.example";
    public static final String KR_SERVER_PROD_IP = "kr-dictation.speech.example"; // Production Korea server
    public static final String KR_SERVER_DEV_IP = "kr-dev-temp.speech.example"; // Dev Korea server
    public static final String KR_PROD2_SERVER_IP = "kr-prod2.speech.example"; // Production Korea server

    public static final int KR_SERVER_PORT = 443;
    public static final int KR_SERVER_PORT_2 = 443;
    public static final int KR_SERVER_PROD_PORT = 443; // PROD Korea server Port
    public static final int KR_SERVER_DEV_PORT = 443; // DEV Korea server Port
    public static final int KR_PROD2_SERVER_PORT = 443;
    public static final int US_SERVER_PORT = 443; // US server Port
    public static final int QA_SERVER_PORT = 443;

    public static final int SANDBOX_SERVER_PORT = 443;
    public static final String KR_VOICEAPI_SERVER_IP = "kr-voiceapi.speech.example";
    public static final String US_VOICEAPI_SERVER_IP = "us-voiceapi.speech.example";

    public static final String US_PROD2_SERVER_IP = "us-prod2.speech.example";
    public static final String QA_VOICEAPI_SERVER_IP = "qa-voiceapi.speech.example";
    /**
     * Key for switching TLS; USE_TLS below is the process-wide default of true.
     */
    public static final String KEY_USE_TLS = "useTLS";
    public static final String KEY_CERT_PATH = "certPath";
    public static final String KEY_USE_PLM = "usePLM";
    public static final int KR_VOICEAPI_SERVER_PORT = 443;
    public static final int QA_VOICEAPI_SERVER_PORT = 443;
    public static final int US_VOICEAPI_SERVER_PORT = 443;
    public static boolean USE_TLS = true;
    /**
     * Default certificate file location, kept mutable so it can be replaced before use.
     */
    public static String CERT_PATH = "/system/etc/security/cacerts/399e7759.0";

    /**
     * The key strings keep the spelling "ThreshHold"; lookups must use these exact values.
     */
    public static final String KEY_EPD_DUR_THRESH = "epdDurationThreshHold";
    public static final String KEY_SPD_DUR_THRESH = "spdDurationThreshHold";

    // KEY_SESSION_MODE_TYPES
    public static final int SINGLE_SESSION_MODE = 1;
    public static final int MULTI_SESSION_MODE = 2;
    public static final String KEY_SESSION_MODE = "sessionMode";

    public static final String KEY_ENCODING_TO_BE_DONE_BY_SDK = "needEncoding";

    /**
     * The default equals EPD_THRESHOLD_LONG at 2000, while SHORT at 400 and MEDIUM at 750 give
     * shorter settings.
     */
    public static final int EPD_THRESHOLD_DEFAULT = 2000;
    public static final int EPD_THRESHOLD_SHORT = 400;
    public static final int EPD_THRESHOLD_MEDIUM = 750;
    public static final int EPD_THRESHOLD_LONG = 2000;
    public static final int THRESHOLD_SILENCE_BEFORE_EPD = 500;
    public static final int SPD_THRESHOLD_DEFAULT = 1;
    public static final int INTERNAL_EPD_THRESHOLD_DEFAULT = 1000;
    public static final int SILENCE_THRESHOLD_DEFAULT = 5000;

    /**
     * These keys hold "clientOwns..." strings regardless of the TO_BE_DONE_BY_SDK wording in their
     * field names, so matching depends on the string values.
     */
    public static final String KEY_NOISE_SEPARATION_TO_BE_DONE_BY_SDK = "clientOwnsNoiseSeparation";
    public static final String KEY_SPEECH_DETECTION_TO_BE_DONE_BY_SDK = "clientOwnsSpeechDetector";
    public static final String KEY_SPEECH_DETECTION_REQUIRED = "requireSpeechDetection";
    public static final String KEY_RECORDING_TO_BE_DONE_BY_SDK = "clientOwnsRecorder";
    public static final String KEY_RECORDED_BUFFER_NEEDED = "bufferNeeded";
    // Errors
    public static final int ERROR_NETWORK_TIMEOUT = 1;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_AUDIO = 3;
    public static final int ERROR_NO_MATCH = 7;
    public static final int ERROR_SERVER = 4;
    public static final int ERROR_CLIENT = 5;
    public static final int ERROR_SPEECH_TIMEOUT = 6;

    public static final int ERROR_TIMEOUT_BTW_CONSECUTIVE_CALLS = 611;
    public static final int ERROR_TIMEOUT_BTW_PROCESS_RESULT_ASR = 612;

    public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9;
    public static final int ERROR_RECOGNIZER_BUSY = 8;
    public static final int ERROR_UNKNOWN = 10;
    public static final String ERROR_NO_NETWORK = "no_network";
    public static final String ERROR_ASR = "server_error";

    // Results
    public static final String RECOGNIZER_RESULTS = "utterance";

    /**
     * Result keys; each value is the exact name under which that item is stored.
     */
    public static final String RECOGNIZER_RESULTS_ASR_LATENCY = "asrLatency";
    public static final String RECOGNIZER_RESULTS_INSTANCE_ID = "instanceId";
    public static final String RECOGNIZER_INTENT = "com.samsung.vsf.start";
    public static final String ITN_TIMEFRAME_INFO = "itn";
    public static final String SESSION_ID = "sessionid";
    /**
     * 60000 ms is 60 seconds; KEY_RPC_TIMEOUT is the key for overriding it.
     */
    public static final int DEFAULT_RPC_TIMEOUT = 60000; // ms

    // Locales
    public static final String LOCALE_KOREAN = "ko-KR";
    /**
     * Locale values are language-region tags such as "en-US"; the tag string decides the language,
     * so LOCALE_CANTONESE_GUANGDONG means whatever "zh-SG" selects.
     */
    public static final String LOCALE_JAPANESE = "ja-JP";
    public static final String LOCALE_ENG_US = "en-US";
    public static final String LOCALE_ENG_UK = "en-GB";
    public static final String LOCALE_CHINESE = "zh-CN";
    public static final String LOCALE_CHINESE_TAIWAN = "zh-TW";
    public static final String LOCALE_CHINESE_HONGKONG = "zh-HK";
    public static final String LOCALE_CANTONESE_GUANGDONG = "zh-SG";
    public static final String LOCALE_SPANISH_SPAIN = "es-ES";
    public static final String LOCALE_SPANISH_US = "es-US";
    public static final String LOCALE_PORTUGESE_BRAZIL = "pt-BR";
    public static final String LOCALE_GERMEN = "de-DE";
    public static final String LOCALE_FRANCH = "fr-FR";
    public static final String LOCALE_ITALIAN = "it-IT";
    public static final String LOCALE_RUSSIAN = "ru-RU";

    public static final String KEY_LOCALE = "locale";
    public static final String KEY_RPC_TIMEOUT = "rpc_timeout";
    public static final String KEY_IS_CENSORED = "censor";
    public static final String KEY_PORT_NUM = "portNumber";
    public static final String KEY_SERVER_IP = "serverAddress";
    public static final String KEY_TOS_OPTION_ACCEPTED = "tos_optional";
    public static final String KEY_TOS_FULL_ACCEPTED = "tos_full";

    // dict_models
    public static final String KEY_ASR_MODELS_DICT = "asrDictModels";
    /**
     * Model names accepted under KEY_ASR_MODELS_DICT.
     */
    public static final String ASR_DICT_MODEL_DASH = "dash";
    public static final String ASR_DICT_MODEL_DASH_DICT = "dash_dict";
    public static final String ASR_DICT_MODEL_WATSON_DICT = "watson_dict";

    public static final int CCL_LOG_LEVEL = 7;

    /**
     * Capitalised flag strings; if read with Boolean.parseBoolean, "True" still gives true because
     * that method ignores case.
     */
    public static final String ON = "On";
    public static final String OFF = "Off";
    public static final String TRUE = "True";
    public static final String FALSE = "False";

    /**
     * Mutable process-wide switch, true by default.
     */
    public static boolean useJSpeexEncoder = true;

}
