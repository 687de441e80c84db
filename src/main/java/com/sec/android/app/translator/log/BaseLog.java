/*
 * Value holder for one record: the constructor takes seven strings and stamps
 * System.currentTimeMillis, and the getters return the fields unchanged. The fields are protected,
 * so subclasses can read or change them directly.
 */
package com.sec.android.app.translator.log;

/**
 * One usage record as the log writer takes it. The timestamp is the creation time.
 */
public class BaseLog {
    protected String appId;
    protected String tag;
    protected long timestamp;
    protected String activity;
    protected String userId;
    /**
     * Held as a String, not a number, and passed through exactly as given.
     */
    protected String valueCount;
    protected String version;
    protected String info;

    public BaseLog(String appId, String tag, String activity, String userId, String valueCount, String version, String info) {
        this.appId = appId;
        this.tag = tag;
        // Milliseconds since the epoch at construction, not at writing; two records built in the
        // same millisecond share the same value.
        this.timestamp = System.currentTimeMillis();
        this.activity = activity;
        this.userId = userId;
        this.valueCount = valueCount;
        this.version = version;
        this.info = info;
    }

    public String getAppId() {
        return appId;
    }

    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getActivity() {
        return activity;
    }

    public String getUserId() {
        return userId;
    }

    public String getValueCount() {
        return valueCount;
    }

    public String getVersion() {
        return version;
    }

    public String getInfo() {
        return info;
    }
}
