/*
 * Each constant pairs a numeric code, stored as decimal text, with a fixed English message;
 * getCode and getMessage return them.
 */
package com.sec.translator;

/**
 * Error codes of the translation client. The code is the app's number (1002 language, 1003
 * network, 1004 server, 1007 account, 1009 other). Translator compares codes with ==, so each
 * constant holds its own String instance even where numbers are shared.
 */
public enum ErrorCode {
    /**
     * Codes repeat across constants; for example, ERROR_Authen and ERROR_BadToken both give 1007,
     * so the code alone cannot tell them apart.
     */
    ERROR_Authen(1007, "Authentication failed"),
    ERROR_BadToken(1007, "Bad or expired token"),
    ERROR_Exception(1009, "Exception"),
    ERROR_Executing(1009, "Translation already executing"),
    ERROR_FileAuthen(1009, "Auth file error"),
    ERROR_IO(1003, "I/O error"),
    ERROR_Json(1004, "Bad server reply"),
    ERROR_LangDiff(1002, "Chunks detected in different languages"),
    ERROR_Network(1003, "Network error"),
    ERROR_Parameter(1002, "Unsupported language"),
    ERROR_Protocol(1004, "Protocol error"),
    ERROR_Sentence(1009, "Sentence breaking failed"),
    ERROR_Server(1004, "Server error");

    private final String code;
    private final String message;

    ErrorCode(int code, String message) {
        // Converted once here, so 1003 becomes "1003" and getCode returns text.
        this.code = String.valueOf(code);
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
