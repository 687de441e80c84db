/*
 * Thin static wrappers that pass bytes, auth-file entries and streams to Constants, using
 * ApiConfig.DESC_KEY as the key. It also has a language-pair check against Translator's list and
 * an error hook that only logs.
 */
package com.sec.translator;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.sec.voiceservice.translatelib.Constants;

/**
 * Encodings of the translation protocol and of the auth file, and small checks around them.
 */
public class CodecUtils {

    /**
     * The user-info reply body is UTF-8 JSON.
     */
    public static String decodeMessage(byte[] body) {
        // The Charset overload throws no checked exception; malformed bytes become replacement
        // characters.
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * An auth file entry, DES-encrypted with the configured key; the caller stores it Base64 encoded.
     */
    public static byte[] encrypt(String value) throws Exception {
        // decrypt uses the same DESC_KEY value, so entries written here can be read back only
        // while that value is unchanged.
        return Constants.encryptDes(ApiConfig.DESC_KEY.getValue(), value);
    }

    /**
     * Reverses encrypt for a Base64 line of the auth file.
     */
    public static String decrypt(String line) throws Exception {
        return Constants.decryptBase64Des(ApiConfig.DESC_KEY.getValue(), line);
    }

    public static String readStream(InputStream is) {
        return Constants.readStream(is);
    }

    /**
     * A pair is accepted when it is one of Translator's pairs; "unknown" (auto detect) as source
     * accepts any target of them.
     */
    public static boolean checkLanguages(String from, String to, Context context) {
        // A new Translator is built on every call to get the pair list.
        for (String[] pair : new Translator().getLanguagePairs()) {
            // For example, from "unknown" and to "fr" passes if any pair ends in "fr". A null from
            // throws at from.equals, because pair[0].equals(null) is false first.
            if ((pair[0].equals(from) || from.equals("unknown")) && pair[1].equals(to)) {
                return true;
            }
        }
        // An empty pair list always gives false.
        return false;
    }

    /**
     * Called after a failed translation, once the access token is dropped.
     */
    public static void handleError(Context context) {
        // This only logs; nothing is reset here.
        Log.e("TransLib", "translation failed, credentials will be reloaded on the next call");
    }
}
