/*
 * Shows either the translation history or the starred entries in a searchable list, chosen by the
 * "table" argument, and lets the user share, delete or remove, sort and replay them. onCreate
 * opens TranslatorDatabase and a TtsHelper and builds the first cursor adapter. refreshList then
 * calls reloadData, which installs a plain adapter or a query-highlighting one depending on
 * queryText, and updateUi, which switches the empty-state layouts and menu items. Selection work
 * goes to SelectFragment on tablets or to SelectActivity on phones, whose result comes back
 * through onActivityResult. Listener and runnable classes in the package read and write the
 * package-private fields, and ModeCallback keeps speaking in step with speech events.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.samsung.android.widget.SemOnMultiSelectedListener;
import com.sec.android.app.translator.log.LogManager;

import java.util.ArrayList;

public class HistoryFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Reset to 2000, together with scrollPosX, whenever stopSpeech interrupts an utterance that is
     * playing.
     */
    private int scrollPosY = 2000;
    /**
     * Current search text. Null or empty means the unfiltered list. It is saved in instance state
     * and restored in onCreateView.
     */
    String queryText;
    private int scrollPosX = 2000;
    String tableName;
    private RelativeLayout noMatchesLayout;
    private RelativeLayout noListItemLayout;
    ListView listView;
    CursorListAdapter adapter;
    private Cursor cursor = null;
    private TextView noListItemText;
    TranslatorDatabase database = null;
    ImageButton ttsButton = null;
    SearchView searchView;
    MenuItem selectMenuItem = null;
    private MenuItem shareMenuItem = null;
    MenuItem sortMenuItem = null;
    int selectedIndex = -1;
    private TtsHelper speechController;
    private SharedPreferences sharedPrefs;
    /**
     * True while the installed adapter is one of the highlighting search adapters. reloadData
     * compares it with queryText to decide between replacing the adapter and only swapping its
     * cursor.
     */
    private boolean searchActive = false;
    /**
     * Blocks a second SelectActivity launch until onResume clears it.
     */
    private boolean selectLaunched = false;
    private StateListener ttsCallback = new ModeCallback(this);
    /**
     * Filled from the "checked_list" argument, and only outside the phone layout.
     */
    ArrayList checkedItemIds;
    ArrayList selectedIds;
    ArrayList selectedPositions;
    /**
     * Result of a share-mode select screen, kept until onResume acts on it.
     */
    Intent pendingShareIntent;
    /**
     * Written by ModeCallback from speech events and read by canHandleBack.
     */
    boolean speaking = false;
    private LinearLayout showListLayout;
    SemOnMultiSelectedListener multiSelectListener = new HistoryMultiSelectListener(this);
    AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
    private SearchView.OnQueryTextListener queryListener = new HistorySearchQueryListener(this);
    View.OnKeyListener keyListener = new ListItemKeyListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this thread touch disk, because the database is opened and queried here on the main
        // thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitDiskReads().permitDiskWrites().build());
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.database = new TranslatorDatabase(getActivity());
        this.speechController = new TtsHelper(getActivity(), this.ttsCallback);
        // The "table" argument must be present. Any value other than "History" or "Starred" leaves
        // the adapter null and the title unset.
        this.tableName = getArguments().getString("table");
        ActionBar actionBar = ((TranslatorBaseActivity) getActivity()).getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        if (this.tableName.equals("History")) {
            actionBar.setTitle(R.string.history_actionbar);
        } else if (this.tableName.equals("Starred")) {
            actionBar.setTitle(R.string.favorites);
        }
        // The first adapter always uses newest-first order. refreshList in onCreateView queries
        // again with the stored sort preference.
        Cursor cursor;
        if (this.tableName.equals("History")) {
            cursor = this.database.getHistory("_id DESC");
            this.adapter = new StarredCursorAdapter(this, getActivity(), cursor);
            LogManager.getInstance().addSimpleLog("2000", "1101");
        } else if (this.tableName.equals("Starred")) {
            cursor = this.database.getStarred("_id DESC");
            this.adapter = new StarStateCursorAdapter(this, getActivity(), cursor);
            LogManager.getInstance().addSimpleLog("3000", "1101");
        }
        this.checkedItemIds = new ArrayList();
        setHasOptionsMenu(true);
        // Previously checked ids are carried over only outside the phone layout. A null or empty
        // array leaves the list empty.
        if (!isPhoneLayout()) {
            long[] checkedArray = getArguments().getLongArray("checked_list");
            if (checkedArray != null && checkedArray.length > 0) {
                for (long checkedId : checkedArray) {
                    this.checkedItemIds.add(Long.valueOf(checkedId));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_list, container, false);
        // Restores the search text before refreshList runs, so a recreated screen comes back in
        // search mode.
        if (savedInstanceState != null) {
            this.queryText = savedInstanceState.getString("saved_query_text");
        }
        this.showListLayout = (LinearLayout) rootView.findViewById(R.id.layout_showlist);
        this.listView = (ListView) rootView.findViewById(R.id.list_view_showList);
        this.noMatchesLayout = (RelativeLayout) rootView.findViewById(R.id.no_matches_layout);
        this.noListItemLayout = (RelativeLayout) rootView.findViewById(R.id.no_listitem_layout);
        this.noListItemText = (TextView) rootView.findViewById(R.id.no_listitem_textview);
        this.searchView = (SearchView) rootView.findViewById(R.id.action_search);
        // Expands the search view but leaves it without focus, so the keyboard does not open on
        // entry.
        this.searchView.setIconified(false);
        this.searchView.clearFocus();
        this.listView.setItemsCanFocus(true);
        this.listView.setAdapter(this.adapter);
        this.listView.setLongClickable(true);
        this.listView.setOnItemLongClickListener(this.longClickListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnKeyListener(this.keyListener);
        if (this.tableName.equals("History")) {
            this.noListItemText.setText(R.string.no_histories);
        } else if (this.tableName.equals("Starred")) {
            this.noListItemText.setText(R.string.no_favorites);
        }
        // Swaps in a cursor with the stored sort order, or replaces the adapter with a
        // highlighting one when a saved query exists.
        refreshList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult stores a share-mode result here. The 100 ms delay lets the fragment
        // finish resuming before HistoryShareRunnable runs.
        if (this.pendingShareIntent != null) {
            new Handler().postDelayed(new HistoryShareRunnable(this), 100);
        }
        // Re-arms openSelectScreen after returning from SelectActivity.
        this.selectLaunched = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(this.listView);
        this.searchView.clearFocus();
        // Rows unstarred while the list is shown are only purged from the database here, so they
        // stay visible until the screen pauses.
        if (this.tableName.equals("Starred")) {
            this.database.deleteUnstarredEntries();
        }
        stopSpeech();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Speech is stopped before the helper shuts down, and the adapter's cursor is closed
        // before the database it came from.
        super.onDestroy();
        stopSpeech();
        this.speechController.shutdown();
        this.adapter.closeCursor();
        this.adapter = null;
        this.database.close();
        this.database = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu items exist only after onCreateOptionsMenu, so before that there is nothing to
        // show or hide.
        if (this.shareMenuItem != null && this.selectMenuItem != null && this.sortMenuItem != null) {
            if (isListEmpty()) {
                hideMenuItems();
            } else {
                showMenuItems();
            }
            // Select stays disabled on the starred list when the database reports no starred
            // entries, even if rows are still listed.
            if (this.tableName.equals("Starred") && !this.database.hasStarredEntries()) {
                this.selectMenuItem.setEnabled(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_show_list, menu);
        this.shareMenuItem = menu.findItem(R.id.menu_share_at_showlist);
        this.selectMenuItem = menu.findItem(R.id.menu_select);
        this.sortMenuItem = menu.findItem(R.id.menu_sortby);
        if (this.shareMenuItem != null && this.selectMenuItem != null && this.sortMenuItem != null) {
            if (this.tableName.equals("History")) {
                this.selectMenuItem.setTitle(R.string.delete);
            } else if (this.tableName.equals("Starred")) {
                this.selectMenuItem.setTitle(R.string.remove);
            }
            // The search view is set up here: always expanded, given a hint, linked to
            // queryListener, and given the host activity's searchable info.
            this.searchView.setIconifiedByDefault(false);
            this.searchView.setQueryHint(getString(R.string.search));
            this.searchView.setOnQueryTextListener(this.queryListener);
            SearchManager searchManager = (SearchManager) getActivity().getSystemService("search");
            this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Modes passed to openSelectScreen: 1 opens the select screen for sharing, 2 for deleting
        // or removing (the item title depends on the table), and the long-click listener uses 0.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                stopSpeech();
                getActivity().onBackPressed();
                break;
            case R.id.menu_share_at_showlist:
                if (this.tableName.equals("History")) {
                    openSelectScreen("History", 1, TranslatorConstants.cachedPhrases, 0);
                    break;
                } else if (this.tableName.equals("Starred")) {
                    openSelectScreen("Starred", 1, TranslatorConstants.cachedPhrases, 0);
                    break;
                }
                break;
            case R.id.menu_select:
                if (this.tableName.equals("History")) {
                    openSelectScreen("History", 2, TranslatorConstants.cachedPhrases, 0);
                    break;
                } else if (this.tableName.equals("Starred")) {
                    openSelectScreen("Starred", 2, TranslatorConstants.cachedPhrases, 0);
                    break;
                }
                break;
            case R.id.menu_sortby:
                // Focus is cleared first so the keyboard does not stay over the sort dialog.
                this.searchView.clearFocus();
                SortDialogFragment.newInstance(this.tableName).show(getFragmentManager(), "SortByDialog");
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the empty layout after a configuration change.
        if (isListEmpty()) {
            showEmptyState();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.check_box_starred_at_listitem:
                // Handles only the star checkbox in a row. When it loses focus and no list row is
                // selected, it is made unfocusable so focus cannot come back to it.
                if (!hasFocus && view.isFocusable() && this.listView != null && this.listView.getSelectedView() == null) {
                    view.clearFocus();
                    view.setFocusable(false);
                    break;
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code from openSelectScreen. Mode 2 reloads the list, and mode 1 keeps
        // the intent for onResume to share.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            int selectMode = data.getIntExtra("selected_type", 0);
            if (selectMode == 2) {
                refreshList();
            } else if (selectMode == 1) {
                this.pendingShareIntent = data;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreateView so the search survives recreation.
        savedInstanceState.putString("saved_query_text", this.queryText);
    }

    /**
     * Maps the stored history sort choice to an ORDER BY clause. Choice 1 sorts by source text
     * with localized collation, 4 puts the oldest first, and the default 3 or any other value puts
     * the newest first. For example, a stored 4 returns "_id ASC" and a stored 2 returns "_id
     * DESC".
     */
    final String historySortOrder() {
        int sortOrderId = this.sharedPrefs.getInt("key_sort_order_history", 3);
        String sortOrder = "_id DESC";
        if (sortOrderId == 1) {
            return "sourcetext COLLATE LOCALIZED ASC";
        }
        if (sortOrderId == 4) {
            return "_id ASC";
        }
        return sortOrder;
    }

    /**
     * Same mapping as for history, plus choice 2, which orders by frequency with the highest
     * first.
     */
    final String starredSortOrder() {
        int sortOrderId = this.sharedPrefs.getInt("key_sort_order_starred", 3);
        String sortOrder = "_id DESC";
        if (sortOrderId == 1) {
            return "sourcetext COLLATE LOCALIZED ASC";
        }
        if (sortOrderId == 2) {
            return "frequency DESC";
        }
        if (sortOrderId == 4) {
            return "_id ASC";
        }
        return sortOrder;
    }

    /**
     * The animation and scroll reset happen only while an utterance is playing, but playSilence is
     * called every time.
     */
    protected void stopSpeech() {
        if (this.speechController.isSpeaking()) {
            this.speechController.stopSpeaking();
            this.scrollPosX = 2000;
            this.scrollPosY = 2000;
            if (this.ttsButton != null) {
                stopTtsAnimation(this.ttsButton);
            }
        }
        this.speechController.playSilence();
    }

    protected void hideKeyboard(View view) {
        // Uses the view's window token, so the view has to be attached for the keyboard to close.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService("input_method");
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    final void refreshList() {
        // Does nothing once the fragment is detached, since reloadData and the adapters need the
        // activity.
        if (getActivity() != null) {
            reloadData();
            updateUi();
        }
    }

    private void updateUi() {
        // An empty result shows the empty layout and hides share, select and sort, so they cannot
        // act on an empty list.
        if (isListEmpty()) {
            showEmptyState();
            hideMenuItems();
            return;
        }
        hideEmptyState();
        showMenuItems();
    }

    private void showMenuItems() {
        if (this.shareMenuItem != null && this.selectMenuItem != null && this.sortMenuItem != null) {
            this.shareMenuItem.setVisible(true);
            this.selectMenuItem.setVisible(true);
            this.sortMenuItem.setVisible(true);
        }
    }

    private void hideMenuItems() {
        if (this.shareMenuItem != null && this.selectMenuItem != null && this.sortMenuItem != null) {
            this.shareMenuItem.setVisible(false);
            this.selectMenuItem.setVisible(false);
            this.sortMenuItem.setVisible(false);
        }
    }

    // Wraps every case-insensitive occurrence of the query in a highlighting font tag.
    String highlightMatches(String matchedText, String query) {
        // Matching runs on a lowercase copy while tags go into a buffer of the original text. The
        // copy is rebuilt from the buffer after each insertion so the indexes stay aligned.
        String text = matchedText.toLowerCase();
        String lowerQuery = query.toLowerCase();
        StringBuffer buffer = new StringBuffer(matchedText);
        int queryLength = query.length();
        int markerLength = "<font color=\"#0070d2\">".length();
        int tagsLength = "</font>".length() + markerLength;
        int i = 0;
        while (i >= 0 && i < text.length()) {
            i = text.indexOf(lowerQuery, i);
            if (i >= 0) {
                // The closing tag goes in first, at the end of the match, so inserting the opening
                // tag at i does not move that position.
                buffer.insert(i + queryLength, "</font>");
                buffer.insert(i, "<font color=\"#0070d2\">");
                text = buffer.toString().toLowerCase();
                // The next search resumes tagsLength characters after the opening tag's start,
                // beyond the inserted opening tag.
                i += tagsLength;
            }
        }
        return buffer.toString();
    }

    private void showEmptyState() {
        // During a search an empty result means no matches and gets its own layout. Otherwise the
        // table itself is empty.
        if (this.searchActive) {
            this.noMatchesLayout.setVisibility(View.VISIBLE);
            this.noListItemLayout.setVisibility(View.GONE);
            return;
        }
        this.noMatchesLayout.setVisibility(View.GONE);
        this.noListItemLayout.setVisibility(View.VISIBLE);
        if (this.tableName.equals("Starred")) {
            this.noListItemText.setText(R.string.no_favorites);
        }
        this.searchView.clearFocus();
    }

    private void hideEmptyState() {
        this.noMatchesLayout.setVisibility(View.GONE);
        this.noListItemLayout.setVisibility(View.GONE);
    }

    private boolean isListEmpty() {
        // With no adapter yet, it runs a separate newest-first query, checks it, and closes that
        // cursor at once. An unrecognised table counts as empty.
        boolean empty;
        if (this.adapter != null) {
            empty = this.adapter.isEmpty();
        } else {
            CursorListAdapter tempAdapter;
            Cursor tempCursor = null;
            if (this.tableName.equals("History")) {
                tempCursor = this.database.getHistory("_id DESC");
                tempAdapter = new StarredCursorAdapter(this, getActivity(), tempCursor);
            } else if (this.tableName.equals("Starred")) {
                tempCursor = this.database.getStarred("_id DESC");
                tempAdapter = new StarStateCursorAdapter(this, getActivity(), tempCursor);
            } else {
                tempAdapter = null;
            }
            if (tempAdapter != null) {
                empty = tempAdapter.isEmpty();
                tempAdapter.closeCursor();
            } else {
                empty = true;
            }
        }
        return empty;
    }

    void openSelectScreen(String tableName, int selectMode, ArrayList groupPositionList, int selectedPositionY) {
        // Tablets show SelectFragment in the right pane, replacing whatever is there without a
        // back-stack entry. Phones start SelectActivity with request code 200, which
        // onActivityResult handles.
        if (((TranslatorBaseActivity) getActivity()).isTablet()) {
            Bundle selectArguments = new Bundle();
            selectArguments.putString("table", tableName);
            selectArguments.putInt("mode", selectMode);
            selectArguments.putIntegerArrayList("expandable_group_position", groupPositionList);
            selectArguments.putInt("selected_position_y", selectedPositionY);
            // The current search text is passed along only while isStarredFull() returns false.
            if (!this.database.isStarredFull()) {
                selectArguments.putString("search_text", this.queryText);
            }
            SelectFragment selectFragment = new SelectFragment();
            selectFragment.setArguments(selectArguments);
            FragmentTransaction selectTransaction = getFragmentManager().beginTransaction();
            selectTransaction.replace(R.id.right_frame, selectFragment);
            selectTransaction.commit();
            return;
        }
        Intent showIntent = new Intent(getActivity(), SelectActivity.class);
        showIntent.putExtra("table", tableName);
        showIntent.putExtra("mode", selectMode);
        showIntent.putExtra("expandable_group_position", groupPositionList);
        showIntent.putExtra("selected_position_y", selectedPositionY);
        if (!this.database.isStarredFull()) {
            showIntent.putExtra("search_text", this.queryText);
        }
        // The selectLaunched guard applies only to the phone path.
        if (!this.selectLaunched) {
            this.selectLaunched = true;
            startActivityForResult(showIntent, 200);
            getActivity().overridePendingTransition(R.anim.activity_select_fade_in, R.anim.activity_select_fade_out);
        }
    }

    @Override
    public boolean canHandleBack() {
        // While speech plays, Back only stops it and reports the key as handled.
        if (this.speaking) {
            stopSpeech();
            return true;
        }
        return super.canHandleBack();
    }

    @Override
    public void onKeyUpEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH && this.searchView != null) {
            this.searchView.requestFocus();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.isLongPress()) {
        }
    }

    private void reloadData() {
        // A null or empty query gives the plain adapter with the stored sort order. Otherwise it
        // gives search results with the query passed on for highlighting. A new adapter is built
        // when there is none or when the mode flips, because the casts below only hold while
        // searchActive matches the installed adapter type. Within the same mode only the cursor is
        // swapped. For example, typing "a" over the unfiltered history finds searchActive false,
        // so it builds a HighlightStarredAdapter and sets searchActive true; typing "ab" next just
        // swaps that adapter's cursor.
        if (this.queryText == null || (this.queryText != null && this.queryText.isEmpty())) {
            if (this.tableName.equals("History")) {
                if (this.adapter == null || this.searchActive) {
                    this.adapter = new StarredCursorAdapter(this, getActivity(), this.database.getHistory(historySortOrder()));
                    this.listView.setAdapter(this.adapter);
                } else {
                    this.adapter.swapCursor(this.database.getHistory(historySortOrder()));
                }
            } else if (this.tableName.equals("Starred")) {
                if (this.adapter == null || this.searchActive) {
                    this.adapter = new StarStateCursorAdapter(this, getActivity(), this.database.getStarred(starredSortOrder()));
                    this.listView.setAdapter(this.adapter);
                } else {
                    this.adapter.swapCursor(this.database.getStarred(starredSortOrder()));
                }
            }
            this.searchActive = false;
        } else {
            if (this.tableName.equals("History")) {
                if (this.adapter == null || !this.searchActive) {
                    this.adapter = new HighlightStarredAdapter(this, getActivity(), this.database.searchHistory(this.queryText, historySortOrder()), this.queryText);
                    this.listView.setAdapter(this.adapter);
                } else {
                    ((HighlightStarredAdapter) this.adapter).swapCursorWithQuery(this.database.searchHistory(this.queryText, historySortOrder()), this.queryText);
                }
            } else if (this.tableName.equals("Starred")) {
                if (this.adapter == null || !this.searchActive) {
                    this.adapter = new HighlightHistoryAdapter(this, getActivity(), this.database.searchStarred(this.queryText, starredSortOrder()), this.queryText);
                    this.listView.setAdapter(this.adapter);
                } else {
                    ((HighlightHistoryAdapter) this.adapter).swapCursorWithQuery(this.database.searchStarred(this.queryText, starredSortOrder()), this.queryText);
                }
            }
            this.searchActive = true;
        }
        // The change notification goes through runOnUiThread, which runs it immediately when
        // already on the UI thread.
        getActivity().runOnUiThread(new NotifyDataRunnable(this));
    }

    public void setSearchQuery(StringBuilder query) {
        // Applies only while the search view is expanded. Passing false fills in the text without
        // submitting it.
        if (this.searchView != null && !this.searchView.isIconified() && query != null) {
            this.searchView.setQuery(query.toString(), false);
            this.searchView.requestFocus();
        }
    }

    /**
     * Sends the chosen language and text pair to the target fragment with result code -1
     * (RESULT_OK), then pops this fragment off the back stack. A target fragment must be set
     * before this is called.
     */
    public void returnResult(String sourceLang, String sourceText, String targetLang, String targetText) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("source_language", sourceLang);
        resultIntent.putExtra("source_text", sourceText);
        resultIntent.putExtra("target_language", targetLang);
        resultIntent.putExtra("target_text", targetText);
        getTargetFragment().onActivityResult(getTargetRequestCode(), -1, resultIntent);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Any running animation is stopped first so the frames restart from the beginning. start runs
     * only when the new drawable is an AnimationDrawable.
     */
    public void startTtsAnimation(ImageButton speaker) {
        if (speaker != null) {
            stopTtsAnimation(speaker);
            speaker.setImageResource(R.drawable.animation_tts);
            Drawable drawable = speaker.getDrawable();
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * The idle image is set whether or not an animation was running.
     */
    public void stopTtsAnimation(ImageButton speaker) {
        if (speaker != null) {
            Drawable drawable = speaker.getDrawable();
            if (drawable != null && (drawable instanceof AnimationDrawable)) {
                AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
            }
            speaker.setImageResource(R.drawable.translator_btn_tts_03);
        }
    }
}
