/*
 * Robolectric tests of the app's first and later launches. Each test builds MainActivity from a
 * launcher intent. openTerms captures the intent MainActivity starts, builds WebTosActivity from
 * that same intent and polls until its WebView has loaded a URL from the per-test terms server,
 * which setUp fills from terms.tsv. The two activities are built separately, so the terms screen's
 * result is passed back by hand with receiveResult, and the tests check whether MainActivity
 * finishes or shows the translator screen.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.sec.android.app.translator.SharedSetup.LocalTermsServer;
import com.sec.android.app.translator.webtos.WebTosActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher starts the app: the terms screen on the first run, then the translator screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final LocalTermsServer server = new LocalTermsServer();
    /**
     * Set by openTerms and used afterwards: controller to pause and resume the same MainActivity,
     * and request so receiveResult can match the intent it was started with.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Intent request;

    @Before
    public void setUp() throws Exception {
        // On Wi-Fi, so no charges warning comes before the terms.
        SharedSetup.addWifi(RuntimeEnvironment.getApplication());
        // The relative path resolves against the working directory of the test run.
        server.get().load(new File("stubs/server/terms/terms.tsv"));
    }

    private static ActivityController<MainActivity> launch() {
        // The launcher action and category make the start look like a tap on the app icon, and
        // setClass targets MainActivity directly.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() runs create, start, postCreate, resume and visible, so on a fresh run
        // MainActivity has already asked for the terms screen by the time this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Launches the app, starts the terms screen MainActivity asks for and waits for the stub's document. */
    private WebTosActivity openTerms() throws Exception {
        controller = launch();
        main = controller.get();
        // getNextStartedActivity removes the intent from the shadow's queue; a later call returns
        // the next one or null, which the tests use to prove nothing else was started.
        request = shadowOf(main).getNextStartedActivity();
        assertEquals(WebTosActivity.class.getName(), request.getComponent().getClassName());
        WebTosActivity terms = Robolectric.buildActivity(WebTosActivity.class, request).setup().get();
        WebView webView = terms.findViewById(R.id.webview);
        // The document is fetched off the main thread. Each round sleeps 25 ms and then idles the
        // looper so the load it posts can run. After at most 200 rounds, about 5 s, it returns
        // even without a URL, and the caller's assertion reports the failure.
        for (int i = 0; i < 200 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return terms;
    }

    @Test
    public void freshStartShowsStubTerms() throws Exception {
        String url = shadowOf((WebView) openTerms().findViewById(R.id.webview)).getLastLoadedUrl();
        // The whole URL is compared, so the path the app builds under the server's base URL is
        // checked as well as the host and port.
        assertEquals(server.get().getBaseUrl() + "/terms/en-US/privacy_policy", url);
    }

    @Test
    public void agreeingShowsTranslatorScreen() throws Exception {
        WebTosActivity terms = openTerms();
        // Start stays disabled until the agree box is ticked.
        assertFalse(terms.findViewById(R.id.button_start).isEnabled());
        terms.findViewById(R.id.checkbox_agree).performClick();
        terms.findViewById(R.id.button_start).performClick();
        assertTrue(terms.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("key_terms_translator", false));

        // Pause, receiveResult, then resume follows the order of a real return from a started
        // activity, where onActivityResult comes before onResume.
        controller.pause();
        shadowOf(main).receiveResult(request, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        // null proves the terms screen was not started again after agreeing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTranslatorScreen(main);
    }

    @Test
    public void backOnTermsClosesTheApp() throws Exception {
        WebTosActivity terms = openTerms();
        terms.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
        // Passed back by hand with no data, as the cancelled terms screen set no result intent.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondStartGoesStraightToTranslator() {
        // The terms are already accepted in the preferences, so the launch must not start
        // WebTosActivity.
        SharedSetup.acceptTerms(RuntimeEnvironment.getApplication());
        main = launch().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTranslatorScreen(main);
    }

    private static void assertTranslatorScreen(MainActivity main) {
        // The translator screen is the MainFragment held in right_frame.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.right_frame) instanceof MainFragment);
        for (int id : new int[] {R.id.dialog_layout_source_text_panel, R.id.dialog_layout_target_text_panel,
                R.id.button_source_language, R.id.button_target_language,
                R.id.custom_speak_button_source, R.id.custom_speak_button_target}) {
            // isShown is true only if the view and all its ancestors are visible and attached to a
            // window.
            assertTrue(main.findViewById(id).isShown());
        }
        // First-run languages come from the locale (en-US): Spanish into English.
        assertEquals("Spanish", ((Button) main.findViewById(R.id.button_source_language)).getText().toString());
        assertEquals("English (US)", ((Button) main.findViewById(R.id.button_target_language)).getText().toString());
        for (int id : new int[] {R.id.image_button_translate_source, R.id.image_button_readout_source,
                R.id.image_button_copy_source, R.id.image_button_translate_target,
                R.id.image_button_readout_target, R.id.image_button_copy_target}) {
            // Only their presence is checked, not their visibility.
            assertNotNull(main.findViewById(id));
        }
        // getOptionsMenu returns the menu Robolectric captured while setting up the activity.
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.menu_history));
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.menu_settings_at_main));
    }
}
