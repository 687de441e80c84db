/*
 * Immutable holder: the constructor stores six values and the getters return them unchanged. All
 * fields are final, so a row cannot change once built.
 */
package com.samsung.vsf.util;

/**
 * One row of SVoiceLogsDatabase.
 */
public class LogData {
    private final int id;
    private final String time;
    private final String tag;
    private final String logs;
    private final String timeStamp;
    private final String date;

    /**
     * Five parameters are Strings, so a swapped pair such as timeStamp and date still compiles;
     * callers must keep this order.
     */
    public LogData(int id, String time, String tag, String logs, String timeStamp, String date) {
        this.id = id;
        this.time = time;
        this.tag = tag;
        this.logs = logs;
        this.timeStamp = timeStamp;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }

    public String getLogs() {
        return logs;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getDate() {
        return date;
    }
}
