/*
 * Robolectric tests of the translator screen driven as a user would drive it. One translation
 * server serves the whole class. setUp points the app at it, stores accepted terms with the pair
 * en-US to fr-FR, grants every requested permission and makes Wi-Fi active; tearDown clears the
 * server property and restores the locale. Each test builds MainActivity, acts on it through
 * SharedSetup and the local helpers, and asserts on views, preferences, toasts, the history
 * database and the stub's counters. For error paths, tests point translator.server at their own
 * servers (a second TranslationServer, a raw HttpServer, a socket that never answers) and call
 * expireTokens on the shared one.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sec.android.app.translator.SharedSetup.awaitTranslation;
import static com.sec.android.app.translator.SharedSetup.screen;
import static com.sec.android.app.translator.SharedSetup.translate;
import static com.sec.android.app.translator.SharedSetup.typeAndTranslate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.translator.SharedSetup.LocalTranslationServer;
import com.sec.android.app.translator.adapter.SearchableArrayAdapter;
import com.sec.translator.stub.TranslationServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The translator screen's jobs, acted on as a user would, with the local translation server behind them. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorScreenTest {
    @ClassRule
    public static final LocalTranslationServer server = new LocalTranslationServer();
    /**
     * Captured when JUnit builds this test's instance, before setUp changes the default, so
     * tearDown restores what other classes see.
     */
    private final Locale locale = Locale.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Re-pointed for every test because several tests redirect translator.server, and tearDown
        // clears it.
        server.point();
        Locale.setDefault(Locale.US);
        // The stored pair en-US to fr-FR is why the expected translations below are French.
        SharedSetup.acceptTerms(app, "en-US", "fr-FR");
        SharedSetup.grantRequestedPermissions(app);
        // Wi-Fi becomes the active network, so the app finds a connection until loseWifi removes
        // it.
        SharedSetup.useWifi(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("translator.server");
        Locale.setDefault(locale);
    }

    /** Wi-Fi drops, and no network is left active. */
    private void loseWifi() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi entry is replaced with a disconnected one and the active network is cleared,
        // so neither reports a connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, with the delayed messages of the next 300 ms. */
    private static void idle() {
        SharedSetup.idle(300);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** Opens a language dialog and picks the entry with this name. */
    private static void pickLanguage(MainActivity activity, int button, String name) {
        activity.findViewById(button).performClick();
        idle();
        // The idle before this commits the dialog fragment's transaction; without it the tag
        // lookup finds nothing.
        LanguageDialog dialog = (LanguageDialog) activity.getFragmentManager().findFragmentByTag("LanguageDialog");
        ListView list = dialog.dialog.getListView();
        // The position comes from the dialog's own languages array, so the list must be in that
        // order. A name that is not in the array gives -1 and an invalid click.
        list.performItemClick(null, Arrays.asList(dialog.languages).indexOf(name), 0);
        idle();
    }

    /** The editor opened from a panel translates what is typed, suggests it later, and answers a stored phrase. */
    @Test
    public void typeTextInEditor() throws Exception {
        // setupActivity creates, starts and resumes the activity with the preferences written in
        // setUp.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        translate(activity, R.id.edit_text_source, "Good morning my friend");
        assertEquals("Good morning my friend", text(activity, R.id.edit_text_source));
        assertEquals("Bon matin mon ami", text(activity, R.id.edit_text_target));

        activity.findViewById(R.id.edit_text_source).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edit_text_type)).setText("Good");
        ListView suggestions = activity.findViewById(R.id.list_view_suggestions);
        // The suggestions fill in asynchronously, so this polls, with a real sleep and an idle
        // each round, until exactly two entries are there, for at most 200 rounds.
        for (int i = 0; i < 200 && suggestions.getAdapter().getCount() != 2; i++) {
            Thread.sleep(10);
            idle();
        }
        SearchableArrayAdapter adapter = (SearchableArrayAdapter) suggestions.getAdapter();
        // Both the sentence translated above and a stored phrase begin with "Good", hence two
        // entries in this order.
        assertEquals("Good morning my friend", adapter.getItemAt(0).label);
        assertEquals("Goodbye.", adapter.getItemAt(1).label);
        // performItemClick at position 0 with no view puts that entry's text in the editor.
        suggestions.performItemClick(null, 0, 0);
        assertEquals("Good morning my friend", text(activity, R.id.edit_text_type));

        // The counter is read before, so the equality after proves "Thank you." was answered
        // without a translation by the server.
        int translations = server.get().getTranslations();
        ((EditText) activity.findViewById(R.id.edit_text_type)).setText("Thank you.");
        activity.findViewById(R.id.image_button_translate).performClick();
        // A single idle with no awaitTranslation, since the stored answer is expected without a
        // server round trip.
        idle();
        assertEquals("Thank you.", text(activity, R.id.edit_text_source));
        assertEquals("Merci.", text(activity, R.id.edit_text_target));
        assertEquals(translations, server.get().getTranslations());
    }

    /** First-run languages from the locale; a picked language is saved, an invalid pair corrected, a result re-translated. */
    @Test
    public void pickLanguages() throws Exception {
        // Removing both language keys makes this a first run for the language choice while the
        // terms stay accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("key_source_language").remove("key_target_language").commit();
        Locale.setDefault(Locale.GERMANY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        // With Locale.GERMANY the expected first pair is English (US) into German, and it is
        // written to the preferences at once.
        assertEquals("English (US)", text(activity, R.id.button_source_language));
        assertEquals("German", text(activity, R.id.button_target_language));
        assertEquals("en-US", pref("key_source_language"));
        assertEquals("de-DE", pref("key_target_language"));

        translate(activity, R.id.edit_text_source, "Good night");
        assertEquals("Gut nacht", text(activity, R.id.edit_text_target));
        // Changing the target re-translates the text already in the source panel, hence
        // awaitTranslation.
        pickLanguage(activity, R.id.button_target_language, "Italian");
        awaitTranslation(screen(activity));
        assertEquals("it-IT", pref("key_target_language"));
        assertEquals("Buono notte", text(activity, R.id.edit_text_target));

        // At this point the target is Italian. Picking French as source makes the app replace the
        // target with en-GB and show the toast that asks to set the output again.
        pickLanguage(activity, R.id.button_source_language, "French");
        awaitTranslation(screen(activity));
        assertEquals(activity.getString(R.string.error_message_set_output_language_again), ShadowToast.getTextOfLatestToast());
        assertEquals("fr-FR", pref("key_source_language"));
        assertEquals("en-GB", pref("key_target_language"));
        assertEquals("English (UK)", text(activity, R.id.button_target_language));
    }

    /** Source to target and target to source, each pair kept in the history. */
    @Test
    public void translateBothWaysIntoHistory() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        translate(activity, R.id.edit_text_source, "Good morning");
        assertEquals("Bon matin", text(activity, R.id.edit_text_target));
        // Typing in the target panel translates the other way, fr-FR into en-US, and writes its
        // result into the source panel.
        translate(activity, R.id.edit_text_target, "Bonjour mon ami");
        assertEquals("Hello my friend", text(activity, R.id.edit_text_source));

        TranslatorDatabase history = new TranslatorDatabase(app);
        // The rows are ordered by _id, so moveToLast reaches the most recent pair, the fr-FR one.
        Cursor rows = history.getHistory("_id");
        assertEquals(2, rows.getCount());
        rows.moveToLast();
        // Joining the four columns with "|" lets one assertion check the whole row.
        assertEquals("fr-FR|Bonjour mon ami|en-US|Hello my friend", rows.getString(rows.getColumnIndex("sourcelang")) + "|"
                + rows.getString(rows.getColumnIndex("sourcetext")) + "|" + rows.getString(rows.getColumnIndex("targetlang"))
                + "|" + rows.getString(rows.getColumnIndex("targettext")));
        rows.close();
        history.close();
    }

    /** A translation's gates: blank text is not offered, a server that is down gives the network error, no connection the network dialog. */
    @Test
    public void translateErrorPaths() throws Exception {
        // The shared tokens expire, so the app signs in again at this test's own server, which later goes down.
        TranslationServer own = SharedSetup.pointAt(new TranslationServer(0).start());
        // The tokens expire after translator.server already names own, so the next sign-in goes to
        // own, and stopping own later leaves the shared server intact for other tests.
        server.get().expireTokens();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.edit_text_source).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edit_text_type)).setText("   ");
        // Text of only spaces counts as blank, so the translate button is hidden rather than
        // offered.
        assertEquals(View.GONE, activity.findViewById(R.id.image_button_translate).getVisibility());
        // Back closes the editor, so the next translate starts from the main screen.
        activity.onBackPressed();
        idle();

        translate(activity, R.id.edit_text_source, "Good morning");
        assertEquals("Bon matin", text(activity, R.id.edit_text_target));
        // own is stopped after a successful translation while Wi-Fi stays up, so the retry reaches
        // a dead server rather than a missing connection.
        own.stop();
        activity.findViewById(R.id.image_button_translate_source).performClick();
        awaitTranslation(screen(activity));
        assertEquals(activity.getString(R.string.error_message_network_error), ShadowToast.getTextOfLatestToast());
        // A failed translation leaves the target panel empty.
        assertEquals("", text(activity, R.id.edit_text_target));

        loseWifi();
        activity.findViewById(R.id.image_button_translate_source).performClick();
        // Only one idle: the network dialog is expected before any translation starts, which the
        // progressDialog check below confirms.
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("NetworkErrorDialog") != null);
        assertTrue(screen(activity).progressDialog == null);
    }

    /** A translation's error toasts: each failure the server side can cause reaches the user as its own message. */
    @Test
    public void translateErrorToasts() throws Exception {
        // Fault injection: a server that gives every request the same status and body.
        String[] fault = new String[2];
        // Port 0 lets the system pick a free port, read back through getAddress() below; backlog 0
        // means the system default.
        HttpServer faulty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads fault on every request, so each case changes the reply by writing into
        // the array before it builds its activity; an array is used because the lambda needs an
        // effectively final reference.
        faulty.createContext("/", ex -> {
            byte[] body = fault[1].getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, meaning no body; 0 would mean chunked
            // encoding. "{}" gives length 2.
            ex.sendResponseHeaders(Integer.parseInt(fault[0]), body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        faulty.start();
        // The local server with a glossary that has no French answers the pair with 400.
        Path glossary = Files.createTempFile("glossary", ".tsv");
        // The glossary holds only the pair en-US to de-DE, with "good" to "gut", so a request for
        // fr-FR has no answer.
        Files.write(glossary, "en-US\tde-DE\ngood\tgut\n".getBytes(StandardCharsets.UTF_8));
        // Set only around the creation and start of noFrench, so no other TranslationServer
        // started later gets this glossary.
        System.setProperty("translator.glossary", glossary.toString());
        TranslationServer noFrench = new TranslationServer(0).start();
        System.clearProperty("translator.glossary");
        String faultUrl = "http://127.0.0.1:" + faulty.getAddress().getPort() + "/";
        // Each row holds the server URL, the status and body the faulty server sends (null when
        // the faulty server is not used), and the string resource of the expected toast.
        Object[][] cases = {
                {faultUrl, "500", "{}", R.string.error_server_error}, // 1004: the sign-in servers fail
                {faultUrl, "200", "{\"rmsg\":\"Token expired\",\"rcode\":\"49053\"}", R.string.error_unauthorized_account}, // 1007
                {faultUrl, "200", "", R.string.error_unexpected_exception}, // 1009: empty replies
                // 1002, last: its sign-in writes the auth file, which would send later cases to this server.
                {noFrench.getBaseUrl(), null, null, R.string.error_detected_language_is_not_supported},
        };
        // Each case builds a fresh activity and checks the latest toast and the empty target, so
        // each outcome is judged on its own case.
        for (Object[] c : cases) {
            System.setProperty("translator.server", (String) c[0]);
            fault[0] = (String) c[1];
            fault[1] = (String) c[2];
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            translate(activity, R.id.edit_text_source, "Good morning");
            assertEquals(activity.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            assertEquals("", text(activity, R.id.edit_text_target));
        }
        faulty.stop(0);
        noFrench.stop();
        Files.delete(glossary);
    }

    /** Copy a panel, share both texts, rotate into full screen, Back clears both panels. */
    @Test
    public void copyShareFullscreenAndBack() throws Exception {
        // buildActivity keeps the controller so the test can change the configuration later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        translate(activity, R.id.edit_text_source, "Good morning");

        activity.findViewById(R.id.image_button_copy_target).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Bon matin", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // clickMenuItem runs the activity's handling of the share item; the started intent is a
        // chooser whose EXTRA_INTENT carries the real ACTION_SEND.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Source and target are joined with a blank line between them.
        assertEquals("Good morning\n\nBon matin", share.getStringExtra(Intent.EXTRA_TEXT));

        // A copy of the current configuration with only the orientation changed, delivered to the
        // running activity, which then starts FullscreenActivity.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        // Built from the captured intent, so it receives the extras the main screen put in it.
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, fullscreen).setup().get();
        idle();
        assertEquals("Bon matin", full.textView.getText().toString());
        float size = full.textView.getTextSize();
        // Spreading two fingers from 100 to 400 pixels from the centre must enlarge the text.
        pinch(full.findViewById(R.id.scroll_view_at_fullscreen_panel), 100, 400);
        assertTrue(full.textView.getTextSize() > size);
        FullscreenInfoDialog info = (FullscreenInfoDialog) full.getFragmentManager().findFragmentByTag("FullscreenInfoDialog");
        // Ticking the box and pressing the positive button must store false for
        // key_show_fullscreen_info_msg.
        info.checkBox.setChecked(true);
        ((AlertDialog) info.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_show_fullscreen_info_msg", true));
        full.onBackPressed();
        assertTrue(full.isFinishing());

        // The first Back only clears both panels; the second finishes the activity.
        activity.onBackPressed();
        assertEquals("", text(activity, R.id.edit_text_source));
        assertEquals("", text(activity, R.id.edit_text_target));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A hand-off (request code 3005) fills the screen at launch and in a running screen. */
    @Test
    public void handOffFillsTheScreen() {
        // The target text is empty, so only the source is filled and the translate button is
        // offered.
        Intent typed = new Intent(app, MainActivity.class).putExtra("request_code", 3005)
                .putExtra("source_text", "Good night").putExtra("target_text", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, typed).setup();
        MainActivity activity = controller.get();
        idle();
        assertEquals("Good night", text(activity, R.id.edit_text_source));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_button_translate_source).getVisibility());

        Intent translated = new Intent(app, MainActivity.class).putExtra("request_code", 3005).putExtra("is_translated", true)
                .putExtra("source_language", "en-US").putExtra("source_text", "Hello")
                .putExtra("target_language", "it-IT").putExtra("target_text", "Ciao").putExtra("direction", 200);
        // pause, newIntent, resume is the order in which a running activity receives a new intent.
        controller.pause().newIntent(translated).resume();
        idle();
        assertEquals("Hello", text(activity, R.id.edit_text_source));
        assertEquals("Ciao", text(activity, R.id.edit_text_target));
        assertEquals("Italian", text(activity, R.id.button_target_language));
    }

    /** A ringing call or an alert stops a read-out in progress. */
    @Test
    public void callOrAlertStopsReadout() throws Exception {
        // French is registered as available in the shadow engine, so reading the French target is
        // not refused.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand with SUCCESS so the app treats the engine as ready before
        // anything is read out.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        translate(activity, R.id.edit_text_source, "Good morning");

        activity.findViewById(R.id.image_button_readout_target).performClick();
        assertEquals("Bon matin", shadowOf(engine).getLastSpokenText());
        assertFalse(shadowOf(engine).isStopped());
        // The broadcast reaches the app's registered receivers when the looper runs, hence the
        // idle before the check.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idle();
        assertTrue(shadowOf(engine).isStopped());

        // A second read-out restarts the engine, so the alert broadcast is checked against a
        // running read-out.
        activity.findViewById(R.id.image_button_readout_target).performClick();
        assertFalse(shadowOf(engine).isStopped());
        app.sendBroadcast(new Intent("com.android.calendar.SEND_ALERTINFO_ACTION"));
        idle();
        assertTrue(shadowOf(engine).isStopped());
    }

    /** Cancelling the progress drops the result of the translation under way. */
    @Test
    public void cancelTranslation() throws Exception {
        // A server that takes connections and never answers, so the sign-in hangs until it closes.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Accepted sockets are held open so no reply or close ever reaches the app. A
        // CopyOnWriteArrayList is used because the acceptor thread adds to it while the test
        // thread later iterates it.
        List<Socket> held = new CopyOnWriteArrayList<>();
        Thread acceptor = new Thread(() -> {
            try {
                // The loop ends only when silent.close() makes accept throw.
                while (true) {
                    held.add(silent.accept());
                }
            } catch (IOException closed) {
            }
        });
        acceptor.start();
        System.setProperty("translator.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        // With the tokens expired, the app must sign in at the silent server and hangs there.
        server.get().expireTokens();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        typeAndTranslate(activity, R.id.edit_text_source, "Good morning");
        MainFragment main = screen(activity);
        // Polls with real sleeps only, until the canceller reports it is executing, so the cancel
        // below lands while the task is under way; after 500 rounds it goes on regardless.
        for (int i = 0; i < 500 && !main.translateCanceller.isExecuting(); i++) {
            Thread.sleep(10);
        }
        // Cancelling the progress dialog must show cancelDialog, and 11 s of looper time later it
        // must have closed without any answer from the server.
        main.progressDialog.cancel();
        idle();
        assertTrue(main.cancelDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(main.cancelDialog.isShowing());

        // Closing the listener and every held socket makes the hung sign-in fail, so the task can
        // finish.
        silent.close();
        for (Socket socket : held) {
            socket.close();
        }
        // Polls with a sleep and an idle each round until the task reports FINISHED, for at most
        // 500 rounds.
        for (int i = 0; i < 500 && main.translateTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, main.translateTask.getStatus());
        assertEquals("", text(activity, R.id.edit_text_target));
        // No toast at all: the failure of the cancelled task is not shown to the user.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Spreads two fingers on the view from this distance to that one. */
    private static void pinch(View view, float from, float to) {
        // Two pointers mirror each other around x = 500 on y = 500. Over 11 steps the half-gap d
        // runs linearly from from to to: with 100 and 400, step 5 gives d = 250 and fingers at 250
        // and 750. Step 0 first sends ACTION_DOWN for pointer 0 alone, then ACTION_POINTER_DOWN
        // with pointer index 1 shifted into the action; later steps send ACTION_MOVE, with event
        // times 20 ms apart.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            float d = from + (to - from) * step / 10;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 500 - d;
            coords[1].x = 500 + d;
            coords[0].y = coords[1].y = 500;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
