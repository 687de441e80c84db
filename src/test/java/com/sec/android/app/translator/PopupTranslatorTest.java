/*
 * Robolectric tests drive the popup translator the way other apps call it: through the
 * text-processing action, through the app's own translate action with a broadcast or
 * content-provider reply, and through the dialog translator's action. One local translation server
 * serves every test, and setUp points the app at it and sets up terms, phone permissions and Wi-Fi
 * before any activity is built. Each test opens the popup, waits until its target field changes,
 * then presses its buttons. It then checks what went back to the caller: a result intent, the
 * newest broadcast, a provider row, or a started activity.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.translator.SharedSetup.LocalTranslationServer;
import com.sec.android.app.translator.webtos.WebTosActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** Other apps translate through the popup (and the module-mode dialog) without opening the app. */
@RunWith(RobolectricTestRunner.class)
public class PopupTranslatorTest {
    /**
     * Action of the broadcast the popup sends back to a caller that asked for its answer with
     * use_broadcast_receiver.
     */
    private static final String RESULT = "com.sec.android.app.translator.TRANSLATE_RESULT";
    /**
     * Table of request rows in the app's content provider; an insert returns a uri whose last path
     * segment is the new row id, which the tests parse as a long.
     */
    private static final Uri ROWS = Uri.parse("content://com.sec.android.app.translator.provider/data");
    /**
     * As a class rule, one server runs for all tests in the class rather than being started per
     * test.
     */
    @ClassRule
    public static final LocalTranslationServer server = new LocalTranslationServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // point must run before any activity is built so that requests reach the local server; the
        // three setup calls set the state the popup checks before it translates, and one test
        // turns the terms flag back off.
        server.point();
        SharedSetup.acceptTerms(app);
        SharedSetup.grantPhonePermissions(app);
        SharedSetup.useWifi(app);
    }

    /**
     * Asks for an en-US to fr-FR translation in input mode; text may be null when the text is
     * meant to come from a provider row instead.
     */
    private static Intent request(String text) {
        return new Intent("com.sec.android.app.translator.TRANSLATE_FOR_NON_ACTIVITY")
                .putExtra("source_text", text).putExtra("source_language", "en-US")
                .putExtra("target_language", "fr-FR").putExtra("mode", "input");
    }

    /** Starts the popup as Android would and waits until its translation shows. */
    private static Activity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume; waiting against "" returns
        // as soon as the target field holds any text.
        return waitForTranslation(Robolectric.buildActivity(DialogActivityForNonActivity.class, intent).setup().get(), "");
    }

    /**
     * Loops until the lower-cased target text differs from old, the activity finishes, or 500
     * rounds pass, so old must be given in lower case. For example, old "bonjour monde" keeps
     * waiting while the field reads "Bonjour monde". Each round advances the main looper 50 ms so
     * posted UI work runs and sleeps 10 ms so the server's reply can arrive. A timeout returns
     * quietly and the caller's assertions fail instead.
     */
    private static Activity waitForTranslation(Activity activity, String old) throws InterruptedException {
        TextView result = activity.findViewById(R.id.edit_text_target);
        for (int i = 0; i < 500 && !activity.isFinishing()
                && result.getText().toString().toLowerCase().equals(old); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return activity;
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast the app sent; this throws if nothing has been broadcast yet.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void processTextIsAnsweredWithTheTranslation() throws Exception {
        // No target language comes with a process-text intent, so the module-mode preference is
        // set to fr-FR to get a French result.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_module_last_target_language", "fr-FR").commit();
        Activity popup = open(new Intent(Intent.ACTION_PROCESS_TEXT)
                .setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "Good morning, my friend."));
        assertEquals("Bon matin, mon ami.", ((TextView) popup.findViewById(R.id.edit_text_target)).getText().toString());

        // Replace answers with RESULT_OK and the translation as EXTRA_PROCESS_TEXT, then finishes
        // the popup.
        popup.findViewById(R.id.dialog_nonactivity_replace).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals("Bon matin, mon ami.", shadowOf(popup).getResultIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void broadcastCallerGetsResultAndCloseAnswersZero() throws Exception {
        // caller names the asking package; the answer broadcast is expected to carry it and to be
        // addressed to that package only.
        Activity popup = open(request("Hello world")
                .putExtra("use_broadcast_receiver", true).putExtra("caller", "com.example.notes"));
        // The user edits the text and translates again with the popup's translate button.
        ((TextView) popup.findViewById(R.id.edit_text_source)).setText("good night");
        popup.findViewById(R.id.image_button_translate_source).performClick();
        // The first result is passed in lower case, so the wait ends only when the retranslation
        // of the edited text replaces it.
        waitForTranslation(popup, "bonjour monde");
        popup.findViewById(R.id.dialog_nonactivity_replace).performClick();
        Intent answer = lastBroadcast();
        assertEquals(RESULT, answer.getAction());
        // Replace answers with result_code 1; closing with back, further down, answers with 0.
        assertEquals(1, answer.getIntExtra("result_code", -1));
        assertEquals("com.example.notes", answer.getStringExtra("caller"));
        assertEquals("com.example.notes", answer.getPackage());
        assertEquals("bon nuit", answer.getStringExtra("target_text").toLowerCase());

        Activity closed = open(request("Hello")
                .putExtra("use_broadcast_receiver", true).putExtra("caller", "com.example.mail"));
        closed.onBackPressed();
        // The close answer is posted rather than sent at once, so the looper runs for a second
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(closed.isFinishing());
        assertEquals(0, lastBroadcast().getIntExtra("result_code", -1));
        assertEquals("com.example.mail", lastBroadcast().getStringExtra("caller"));
    }

    @Test
    public void providerRowIsReadAndWrittenBackAndAClosedPopupDeletesItsRow() throws Exception {
        ContentValues row = new ContentValues();
        row.put("source_language", "en-US");
        row.put("source_text", "good night");
        row.put("target_language", "de-DE");
        // The row gives source text and languages; its target de-DE differs from the fr-FR that
        // request puts in the intent.
        long id = Long.parseLong(app.getContentResolver().insert(ROWS, row).getLastPathSegment());
        // A row answered more than an hour ago is purged when the translator starts.
        Uri stale = app.getContentResolver().insert(ROWS, row);
        ContentValues answered = new ContentValues();
        answered.put("sent", 1);
        // Marked sent two hours ago, so it is older than the one-hour limit and must be gone by
        // the check below.
        answered.put("time_stamp", System.currentTimeMillis() - 2 * 3600 * 1000);
        app.getContentResolver().update(stale, answered, null, null);
        // request(null) leaves no text in the intent; the German answer asserted below shows that
        // the row's text and target language are used.
        Activity popup = open(request(null).putExtra("use_content_provider", true)
                .putExtra("item_id", id).putExtra("use_broadcast_receiver", true));
        // Replace writes the translation into target_text, sets sent to 1, and names the row in
        // the broadcast's item_id.
        popup.findViewById(R.id.dialog_nonactivity_replace).performClick();
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(ROWS, id), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("gut nacht", c.getString(c.getColumnIndexOrThrow("target_text")).toLowerCase());
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("sent")));
        }
        assertEquals(id, lastBroadcast().getLongExtra("item_id", -1));
        // Opening the popup purged the stale row, so the query finds nothing.
        try (Cursor c = app.getContentResolver().query(stale, null, null, null, null)) {
            assertFalse(c.moveToFirst());
        }

        long other = Long.parseLong(app.getContentResolver().insert(ROWS, row).getLastPathSegment());
        Activity closed = open(request(null).putExtra("use_content_provider", true)
                .putExtra("item_id", other).putExtra("use_broadcast_receiver", true));
        // Backing out of a popup built from a row deletes that row instead of answering it.
        closed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(ROWS, other), null, null, null, null)) {
            assertFalse(c.moveToFirst());
        }
        // Asked again for the deleted row, the popup translates the intent's own text.
        Activity missing = open(request("Hello world").putExtra("use_content_provider", true).putExtra("item_id", other));
        assertEquals("bonjour monde", ((TextView) missing.findViewById(R.id.edit_text_target)).getText().toString().toLowerCase());
    }

    @Test
    public void readOutCopyAndLanguageButtonsWorkInThePopup() throws Exception {
        Activity popup = open(request("good day"));
        TextView target = popup.findViewById(R.id.edit_text_target);
        // The shadow engine does not initialise by itself, so the test fires onInit with SUCCESS
        // and declares French available before asking for speech.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        // Read-out and copy show together on the result panel; each takes a touch at its middle.
        SharedSetup.touch(popup.findViewById(R.id.image_button_readout_target));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bon jour", shadowOf(tts).getLastSpokenText());

        SharedSetup.touch(popup.findViewById(R.id.image_button_copy_target));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bon jour", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // A new target language translates the text again.
        popup.findViewById(R.id.button_target_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("German", languages.getAdapter().getItem(2));
        // Picks the third entry, which the line above shows to be German.
        shadowOf(languages).performItemClick(2);
        waitForTranslation(popup, "bon jour");
        assertEquals("gut tag", target.getText().toString());
    }

    @Test
    public void expandHandsThePairToTheMainScreen() throws Exception {
        Activity popup = open(request("good day"));
        popup.findViewById(R.id.dialog_nonactivity_statusbar_expand).performClick();
        Intent main = shadowOf(popup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // 3005 is the same request code the dialog translator test sends with its translate
        // action.
        assertEquals(3005, main.getIntExtra("request_code", 0));
        assertTrue(main.getBooleanExtra("is_translated", false));
        assertEquals("en-US", main.getStringExtra("source_language"));
        assertEquals("fr-FR", main.getStringExtra("target_language"));
        assertTrue(popup.isFinishing());
        // The main screen built from the handed-over intent shows both source and translation.
        Activity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("good day", ((TextView) shown.findViewById(R.id.edit_text_source)).getText().toString());
        assertEquals("bon jour", ((TextView) shown.findViewById(R.id.edit_text_target)).getText().toString().toLowerCase());
    }

    @Test
    public void emptyTextShowsItsMessageAndCloses() throws Exception {
        // Built without open because the popup finishes during setup; text of spaces only counts
        // as no text.
        Activity popup = Robolectric.buildActivity(DialogActivityForNonActivity.class,
                new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                        .putExtra(Intent.EXTRA_PROCESS_TEXT, "  ")).setup().get();
        assertTrue(popup.isFinishing());
        assertEquals(app.getString(R.string.unable_to_translate_no_text_selected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsTranslatedBeforeTheTermsAreAccepted() throws Exception {
        // Undoes the terms acceptance from setUp, so the popup must not send a translation.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_terms_translator", false).commit();
        int before = server.get().getTranslations();
        Activity popup = Robolectric.buildActivity(DialogActivityForNonActivity.class, request("good day")).setup().get();
        // Idling a second and sleeping lets any request that would have gone out reach the server
        // before the counts are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        // The popup starts the terms screen instead of translating.
        assertEquals(WebTosActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, server.get().getTranslations());
    }

    @Test
    public void translateActionOpensTheDialogTranslatorWithAutoDetect() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_source_language", "en-US").putString("key_target_language", "fr-FR").commit();
        Activity dialog = Robolectric.buildActivity(DialogActivity.class,
                new Intent("com.sec.android.app.translator.TRANSLATE").putExtra("request_code", 3005)
                        .putExtra("source_text", "where is my cat")).setup().get();
        dialog.findViewById(R.id.button_source_language).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Auto-detect is the first entry of the source language list.
        assertEquals(app.getString(R.string.auto_detect), languages.getListView().getAdapter().getItem(0));
        shadowOf(languages.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing auto-detect leaves the fragment's source language as "unknown".
        assertEquals("unknown", ((MainFragment) dialog.getFragmentManager().findFragmentById(R.id.right_frame)).getSourceLanguage());

        dialog.findViewById(R.id.image_button_translate_source).performClick();
        waitForTranslation(dialog, "");
        assertEquals("où est mon chat", ((TextView) dialog.findViewById(R.id.edit_text_target)).getText().toString());
    }
}
