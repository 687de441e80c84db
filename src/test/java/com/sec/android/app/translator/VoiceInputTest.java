/*
 * Drives the main screen's voice input end to end under Robolectric. setUp points the app at the
 * shared local translation server, accepts the terms for an English–French pair, adds Wi-Fi and
 * phone permissions, then starts MainActivity. speak() plays both sides of the voice round trip by
 * hand: it clicks a speak button, builds VoiceInputActivity from the intent the main screen asked
 * to start, and feeds the voice screen's result code and intent back to the main screen. The
 * sentence the voice screen hears travels in the vsf.utterance system property, which is cleared
 * after every test so that silence is the default.
 */
package com.sec.android.app.translator;

import static com.sec.android.app.translator.SharedSetup.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sec.android.app.graphics.MainVI;
import com.sec.android.app.graphics.WaveState;
import com.sec.android.app.translator.SharedSetup.LocalTranslationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Voice input on the main screen: the speak buttons, the voice screen and its result in the panels. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    /**
     * A class rule, so one server lives for the whole class, and setUp only calls point() on it
     * before each test.
     */
    @ClassRule
    public static final LocalTranslationServer server = new LocalTranslationServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        server.point();
        SharedSetup.acceptTerms(app, "en-US", "fr-FR");
        SharedSetup.addWifi(app);
        SharedSetup.grantPhonePermissions(app);
        main = Robolectric.setupActivity(MainActivity.class);
        // Lets the work queued by the activity's startup run before any test clicks.
        idle(500);
    }

    @After
    public void tearDown() {
        // Without this, a sentence set by one test would still be heard in the next one, including
        // the silence test, which sets nothing.
        System.clearProperty("vsf.utterance");
    }

    /** Taps a speak button, lets the voice screen hear the sentence (null: silence) and hands its result back. */
    private void speak(int button, String sentence) {
        // Granted only inside speak(); setUp grants phone permissions but not this one, which is
        // what withoutRecordAudioTheVoiceScreenIsNotStarted relies on.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A null sentence leaves the property unset, since tearDown cleared it, and that is how
        // the voice screen is made to hear silence.
        if (sentence != null) {
            System.setProperty("vsf.utterance", sentence);
        }
        main.findViewById(button).performClick();
        // The click only records the start, because Robolectric does not launch the activity; the
        // next line builds VoiceInputActivity from that same intent so it gets the main screen's
        // extras.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        VoiceInputActivity voice = Robolectric.buildActivity(VoiceInputActivity.class, request.intent).setup().get();
        idle(1000);
        // The wave is shown in the panel of the tapped side: the source button maps to
        // viLayout_source, and any other button maps to viLayout_target.
        int panel = button == R.id.custom_speak_button_source ? R.id.viLayout_source : R.id.viLayout_target;
        // After one second of idling, the voice screen must already be listening.
        assertEquals(WaveState.WAVE, ((MainVI) voice.findViewById(panel)).getWaveState());
        // Seven more seconds let it finish hearing, set its result and finish itself.
        idle(7000);
        assertTrue(voice.isFinishing());
        // Delivers the result as the framework would, so MainActivity's own result handling is
        // what fills the panel.
        shadowOf(main).receiveResult(request.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
    }

    /** The translation runs on a background thread against the local server. */
    private String awaitText(int id) throws InterruptedException {
        // Polls at most 100 times. Each round sleeps 50 ms of real time for the background thread,
        // then idles 50 ms for posted UI updates. It gives up after about 5 s and returns whatever
        // the view holds, which may be empty.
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
        // The recognised sentence lands unchanged in the tapped panel; the translation fills the
        // other panel later, hence awaitText.
        assertEquals("Where is my cat", text(R.id.edit_text_source));
        assertEquals("Où est mon chat", awaitText(R.id.edit_text_target));
    }

    @Test
    public void speakingIntoTheTargetPanelTranslatesBack() throws Exception {
        // Speaking into the target panel makes French the text to translate, so the English result
        // appears in the source panel.
        speak(R.id.custom_speak_button_target, "Bonjour mon ami");
        assertEquals("Bonjour mon ami", text(R.id.edit_text_target));
        assertEquals("Hello my friend", awaitText(R.id.edit_text_source));
    }

    @Test
    public void sayingNothingShowsTheNoSpeechMessage() {
        // Silence yields a toast rather than text.
        speak(R.id.custom_speak_button_source, null);
        assertEquals(app.getString(R.string.no_speech_detected), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.edit_text_source));
    }

    @Test
    public void withoutRecordAudioTheVoiceScreenIsNotStarted() {
        // speak() is not called here, so RECORD_AUDIO has never been granted when the button is
        // clicked.
        main.findViewById(R.id.custom_speak_button_source).performClick();
        // Only the permission request (3003) is started, not the voice screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3003, request.requestCode);
        assertTrue(Arrays.asList(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .contains(Manifest.permission.RECORD_AUDIO));
        // Nothing else was queued after the permission request, so the voice screen was not
        // started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void incomingCallOrFullScreenEndsTheVoiceScreen() {
        // Built by hand rather than through a speak button, so neither the permission grant nor
        // MainActivity's result handling is involved.
        Intent request = new Intent(main, VoiceInputActivity.class)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US").putExtra("request_stt_type", 310);
        VoiceInputActivity first = Robolectric.buildActivity(VoiceInputActivity.class, request).setup().get();
        idle(700);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The ringing state must close the voice screen at once, with no further idling.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertTrue(first.isFinishing());

        // A fresh screen is needed for the second trigger, since the first one is already
        // finishing.
        VoiceInputActivity second = Robolectric.buildActivity(VoiceInputActivity.class, request).setup().get();
        idle(700);
        app.sendBroadcast(new Intent("com.sec.android.app.translator.FULLSCREEN_ACTIVITY_OPENED"));
        // Runs the broadcast delivery on the main looper before the check.
        idle(0);
        assertTrue(second.isFinishing());
    }
}
