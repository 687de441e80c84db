package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sec.android.app.graphics.MainVI;
import com.sec.android.app.graphics.WaveState;
import com.sec.translator.stub.TranslationServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Voice input on the main screen: the speak buttons, the voice screen and its result in the panels. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private static TranslationServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TranslationServer(0).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        System.setProperty("translator.server", server.getBaseUrl());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_terms_translator", true)
                .putString("key_source_language", "en-US").putString("key_target_language", "fr-FR").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main = Robolectric.setupActivity(MainActivity.class);
        idle(500);
    }

    @After
    public void tearDown() {
        System.clearProperty("vsf.utterance");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a speak button, lets the voice screen hear the sentence (null: silence) and hands its result back. */
    private void speak(int button, String sentence) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        if (sentence != null) {
            System.setProperty("vsf.utterance", sentence);
        }
        main.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        VoiceInputActivity voice = Robolectric.buildActivity(VoiceInputActivity.class, request.intent).setup().get();
        idle(1000);
        int panel = button == R.id.custom_speak_button_source ? R.id.viLayout_source : R.id.viLayout_target;
        assertEquals(WaveState.WAVE, ((MainVI) voice.findViewById(panel)).getWaveState());
        idle(7000);
        assertTrue(voice.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
    }

    /** The translation runs on a background thread against the local server. */
    private String awaitText(int id) throws InterruptedException {
        for (int i = 0; i < 100 && text(id).isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        return text(id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void speakingIntoTheSourcePanelFillsAndTranslatesIt() throws Exception {
        speak(R.id.custom_speak_button_source, "Where is my cat");
        assertEquals("Where is my cat", text(R.id.edit_text_source));
        assertEquals("Où est mon chat", awaitText(R.id.edit_text_target));
    }

    @Test
    public void speakingIntoTheTargetPanelTranslatesBack() throws Exception {
        speak(R.id.custom_speak_button_target, "Bonjour mon ami");
        assertEquals("Bonjour mon ami", text(R.id.edit_text_target));
        assertEquals("Hello my friend", awaitText(R.id.edit_text_source));
    }

    @Test
    public void sayingNothingShowsTheNoSpeechMessage() {
        speak(R.id.custom_speak_button_source, null);
        assertEquals(app.getString(R.string.no_speech_detected), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.edit_text_source));
    }

    @Test
    public void withoutRecordAudioTheVoiceScreenIsNotStarted() {
        main.findViewById(R.id.custom_speak_button_source).performClick();
        // Only the permission request (3003) is started, not the voice screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3003, request.requestCode);
        assertTrue(Arrays.asList(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.RECORD_AUDIO));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void incomingCallOrFullScreenEndsTheVoiceScreen() {
        Intent request = new Intent(main, VoiceInputActivity.class)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US").putExtra("request_stt_type", 310);
        VoiceInputActivity first = Robolectric.buildActivity(VoiceInputActivity.class, request).setup().get();
        idle(700);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertTrue(first.isFinishing());

        VoiceInputActivity second = Robolectric.buildActivity(VoiceInputActivity.class, request).setup().get();
        idle(700);
        app.sendBroadcast(new Intent("com.sec.android.app.translator.FULLSCREEN_ACTIVITY_OPENED"));
        idle(0);
        assertTrue(second.isFinishing());
    }
}
