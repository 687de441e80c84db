/*
 * Walks the settings screens under Robolectric: the menu entry from MainActivity, the rows of the
 * preference list, the legal documents loaded from the terms server rule, and the auto read-out
 * language lists built from the engine's available languages. The default locale is forced to US
 * before each test and restored after, because the terms culture follows it. Helpers idle the main
 * looper before looking at the fragment in frame_settings, since fragment transactions and page
 * loads are queued rather than done at once.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.translator.SharedSetup.LocalTermsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The settings screens opened from the translator's menu, with the terms server stand-in behind them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Captured when the test object is built, before setUp changes the default, so tearDown can
     * put it back.
     */
    private final Locale locale = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A per-test Rule, so each test starts with a server holding only the terms it adds.
     */
    @Rule
    public final LocalTermsServer server = new LocalTermsServer();

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        SharedSetup.acceptTerms(app);
        SharedSetup.addWifi(app);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object shown(Activity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_settings);
    }

    /** Taps the row of the preference with this key in the list the screen shows. */
    private static void tap(Activity activity, String key) {
        // Idles first through shown, so a fragment that was just replaced is the one searched.
        ListView list = ((PreferenceFragment) shown(activity)).getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // The position is passed as both position and id; a null view is enough for the
                // list to call its click listener.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reaching here means no row has the key, which fails the test with the key named.
        throw new AssertionError("no row " + key);
    }

    private static String loadedUrl(Activity activity) throws InterruptedException {
        idle();
        WebView webView = activity.findViewById(R.id.webview);
        // Loading goes through the server off the main thread, so up to 250 rounds of 20 ms sleep
        // and idle wait for a URL.
        for (int i = 0; i < 250 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void menuOpensLicencesAndLegalDocuments() throws Exception {
        server.get().addTerms("en-US", "tc", "Terms", true, "<p>terms</p>");
        server.get().addTerms("en-US", "pp", "Privacy", false, "<p>privacy</p>");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_settings_at_main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the menu fired, so the screen starts just as the menu would open
        // it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        tap(settings, "erase_voice_data");
        assertEquals(SettingsEraseDataActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, "open_source_licenses");
        idle();
        assertEquals(settings.getString(R.string.terms_message_open_source_license),
                ((TextView) settings.findViewById(R.id.text_view_settings_information)).getText().toString());

        // Back here would finish the activity under Robolectric, so the list is opened again.
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        tap(settings, "legal_information");
        assertTrue(shown(settings) instanceof LegalInfoFragment);
        ListView rows = settings.findViewById(R.id.list_view_settings_legal);
        // Row 1 of the legal list must be the privacy policy, which is why row 1 is clicked next.
        assertEquals(settings.getString(R.string.privacy_policy), ((LegalInfoItem) rows.getAdapter().getItem(1)).getText());
        rows.performItemClick(null, 1, 1);
        // The loaded URL is the server's base, then the culture, then the document id added above.
        assertEquals(server.get().getBaseUrl() + "/terms/en-US/pp", loadedUrl(settings));
    }

    /** A culture the server has no terms for ("Terms not exist") is asked again with the fallback culture. */
    @Test
    public void termsFallBackToDefaultCulture() throws Exception {
        // Only en-US terms exist, so the GERMANY request must come back with the fallback.
        Locale.setDefault(Locale.GERMANY);
        server.get().addTerms("en-US", "tc", "Terms", true, "<p>terms</p>");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("setting_type", "terms_and_conditions")).setup().get();
        assertEquals(server.get().getBaseUrl() + "/terms/en-US/tc", loadedUrl(settings));
    }

    @Test
    public void autoReadoutListsEngineLanguages() {
        // Korean is made available before the screen exists, so the engine's first language query
        // already includes it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        tap(settings, "readout_after_translation");
        AutoReadoutFragment readout = (AutoReadoutFragment) shown(settings);
        // The engine never reports ready by itself, so init is fired by hand before the lists are
        // read.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        PreferenceCategory preloaded = (PreferenceCategory) readout.findPreference("tts_preloaded_languages");
        PreferenceCategory downloadable = (PreferenceCategory) readout.findPreference("tts_downloadable_languages");
        assertEquals(settings.getString(R.string.korean), preloaded.getPreference(0).getTitle());
        assertEquals(1, preloaded.getPreferenceCount());
        // Ten entries are expected in the downloadable category.
        assertEquals(10, downloadable.getPreferenceCount());

        settings.findViewById(R.id.button_settings_auto_readout_download).performClick();
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", install.getAction());
        // The download button sends the engine's install intent straight to the engine's own
        // package.
        assertEquals("com.samsung.SMT", install.getPackage());

        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPAN);
        // The install-complete broadcast makes the screen query the engine again, now finding
        // Japanese as well.
        settings.sendBroadcast(new Intent("com.samsung.SMT.intent.action.INSTALL_COMPLETE"));
        idle();
        assertEquals(2, preloaded.getPreferenceCount());

        tap(settings, "readout_after_translation");
        // Tapping the row writes the shared preference that
        // finishedTranslationIsReadOutWhenTheSettingIsOn in ReadoutTest sets directly.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("readout_after_translation", false));
        // The row's title follows the stored value, showing the on string once enabled.
        assertEquals(settings.getString(R.string.on), readout.findPreference("readout_after_translation").getTitle());
    }
}
