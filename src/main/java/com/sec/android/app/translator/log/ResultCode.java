/*
 * Maps integer result codes from the push service to named constants. fromCode scans every
 * constant for a matching code and falls back to UNKNOWN, so LogBroadcastReceiver can log any
 * integer it receives.
 */
package com.sec.android.app.translator.log;

import java.util.EnumSet;

/**
 * @brief Log 전송시 Result Code 정의
 */
public enum ResultCode {
    RESULT_SUCCESS(100),
    RESULT_ALREADY_REGISTERED(200),
    RESULT_FAIL(-1),
    RESULT_INVALID_PARAMS(-2),
    RESULT_INTERNAL_ERROR(-3),
    RESULT_INTERNAL_DB_ERROR(-4),
    RESULT_HTTP_FAIL(-5),
    RESULT_TIMEOUT(-6),
    RESULT_BLOCKED_APP(-7),
    RESUlT_PACKAGE_NOT_FOUND(-8),
    UNKNOWN(-1000);

    /**
     * EnumSet iterates in declaration order, so VALUES holds the constants in that order.
     */
    private static final int VALUE_COUNT = EnumSet.allOf(ResultCode.class).size();
    private static ResultCode[] VALUES = new ResultCode[VALUE_COUNT];

    static {
        int index = 0;
        for (ResultCode code : EnumSet.allOf(ResultCode.class)) {
            VALUES[index++] = code;
        }
    }

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 코드에 따른 Enum 리턴
     *
     * @param code 코드
     * @return Enum
     */
    public static ResultCode fromCode(int code) {
        // A linear search over the eleven constants. For example, -5 gives RESULT_HTTP_FAIL, and
        // 0, which no constant uses, gives UNKNOWN.
        for (ResultCode item : EnumSet.allOf(ResultCode.class)) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return UNKNOWN;
    }

}
