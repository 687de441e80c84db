/*
 * Drives MainActivity against the local translation server with terms accepted, permissions
 * granted and Wi-Fi on, opening History or Favourites from the menu to check ordering, search,
 * starring, sorting and the select screen. Rows are either seeded directly through
 * TranslatorDatabase or produced by real translations, and the same database is read back to see
 * what the screens wrote. SelectActivity is built by hand from the intent the main screen started
 * for result, and its result is passed back with receiveResult, because Robolectric only records
 * started activities and does not run them.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.app.translator.SharedSetup.LocalTranslationServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** History and Favourites lists opened from the main screen's menu, and the select screen they open. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Kept so tests can send new intents to the running activity and drive its pause, stop and
     * restart.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TranslatorDatabase db;
    /**
     * Set only by selectScreen, for tests that return a result to the main screen and then check
     * the History list again.
     */
    private HistoryFragment opened;
    private Intent request;

    @ClassRule
    public static final LocalTranslationServer server = new LocalTranslationServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called before every test and before the activity is built, so the screen starts against
        // this class-wide server.
        server.point();
        // Uses the same en-US and fr-FR codes that pair() writes into seeded rows.
        SharedSetup.acceptTerms(app, "en-US", "fr-FR");
        SharedSetup.grantRequestedPermissions(app);
        SharedSetup.useWifi(app);
        // A separate database object on the application context, used both to seed rows and to
        // check what the screens stored.
        db = new TranslatorDatabase(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** What a finished translation stores (BaseTranslateFragment): two texts, the second one newest. */
    private void seed() {
        // Thank you is added last, so it has the highest _id and shows first under the
        // newest-first order.
        db.addHistory(pair("Good morning", "Bonjour"));
        db.addHistory(pair("Thank you", "Merci"));
    }

    /** Types the text in the editor the source panel opens, translates it and returns the target panel's text. */
    private String translate(String text) throws InterruptedException {
        // The echo check catches the editor losing the typed text. The target text is returned as
        // the panel shows it, and callers compare it rather than expect a fixed translation.
        SharedSetup.translate(activity, R.id.edit_text_source, text);
        assertEquals(text, ((TextView) activity.findViewById(R.id.edit_text_source)).getText().toString());
        return ((TextView) activity.findViewById(R.id.edit_text_target)).getText().toString();
    }

    private static ContentValues pair(String source, String target) {
        ContentValues values = new ContentValues();
        values.put("sourcelang", "en-US");
        values.put("sourcetext", source);
        values.put("targetlang", "fr-FR");
        values.put("targettext", target);
        return values;
    }

    /**
     * The menu click commits its fragment transaction asynchronously, so the looper is idled
     * before right_frame is looked up. The cast fails if anything other than a HistoryFragment
     * replaced it.
     */
    private HistoryFragment open(int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
        return (HistoryFragment) activity.getFragmentManager().findFragmentById(R.id.right_frame);
    }

    /**
     * populateItems creates the child views. The child index is the position minus the first
     * visible position, so this only works for rows that are on screen.
     */
    private static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String source(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text_view_source_text_at_listitem)).getText().toString();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void translatedTextsShowNewestFirstAndOneOpensInTheTranslator() throws Exception {
        // Translated in this order, Hello my friend is newest and must be at position 0, with Good
        // morning at position 1.
        String first = translate("Good morning");
        String second = translate("Hello my friend");
        HistoryFragment history = open(R.id.menu_history);
        ListView list = history.listView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hello my friend", source(list, 0));
        assertEquals("Good morning", source(list, 1));
        assertEquals(second, ((TextView) row(list, 0).findViewById(R.id.text_view_target_text_at_listitem)).getText().toString());

        // Clicking the older row must bring back MainFragment with both panels set to that entry's
        // stored texts.
        list.performItemClick(row(list, 1), 1, list.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.right_frame) instanceof MainFragment);
        assertEquals("Good morning", ((TextView) activity.findViewById(R.id.edit_text_source)).getText().toString());
        assertEquals(first, ((TextView) activity.findViewById(R.id.edit_text_target)).getText().toString());
    }

    @Test
    public void systemSearchNarrowsTheListAndHighlightsTheMatch() {
        seed();
        HistoryFragment history = open(R.id.menu_history);
        // Delivered through newIntent, as the system delivers a search to a running activity. The
        // query thank matches only Thank you.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "thank"));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = history.listView;
        assertEquals(1, list.getAdapter().getCount());
        Spanned text = (Spanned) ((TextView) row(list, 0).findViewById(R.id.text_view_source_text_at_listitem)).getText();
        assertEquals("Thank you", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        // The single span covers 0 to 5, exactly the matched letters, even though the query is
        // lower case and the text starts with a capital.
        assertEquals(5, text.getSpanEnd(spans[0]));
    }

    @Test
    public void starredRowShowsInFavouritesAndUnstarringRemovesIt() {
        seed();
        HistoryFragment history = open(R.id.menu_history);
        // Position 1 is Good morning, the older seeded row; its check box must stay checked when
        // the row views are rebuilt.
        row(history.listView, 1).findViewById(R.id.check_box_starred_at_listitem).performClick();
        assertTrue(((CheckBox) row(history.listView, 1).findViewById(R.id.check_box_starred_at_listitem)).isChecked());

        // Returns to the main screen first, so the next menu click opens Favourites in its place.
        activity.getFragmentManager().popBackStackImmediate();
        HistoryFragment favourites = open(R.id.menu_favorites);
        assertEquals(1, favourites.listView.getAdapter().getCount());
        assertEquals("Good morning", source(favourites.listView, 0));

        row(favourites.listView, 0).findViewById(R.id.check_box_starred_at_listitem).performClick();
        // Unstarring inside Favourites must remove the row from the list and the star from the
        // database at once.
        assertEquals(0, favourites.listView.getAdapter().getCount());
        assertEquals(0, db.getStarred("_id DESC").getCount());
    }

    @Test
    public void fullFavouritesOfferRemoveOnTheSelectScreen() {
        seed();
        // With 100 starred entries seeded, starring one more must show the full-list dialog
        // instead of adding a star, and the count stays 100.
        for (int i = 0; i < 100; i++) {
            db.starEntry(pair("text " + i, "texte " + i));
        }
        HistoryFragment history = open(R.id.menu_history);
        row(history.listView, 0).findViewById(R.id.check_box_starred_at_listitem).performClick();

        AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(full.isShowing());
        assertEquals(100, db.getStarred("_id DESC").getCount());
        // The positive button must open the select screen on the Starred table with mode 2, so
        // entries can be removed there.
        full.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("Starred", select.getStringExtra("table"));
        assertEquals(2, select.getIntExtra("mode", 0));
    }

    @Test
    public void sortOrderIsChosenInTheDialogAndKept() {
        seed();
        // Ids now run Good morning, Thank you, Apple pie, so oldest first and A to Z give
        // different first rows.
        db.addHistory(pair("Apple pie", "Tarte aux pommes"));
        HistoryFragment history = open(R.id.menu_history);
        menu(R.id.menu_sortby);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // After oldest first, Good morning is at 0 and Apple pie at 2. After A to Z, Apple pie
        // comes first.
        shadowOf(dialog).clickOnItem(1); // oldest first
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Good morning", source(history.listView, 0));
        assertEquals("Apple pie", source(history.listView, 2));

        menu(R.id.menu_sortby);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // A to Z
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apple pie", source(history.listView, 0));
        // Choosing dialog item 2 stores 1, so the preference uses its own numbering, not the
        // dialog index. The default of 3 would only show if nothing were stored.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_sort_order_history", 3));
    }

    /** Seeds two texts, opens History and from its menu the select screen; keeps History and the request intent. */
    private Activity selectScreen(int menuId) {
        seed();
        opened = open(R.id.menu_history);
        menu(menuId);
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The request intent is kept so its result can be returned to the main screen later with
        // receiveResult.
        return Robolectric.buildActivity(SelectActivity.class, request).setup().get();
    }

    @Test
    public void deleteOnTheSelectScreenAsksFirst() {
        Activity select = selectScreen(R.id.menu_select);
        ListView list = select.findViewById(R.id.list_view_select);
        shadowOf(list).populateItems();
        // Clicking row 0 checks the newest entry, Thank you, so Good morning is the one left after
        // the delete.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        shadowOf(select).clickMenuItem(R.id.menu_delete_at_select);

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Nothing may be deleted before the confirmation, so both rows are still there while the
        // dialog shows.
        assertEquals(2, db.getHistory("_id DESC").getCount());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, db.getHistory("_id DESC").getCount());
        ShadowActivity shadowSelect = shadowOf(select);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowSelect.getResultCode());
        // Passing the select screen's result back makes History reload, leaving one row in the
        // fragment that selectScreen kept.
        shadowOf(activity).receiveResult(request, shadowSelect.getResultCode(), shadowSelect.getResultIntent());
        assertEquals(1, opened.listView.getAdapter().getCount());
        assertEquals("Good morning", source(opened.listView, 0));
    }

    @Test
    public void shareSendsTheCheckedPairsThroughTheChooser() {
        Activity select = selectScreen(R.id.menu_share_at_showlist);
        // The action bar check box checks every row, so both seeded pairs are shared.
        select.findViewById(R.id.check_box_actionbar_select).performClick();
        shadowOf(select).clickMenuItem(R.id.menu_share);
        assertTrue(select.isFinishing());

        // The main screen is paused and stopped before it gets the result and restarted
        // afterwards, as happens while another activity is in front. The 100 ms idle then runs the
        // chooser start it posts.
        controller.pause().stop();
        shadowOf(activity).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Pairs are joined newest first, each as source then target on its own line, with a blank
        // line between pairs.
        assertEquals("Thank you\nMerci\n\nGood morning\nBonjour", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
