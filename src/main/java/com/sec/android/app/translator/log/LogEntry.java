/*
 * A log entry with app id "717", tag "biz" and version "99.01.00" that also keeps static
 * per-activity counts and a signature. LogServiceConnector.sendLogWithCount reads getCount for the
 * entry's activity, and LogSender passes getSignature along. Both are therefore read when the
 * entry is sent, not when it is built.
 */
package com.sec.android.app.translator.log;

import java.util.Hashtable;

public class LogEntry extends BaseLog {

    /**
     * Keyed by the inherited activity value. Each value counts the entries constructed under that
     * key.
     */
    static Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
    /**
     * Overwritten by every constructor call, so it holds the most recent entry's session key.
     */
    static String sessionKey = "0000";
    static String suffix = "000";

    public LogEntry(String sessionKey, String typeStr, String info) {
        super("717", "biz", sessionKey + ":" + typeStr, null, null, "99.01.00", info);
        // The first entry for an activity stores 1, and each later entry adds 1.
        if (counts.containsKey(super.activity)) {
            counts.put(super.activity, (int)counts.get(super.activity) + 1);
        } else {
            counts.put(super.activity, 1);
        }

       LogEntry.sessionKey = sessionKey;

    }

    public static String getDeviceInfo() {
        return DeviceInfo.getInfo();
    }

    public static String buildRegisterInfo(String appVersion, String deviceId) {
        return DeviceInfo.getInfo() +
                '¶' +
                appVersion +
                '¶' +
                deviceId;
    }

    public static String buildDeregisterInfo(String startTime, String endTime) {
        return DeviceInfo.getInfo() +
                '¶' +
                startTime +
                '¶' +
                endTime;
    }

    /**
     * An unknown key gives 0 rather than null.
     */
    public static int getCount(String typeStr) {
        if (counts.containsKey(typeStr)) {
            return counts.get(typeStr);
        } else {
            return 0;
        }
    }

    /**
     * Built from the static session key and suffix, so an entry created earlier signs with
     * whatever session key the newest entry set.
     */
    public String getSignature() {
        return "99.01.00" + super.activity + sessionKey + suffix;
    }
}
