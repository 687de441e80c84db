/*
 * Static helpers: one hashes the device's Android ID into a 64-character lowercase hex string, and
 * the other builds an HTTP Basic Authorization value from two ApiConfig constants.
 */
package com.sec.translator;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * Device identity and client credentials for the device-auth request.
 */
public class AuthUtils {

    /**
     * SHA-256 of the device's Android ID, as hex.
     */
    public static String getDeviceHash(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // String.valueOf turns a null ID into the text "null" before hashing, so a missing ID
            // still yields a hash.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each signed byte as two lowercase hex digits, for example -1 as ff,
                // so 32 digest bytes become 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, so callers must handle a null hash.
            return null;
        }
    }

    /**
     * "Basic " and Base64 of "clientId:key".
     */
    public static String getBasicAuthHeader() {
        String credentials = ApiConfig.DESC_DEFAULT_CLIENT_ID.getValue() + ":" + ApiConfig.DESC_KEY.getValue();
        // getBytes uses the platform charset. NO_WRAP keeps the Base64 on one line, as a header
        // value requires.
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }
}
