/*
 * Exercises PhrasesFragment, hosted by PhrasesActivity or opened from MainActivity's menu, over
 * the built-in phrase data. It covers category and keyword dialogs, search and highlighting,
 * read-out, starring, a change of target language, long-press sharing, filling the translator
 * panels and help mode. ExpandableListView builds no row views until it is measured and laid out,
 * so rows() lays the list out each time and the other helpers call it before reading children. The
 * expected targets are Chinese until a test changes the target language.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhrasesFragmentTest {

    /**
     * Set by open() and by the long-press test; main is set only by openFromMain.
     */
    private PhrasesActivity activity;
    private MainActivity main;

    /**
     * The helpMode extra decides whether the help variant of the fragment is shown. Idling commits
     * the fragment before right_frame is looked up.
     */
    private PhrasesFragment open(boolean helpMode) {
        activity = Robolectric.buildActivity(PhrasesActivity.class,
                new Intent().putExtra("helpMode", helpMode)).setup().get();
        ShadowLooper.idleMainLooper();
        return (PhrasesFragment) activity.getFragmentManager().findFragmentById(R.id.right_frame);
    }

    /** Opens the phrases from the translator screen's menu, the terms accepted. */
    private PhrasesFragment openFromMain() {
        SharedSetup.acceptTerms(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_phrases);
        ShadowLooper.idleMainLooper();
        return (PhrasesFragment) main.getFragmentManager().findFragmentById(R.id.right_frame);
    }

    /** The phrase rows on screen, as "source|target". */
    private static List<String> rows(PhrasesFragment f) {
        ExpandableListView list = f.phrasesList;
        // A measure of (0, 0) is unspecified in both directions. The 4000 pixel height is tall
        // enough that every row gets a child view. Header rows have no source text view, so they
        // are left out of the result.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView src = list.getChildAt(i).findViewById(R.id.text_view_source_text_at_listitem);
            if (src != null) {
                TextView tgt = list.getChildAt(i).findViewById(R.id.text_view_target_text_at_listitem);
                out.add(src.getText() + "|" + tgt.getText());
            }
        }
        return out;
    }

    /** Taps a header row (0 category, 1 keyword) and picks an entry of its dialog. */
    private static void choose(PhrasesFragment f, int header, int which) {
        ExpandableListView list = f.phrasesList;
        rows(f);
        // The header is clicked at its own position with id 0, which opens the selection dialog.
        list.performItemClick(list.getChildAt(header), header, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The item view comes from the adapter, because the dialog's list may have no laid-out
        // children; which serves as both the position and the id.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        ShadowLooper.idleMainLooper();
    }

    private static View child(PhrasesFragment f, int group, int child) {
        ExpandableListView list = f.phrasesList;
        // The group is expanded before layout, so its children get views. The packed child
        // position is mapped to a flat list position and then to an on-screen child index.
        list.expandGroup(group);
        rows(f);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static String text(View v) {
        // Accepts either the TextView itself or a row that holds text_view_text_at_listitem_child.
        TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.text_view_text_at_listitem_child);
        return t.getText().toString();
    }

    @Test
    public void browsesByCategoryAndKeyword() {
        PhrasesFragment f = open(false);
        // With no choice made, the list shows three greeting phrases, each as source|target.
        assertEquals(Arrays.asList("Hello.|你好。", "Goodbye.|再见。", "Nice to meet you.|很高兴认识你。"), rows(f));

        // Item 2 of the category dialog is Travel, and choosing a category resets the keyword to
        // its first entry.
        choose(f, 0, 2); // Travel: its first keyword, Directions
        assertEquals("Travel", f.categoryValue.getText().toString());
        assertEquals("Directions", f.keywordValue.getText().toString());
        assertEquals(3, rows(f).size());
        assertTrue(rows(f).get(0).startsWith("Where is the station?|"));

        choose(f, 1, 1); // Transport
        assertEquals(Arrays.asList("One ticket to the airport, please.|请给我一张去机场的票。",
                "What time does the train leave?|火车几点出发？"), rows(f));
    }

    @Test
    public void searchFiltersPhrasesOfAllCategories() {
        PhrasesFragment f = open(false);
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search_at_phrase);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("where", false);
        assertEquals(2, rows(f).size());
        assertTrue(rows(f).get(0).startsWith("Where is the station?"));
        assertTrue(rows(f).get(1).startsWith("Where is the restroom?"));

        search.collapseActionView();
        // Collapsing the search view clears the filter, and the three phrases of the current
        // selection return.
        assertEquals(3, rows(f).size());
    }

    @Test
    public void highlightWrapsEveryMatchIgnoringCase() {
        PhrasesFragment f = open(false);
        String on = "<font color=\"#0070d2\">", off = "</font>";
        // Every match is wrapped, whatever its case, and the original case of the text is kept
        // inside the tags.
        assertEquals(on + "Where" + off + " is " + on + "where" + off + "?", f.highlightMatches("Where is where?", "WHERE"));
    }

    @Test
    public void readsAPhraseAloud() {
        PhrasesFragment f = open(false);
        // Chinese must be available before the engine starts speaking. onInit is called by hand
        // because the shadow engine never reports initialisation on its own.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        ShadowTextToSpeech tts = shadowOf(f.ttsEngine.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        child(f, 1, 1).findViewById(R.id.image_button_readout_at_listitem_child).performClick();
        // Group 1, child 1 holds the read-out button for 再见。, and tapping it speaks the target
        // text, not the source.
        assertEquals("再见。", tts.getLastSpokenText());
    }

    @Test
    public void starredPhraseIsInFavourites() {
        PhrasesFragment f = openFromMain();
        rows(f);
        // The child at index 4 is the Goodbye. phrase row (see the long-press test); its source is
        // noted before it is starred.
        View row = f.phrasesList.getChildAt(4);
        String source = text(row.findViewById(R.id.text_view_source_text_at_listitem));
        row.findViewById(R.id.check_box_starred_at_listitem).performClick();

        // Going back to the main screen and opening Favourites must show exactly that one starred
        // phrase.
        main.getFragmentManager().popBackStackImmediate();
        shadowOf(main).clickMenuItem(R.id.menu_favorites);
        ShadowLooper.idleMainLooper();
        ListView favourites = ((HistoryFragment) main.getFragmentManager().findFragmentById(R.id.right_frame)).listView;
        shadowOf(favourites).populateItems();
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(source, text(favourites.getChildAt(0).findViewById(R.id.text_view_source_text_at_listitem)));
    }

    @Test
    public void changingTheTargetLanguageShowsPhrasesInIt() {
        PhrasesFragment f = open(false);
        activity.findViewById(R.id.button_phrases_langugae_target).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        int korean = -1;
        // Korean is found by its label, so the test does not depend on where Korean sits in the
        // list.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).equals(activity.getString(R.string.korean))) {
                korean = i;
            }
        }
        items.performItemClick(items.getAdapter().getView(korean, null, items), korean, korean);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.korean),
                ((TextView) activity.findViewById(R.id.text_view_phrases_langugae_target)).getText().toString());
        assertEquals("Hello.|안녕하세요.", rows(f).get(0));
        // The choice is saved as ko-KR under key_target_language, and the shown phrases switch to
        // Korean at once.
        assertEquals("ko-KR", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("key_target_language", ""));
    }

    @Test
    public void longPressedPhraseIsSharedThroughTheChooser() {
        ActivityController<PhrasesActivity> controller = Robolectric.buildActivity(PhrasesActivity.class).setup();
        activity = controller.get();
        PhrasesFragment f = (PhrasesFragment) activity.getFragmentManager().findFragmentById(R.id.right_frame);
        rows(f);
        View row = f.phrasesList.getChildAt(4); // Goodbye.
        // The long-click listener is called directly at flat position 4, which opens the select
        // screen for result with that phrase.
        f.phrasesList.getOnItemLongClickListener().onItemLongClick(f.phrasesList, row, 4, 0);

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity select = Robolectric.buildActivity(SelectActivity.class, request).setup().get();
        shadowOf(select).clickMenuItem(R.id.menu_share);
        // The activity is stopped before the result arrives and restarted afterwards, as when the
        // select screen covers it. The short idle then runs the chooser start.
        controller.pause().stop();
        shadowOf(activity).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        controller.restart().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Goodbye.\n再见。", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void chosenPhraseFillsTheTranslatorPanels() {
        PhrasesFragment f = openFromMain();

        // Group 2 gives the source at child 0 and the target at child 1. Both are read before the
        // click replaces the fragment.
        String target = text(child(f, 2, 1));
        View row = child(f, 2, 0);
        String source = text(row);
        ExpandableListView list = f.phrasesList;
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();

        assertTrue(main.getFragmentManager().findFragmentById(R.id.right_frame) instanceof MainFragment);
        // A non-empty source that differs from the target keeps the test from passing with the
        // same text in both panels.
        assertTrue(source.length() > 0 && !source.equals(target));
        assertEquals(source, text(main.findViewById(R.id.edit_text_source)));
        assertEquals(target, text(main.findViewById(R.id.edit_text_target)));
    }

    @Test
    public void helpModeShowsTheFirstGuideStep() {
        // Pausing the choreographer stops the endlessly repeating animation from keeping the
        // looper busy. The one second idle lets the guide dialog appear.
        ShadowChoreographer.setPaused(true); // the guide's pointer animation repeats forever
        PhrasesFragment f = open(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(f instanceof HelpPhrasesFragment);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof TwHelpAnimatedDialog);
        assertTrue(guide.isShowing());
        assertEquals(activity.getString(R.string.tap_to_select),
                ((TextView) guide.findViewById(R.id.help_tap_bubble_summary)).getText().toString());
    }
}
