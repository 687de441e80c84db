/*
 * Checks that a request for the supported language pairs gets the same list back through both
 * routes. As a broadcast, it is answered by a broadcast that echoes the caller extra. As an
 * activity start, GetSupportedLanguagesActivity sets RESULT_OK with the pairs and finishes.
 * assertPairs holds the expectations both routes share: the result action, the count and a few
 * fixed positions.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app asks for the supported language pairs, by broadcast or by an activity for result. */
@RunWith(RobolectricTestRunner.class)
public class GetSupportedLanguagesTest {
    private static final String RESULT = "com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES_RESULT";

    /**
     * Expects exactly 36 pairs in a fixed order. Index 0 is ko-KR to en-US, and indexes 16 and 18
     * pin particular entries, so reordering or adding pairs in the app breaks these checks.
     */
    private static void assertPairs(Intent answer) {
        assertEquals(RESULT, answer.getAction());
        ArrayList<ContentValues> pairs = answer.getParcelableArrayListExtra("supported_languages");
        assertEquals(36, pairs.size());
        assertEquals("ko-KR", pairs.get(0).getAsString("source_language"));
        assertEquals("en-US", pairs.get(0).getAsString("target_language"));
        // Server codes come back as the app's locale codes.
        assertEquals("en-GB", pairs.get(18).getAsString("source_language"));
        assertEquals("pt-BR", pairs.get(16).getAsString("target_language"));
    }

    @Test
    public void broadcastIsAnsweredWithPairsAndCaller() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES")
                .putExtra("caller", "com.example.caller"));
        // Idling delivers the request to the receiver and lets its answer be sent. The request
        // broadcast is recorded too, so the answer is taken as the last intent recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertPairs(answer);
        assertEquals("com.example.caller", answer.getStringExtra("caller"));
    }

    @Test
    public void activityForResultAnswersWithPairs() {
        // Only create() is run, so the result must be set and finish() called during onCreate
        // itself.
        Activity activity = Robolectric.buildActivity(GetSupportedLanguagesActivity.class,
                new Intent("com.sec.android.app.translator.GET_SUPPORTED_LANGUAGES")).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertPairs(shadowOf(activity).getResultIntent());
        assertEquals(true, activity.isFinishing());
    }
}
