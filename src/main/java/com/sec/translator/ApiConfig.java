/*
 * Enum whose constants each carry one configuration string, read through getValue. Constants built
 * with null fall back to the translator.server property. DESC_MODEL and DESC_DISPLAY take the
 * device's Build fields when the enum is first loaded.
 */
package com.sec.translator;

import android.os.Build;

/**
 * Hosts, paths, header names and keys of the translation service. The device-auth and user-info
 * servers are read from the system property "translator.server" (default a server on this
 * machine); the translation server is the address the user-info reply names.
 */
public enum ApiConfig {
    /**
     * A null value here sends getValue to the property lookup.
     */
    DESC_DA_SERVER(null),
    DESC_DA_GET_REFRESHTOKEN("da/token"),
    DESC_DA_IMSI("000000000000000"),
    DESC_DA_KEY_DEVICE_ID("device_id"),
    DESC_DA_KEY_IMSI("imsi"),
    DESC_AUTH_SERVER(null),
    DESC_STP_GETUSER("auth/user?"),
    DESC_STP_TRAN("translate?service="),
    /**
     * Build fields are read once, when the enum class is initialised.
     */
    DESC_MODEL(Build.MODEL),
    DESC_DISPLAY(Build.DISPLAY),
    DESC_USER_AGENT("User-Agent"),
    DESC_ACCEPT("Accept"),
    DESC_AUTHORZIZATION("Authorization"),
    DESC_CONTENT_TYPE("Content-Type"),
    DESC_PROTOCOL("http://"),
    DESC_DA_QUERY_CONTENT_TYPE("application/json"),
    DESC_AUTH_QUERY_ACCEPT("application/json"),
    DESC_KEY("YOUR_CLIENT_SECRET"),
    DESC_SERVICE_ID("YOUR_SERVICE_ID"),
    DESC_DEFAULT_CLIENT_ID("YOUR_CLIENT_ID"),
    DESC_FILEPATH("/.transauth");

    /**
     * Null only for DESC_DA_SERVER and DESC_AUTH_SERVER.
     */
    private final String value;

    ApiConfig(String value) {
        this.value = value;
    }

    /**
     * The two servers (null value) are read from the property on each call.
     */
    public String getValue() {
        // System.getProperty reads Java system properties of this process, not Android system
        // properties. When the property is unset, both server constants give the built-in default.
        return value != null ? value : System.getProperty("translator.server", "http://127.0.0.1:8080/");
    }
}
