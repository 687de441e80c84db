package com.sec.translator;

import android.content.Context;
import android.util.Base64;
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
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Bytes of an auth file entry; the caller stores them Base64 encoded.
     */
    public static byte[] encrypt(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reverses encrypt for a Base64 line of the auth file.
     */
    public static String decrypt(String line) {
        return new String(Base64.decode(line, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String readStream(InputStream is) {
        return Constants.readStream(is);
    }

    /**
     * A pair is accepted when it is one of Translator's pairs; "unknown" (auto detect) as source
     * accepts any target of them.
     */
    public static boolean checkLanguages(String from, String to, Context context) {
        for (String[] pair : new Translator().getLanguagePairs()) {
            if ((pair[0].equals(from) || from.equals("unknown")) && pair[1].equals(to)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called after a failed translation, once the access token is dropped.
     */
    public static void handleError(Context context) {
        Log.e("TransLib", "translation failed, credentials will be reloaded on the next call");
    }
}
