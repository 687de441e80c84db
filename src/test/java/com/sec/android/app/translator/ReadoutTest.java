/*
 * Drives the translator screen under Robolectric to check read-out. Each test types or translates
 * into a panel and taps a read-out button, then inspects the shadowed TextToSpeech engine (last
 * spoken text, language, stopped state) and the button's AnimationDrawable. setUp builds a ready
 * screen with US and France voices, then fires the engine's init callback by hand. Engine
 * callbacks arrive through the main looper, so helpers step the queue either one task at a time
 * (startsAnimating) or all at once (idle). The order of those steps decides what each assertion
 * sees.
 */
package com.sec.android.app.translator;

import static com.sec.android.app.translator.SharedSetup.idle;
import static com.sec.android.app.translator.SharedSetup.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sec.android.app.translator.SharedSetup.LocalTranslationServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** Read-out on the translator screen: the panels' read-out buttons, auto read-out, long text and the engine's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadoutTest.Engine.class)
public class ReadoutTest {
    /** The host's engine, which also answers isSpeaking (speaking from a speak until a stop) and can be installing. */
    @Implements(TextToSpeech.class)
    public static class Engine extends ShadowTextToSpeech {
        /**
         * Static so the shadow instance Robolectric creates can read it; setUp resets it to false
         * so one test's value cannot carry into the next.
         */
        static boolean installing;

        @Implementation
        protected boolean isSpeaking() {
            // A null last text means nothing was ever spoken, so a fresh engine answers false even
            // though stop was never called.
            return getLastSpokenText() != null && !isStopped();
        }

        @Implementation
        @Override
        protected int stop() {
            // super.stop runs first, so isStopped turns true even when the result is ERROR; the
            // flag changes only the return code the app sees.
            super.stop();
            return installing ? TextToSpeech.ERROR : TextToSpeech.SUCCESS;
        }
    }

    /**
     * A class rule, so one server serves every test in this class; setUp calls point on it before
     * each test.
     */
    @ClassRule
    public static final LocalTranslationServer server = new LocalTranslationServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        Engine.installing = false;
        server.point();
        // The two culture codes line up with the voices added below: the source panel is read in
        // US English and the target panel in French.
        SharedSetup.acceptTerms(app, "en-US", "fr-FR");
        SharedSetup.addWifi(app);
        SharedSetup.grantPhonePermissions(app);
        // Only these two locales are available, so any other target, such as de-DE in
        // missingVoiceOffersTheStoreLink, has no voice.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        main = Robolectric.setupActivity(MainActivity.class);
        // Lets startup work queued on the main looper run before the init callback is delivered.
        idle(500);
        // The host's engine never reports ready by itself.
        engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Shadow of the most recently created engine; after a rebind this is the new instance, so a
     * test that needs the old one keeps its own reference first.
     */
    private static ShadowTextToSpeech engine() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** Runs the queue a task at a time until the engine's start reaches the button (the start comes before the end). */
    private boolean startsAnimating(int button) {
        // Bounded to ten tasks, so a button that never animates fails the assertion instead of
        // looping forever. Stopping as soon as it animates leaves the end callback queued, so the
        // running state can still be seen.
        for (int i = 0; i < 10 && !animating(button); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return animating(button);
    }

    private boolean animating(int button) {
        Drawable d = ((ImageButton) main.findViewById(button)).getDrawable();
        // Only a running AnimationDrawable counts; a static drawable or a stopped animation reads
        // as not animating.
        return d instanceof AnimationDrawable && ((AnimationDrawable) d).isRunning();
    }

    /** Types into a panel and lets the screen run what it queued, so the engine's callbacks come next. */
    private void type(int panel, String text) {
        ((EditText) main.findViewById(panel)).setText(text);
        idle(0);
    }

    private MainFragment fragment() {
        // The translator's MainFragment is the one held in right_frame.
        return (MainFragment) main.getFragmentManager().findFragmentById(R.id.right_frame);
    }

    @Test
    public void readoutButtonsSpeakTheirPanelAndFollowTheEngine() throws Exception {
        // After a translation the source panel shows its read-out and translate buttons together.
        SharedSetup.translate(main, R.id.edit_text_source, "Where is my cat");
        touch(main.findViewById(R.id.image_button_readout_target));
        assertTrue(startsAnimating(R.id.image_button_readout_target));
        assertEquals("Où est mon chat", engine().getLastSpokenText());
        assertEquals(Locale.FRANCE, engine().getCurrentLanguage());
        // Only the touched panel's button animates; the source button stays still while the target
        // is read.
        assertFalse(animating(R.id.image_button_readout_source));
        // Running the rest of the queue delivers the engine's end callback, which stops the
        // animation.
        idle(0);
        assertFalse(animating(R.id.image_button_readout_target));

        touch(main.findViewById(R.id.image_button_readout_source));
        assertTrue(startsAnimating(R.id.image_button_readout_source));
        assertEquals("Where is my cat", engine().getLastSpokenText());
        assertEquals(Locale.US, engine().getCurrentLanguage());
        // A second touch while it speaks stops it.
        touch(main.findViewById(R.id.image_button_readout_source));
        idle(0);
        // The second touch counts as a stop only because Engine.isSpeaking answers true between
        // the speak and this touch.
        assertTrue(engine().isStopped());
        assertFalse(animating(R.id.image_button_readout_source));
    }

    @Test
    public void finishedTranslationIsReadOutWhenTheSettingIsOn() throws Exception {
        // commit writes synchronously, so the setting is in place before the translation comes
        // back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("readout_after_translation", true).commit();
        type(R.id.edit_text_source, "Where is my cat");
        main.findViewById(R.id.image_button_translate_source).performClick();
        // The translation comes back from the local server off the main thread, so real sleeps
        // alternate with looper idling: up to 100 rounds of 50 ms, until something is spoken.
        for (int i = 0; i < 100 && engine().getLastSpokenText() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertEquals("Où est mon chat", ((TextView) main.findViewById(R.id.edit_text_target)).getText().toString());
        assertEquals("Où est mon chat", engine().getLastSpokenText());
        assertEquals(Locale.FRANCE, engine().getCurrentLanguage());
    }

    @Test
    public void longTextIsReadInPartsAndTheButtonWaitsForTheLast() {
        StringBuilder text = new StringBuilder();
        // The sentence is 45 characters, so 66 copies give 2970 (still at most 3000) and the 67th
        // brings it to 3015. The trimmed text of 3014 characters must be split.
        while (text.length() <= 3000) {
            text.append("Bonjour mon ami, comment vas-tu aujourd'hui? ");
        }
        type(R.id.edit_text_target, text.toString().trim());
        main.findViewById(R.id.image_button_readout_target).performClick();
        List<String> parts = engine().getSpokenTextList();
        assertTrue(parts.size() > 1);
        StringBuilder spoken = new StringBuilder();
        for (String part : parts) {
            // Every part must fit the 3000-character limit that forced the split.
            assertTrue(part.length() <= 3000);
            spoken.append(part);
        }
        // Whitespace is ignored so spaces dropped or moved at split points don't matter, while
        // every other character must appear once and in order.
        assertEquals(text.toString().replaceAll("\\s", ""), spoken.toString().replaceAll("\\s", ""));
        idle(0);
        // Idling delivered the start and end callbacks of every part, so the read-out is over.
        assertFalse(animating(R.id.image_button_readout_target));
        // Once more by hand: the end of the first part does not end the read-out, the end of the last does.
        UtteranceProgressListener progress = engine().getUtteranceProgressListener();
        // Utterance ids are TRANSLATOR_UTT_ID- plus the part's index, so the first part is -0.
        progress.onStart("TRANSLATOR_UTT_ID-0");
        progress.onDone("TRANSLATOR_UTT_ID-0");
        // The end of part 0 alone must not end the read-out while later parts remain.
        assertTrue(animating(R.id.image_button_readout_target));
        // The last id uses index parts.size() - 1; with two parts that is TRANSLATOR_UTT_ID-1.
        progress.onDone("TRANSLATOR_UTT_ID-" + (parts.size() - 1));
        assertFalse(animating(R.id.image_button_readout_target));
    }

    @Test
    public void missingVoiceOffersTheStoreLink() {
        // No de-DE voice was made available, so the engine cannot read this language.
        fragment().setTargetLanguage("de-DE");
        type(R.id.edit_text_target, "Guten Morgen");
        main.findViewById(R.id.image_button_readout_target).performClick();
        idle(0);
        // Nothing reaches the engine; the missing voice is answered with a dialog instead.
        assertNull(engine().getLastSpokenText());
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("DownloadTTSLinkDialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button starts an activity whose data is the store URI built for the de-DE
        // voice.
        assertEquals("samsungapps://productDetail/com.samsung.SMT.lang_de_de_f00",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void whileTheEngineInstallsReadoutWarnsAndRebindsIt() {
        // Kept because the rebind replaces the instance that engine() returns.
        TextToSpeech old = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // From here stop on the engine answers ERROR, which the app treats as an engine that is
        // installing.
        Engine.installing = true;
        type(R.id.edit_text_target, "Bonjour mon ami");
        main.findViewById(R.id.image_button_readout_target).performClick();
        idle(0);
        assertNull(shadowOf(old).getLastSpokenText());
        // The failed engine is shut down and a new TextToSpeech is created in its place.
        assertTrue(shadowOf(old).isShutdown());
        assertNotSame(old, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(main.getFragmentManager().findFragmentByTag("InstallingTTSWarningDialog").isAdded());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readoutIsRefusedDuringACall() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
        type(R.id.edit_text_target, "Bonjour mon ami");
        main.findViewById(R.id.image_button_readout_target).performClick();
        // The refusal happens during the click itself, without idling, so nothing is ever handed
        // to the engine.
        assertNull(engine().getLastSpokenText());
        assertEquals(app.getString(R.string.unable_to_play_audio_during_calls), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void losingAudioFocusStopsReadout() {
        type(R.id.edit_text_target, "Bonjour mon ami");
        main.findViewById(R.id.image_button_readout_target).performClick();
        assertTrue(startsAnimating(R.id.image_button_readout_target));
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the focus request the app made when read-out started; a
        // permanent loss must stop the engine and the animation.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(engine().isStopped());
        assertFalse(animating(R.id.image_button_readout_target));
    }
}
