/*
 * Builds '¶'-separated info strings on top of DeviceInfo.getInfo and wraps them in log entries
 * with app id "717", tag "biz" and version "99.01.00". A static counter tracks how many entries of
 * type "2201" have been constructed, and buildFlagInfo appends that running total.
 */
package com.sec.android.app.translator.log;

public class EventLog extends BaseLog {


    private static int count = 0;

    /**
     * The counter rises only on an exact "2201" match. A null typeStr throws here.
     */
    public EventLog(String sessionKey, String typeStr, String info) {
        super("717", "biz", sessionKey + ":" + typeStr, null, null, "99.01.00", info);

        if(typeStr.equals("2201")){
            count ++;
        }
    }

    /**
     * Each flag becomes "y" or "n". LogManager.addFlagLog calls this before constructing its
     * EventLog, so the count excludes the entry being built.
     */
    public static String buildFlagInfo(boolean sttFlag, boolean ttsFlag) {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceInfo.getInfo());
        sb.append('¶');
        if (sttFlag) {
            sb.append("y");
        } else {
            sb.append("n");
        }
        sb.append('¶');
        if (ttsFlag) {
            sb.append("y");
        } else {
            sb.append("n");
        }
        sb.append('¶');
        sb.append(EventLog.count);
        return sb.toString();
    }

    public static String buildInfo(String lang, String option, String result) {
        StringBuilder sb = new StringBuilder();
        sb.append(DeviceInfo.getInfo());
        sb.append('¶');
        sb.append(lang);
        sb.append('¶');
        sb.append(option);
        sb.append('¶');
        // A result of 100 or more characters is cut to its first 99. For example, 150 characters
        // become 99, while a 99-character result is kept whole.
        if (result.length() >= 100) {
            sb.append(result.substring(0, 99));
        } else {
            sb.append(result);
        }

        return sb.toString();
    }

    /**
     * Unlike buildInfo, this does not truncate the result, and string concatenation writes null
     * arguments as "null".
     */
    public static String buildRawInfo(String lang, String option, String result) {
        return DeviceInfo.getInfo() +
                '¶' +
                lang +
                '¶' +
                option +
                '¶' +
                result;
    }
}
