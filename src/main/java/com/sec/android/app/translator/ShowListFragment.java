package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.GeneralUtil;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnActionExpandListener;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

public class ShowListFragment extends TranslatorBaseFragment implements UndoBarController.UndoListener {

    /**
     * Keys shared with the select screen's result and with this fragment's arguments:
     * KEY_CHECKED_LIST carries the ids of rows pending deletion and KEY_CHECKED_LIST_COUNT the
     * number reported in the undo bar message.
     */
    private static final String KEY_CHECKED_LIST = "checked_list";
    private static final String KEY_CHECKED_LIST_COUNT = "checked_list_count";
    /**
     * Wrapped around each search match by replaceSearchFontColor; the header is 22 characters and
     * the footer 7, so each match adds 29 characters, which that method uses to step past the
     * markup it has just inserted.
     */
    private static final String HTML_TAG_HEADER = "<font color=\"#007ad2\">";
    private static final String HTML_TAG_FOOTER = "</font>";
    /**
     * Request code passed to startActivityForResult; onActivityResult only reacts to this code
     * together with RESULT_OK.
     */
    private static final int SELECT_ACTIVITY_REQUEST = 200;
    /**
     * Either "History" or "Starred", read from the "table" argument in onCreate; the adapter type,
     * titles, menu options, sort key and every DBHelper call branch on it.
     */
    private String mTableName;
    /**
     * Replaced, not only refilled, when search switches between plain and search adapters; whoever
     * replaces it must close the old one so its cursor is released.
     */
    private BaseListAdapter mListAdapter;
    private DBHelper mDBHelper;
    private TextToSpeechHelper mTtsHelper;
    private LanguageHelper mLanguageHelper;
    private SharedPreferences mPreference;
    private ExpandableListView mListViewShowList;
    private RelativeLayout mNoMatchesLayout;
    /**
     * Group and child positions of the item being spoken; they start at 2000 and cancelSpeak puts
     * them back to 2000, while doSpeak overwrites them with real list positions, so a matching
     * pair marks the speaking child.
     */
    private int mCurrentSpeakingTtsGroupType = 2000;
    private int mCurrentSpeakingTtsChildType = 2000;
    /**
     * Button that started the current speech; the TTS callbacks and cancelSpeak change its icon,
     * and getChildView reassigns it when a recycled view is bound to the child that is still
     * speaking.
     */
    private ImageButton mCurrentSpeakingImageButtonReadout = null;
    private String mQuery;
    private MenuItem mSearchMenu = null;
    private MenuItem mSelectMenu = null;
    private MenuItem mSortbyMenu = null;
    private MenuItem mDeleteMenu = null;
    private MenuItem mTtsSpeechRateMenu = null;
    /**
     * Ids of rows deleted in the select screen but not yet committed; cleared by both onUndo and
     * onHideUndoBar. HistoryListAdapter shows an unchecked star for a history row whose starred id
     * is in this list.
     */
    private ArrayList<Long> mCheckedList;
    /**
     * Count of deleted rows returned by the select screen, used only to format the undo bar
     * message.
     */
    private int mCntDeleted;
    private AlertDialog mDeleteDialog;
    /**
     * Key id of the row shown in the single-item delete dialog; onResume checks it against the
     * Starred table to cancel a dialog whose row lost its star while the fragment was away. -1
     * means no dialog was opened.
     */
    private long mDeleteDialogKeyID = -1L;
    /**
     * True while the search action view is open; onPrepareOptionsMenu hides the other menu items
     * and onResume keeps the soft keyboard state alone while it holds.
     */
    private boolean mIsSearchViewExpanded = false;
    private boolean isLayoutTablet;
    private LinearLayout mLayoutShowList;
    private View mLayoutNoItem;
    private View mLayoutNoItemLand;
    private TextView mTextNoItem;
    private TextView mTextNoItemComment;

    private UndoBarController mUndoBarController;

    //for search view engine
    private SearchView searchView;

    /**
     * Used as click listener on star boxes by the search adapters; it plays the standard click
     * sound through the check_box_for_sound view inside the list layout rather than through the
     * star box itself.
     */
    private OnClickListener mOnClickForSound = new OnClickListener() {

        @Override
        public void onClick(View v) {
            CustomCheckBox cb = (CustomCheckBox)mLayoutShowList.findViewById(R.id.check_box_for_sound);
            cb.playSoundEffect(SoundEffectConstants.CLICK);
        }
    };

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Phone layouts show only the up arrow with a drawer content description, the home icon
        // cleared through the mask; tablet layouts show the home icon and the title.
        isLayoutTablet = getResources().getBoolean(R.bool.layout_tablet);
        if(!isLayoutTablet) {
            getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_HOME_AS_UP);
            getActivity().getActionBar().setHomeActionContentDescription(getString(R.string.open_drawer_menu));
        } else {
            getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE);
        }
        mPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mDBHelper = new DBHelper(getActivity());
        mTtsHelper = new TextToSpeechHelper(getActivity(), mTextToSpeechHelperStatusListener);
        mLanguageHelper = new LanguageHelper(getActivity());

        // The "table" argument is expected to be "History" or "Starred"; it must be set before
        // anything below, since the title, adapter and DB queries depend on it.
        mTableName = getArguments().getString("table");
        TranslatorBaseActivity activity = (TranslatorBaseActivity)getActivity();
        // The action bar title is only set here in drawer layouts.
        if(isDrawerMenuLayout()) {
            if (mTableName.equals("History")) {
                activity.getActionBar().setTitle(R.string.history);
            } else if (mTableName.equals("Starred")) {
                activity.getActionBar().setTitle(R.string.favorites);
            }
        }

        // The first adapter always lists newest first ("_id DESC"); onCreateView calls
        // updateListView, which reloads it in the order saved in the preferences.
        if (mTableName.equals("History")) {
            mListAdapter = new HistoryListAdapter(getActivity(), mDBHelper.getAllHistoryTable("_id DESC"));
        } else if (mTableName.equals("Starred")) {
            mListAdapter = new StarredListAdapter(getActivity(), mDBHelper.getAllStarredTable("_id DESC"));
        }

        mCntDeleted = 0;
        mCheckedList = new ArrayList<Long>();

        // Without this flag onCreateOptionsMenu and onPrepareOptionsMenu would not be called for
        // this fragment.
        setHasOptionsMenu(true);

        // Outside drawer layouts the arguments may carry ids still pending deletion; copying them
        // into mCheckedList makes onResume show the undo bar again and keeps those stars unchecked
        // in the history list.
        if(!isDrawerMenuLayout()) {
            long [] mCheckedArray = getArguments().getLongArray(KEY_CHECKED_LIST);
            if(mCheckedArray != null && mCheckedArray.length > 0) {
                for(long id : mCheckedArray) {
                    mCheckedList.add(id);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.fragment_show_list, container, false);

        mLayoutShowList = (LinearLayout)fragView.findViewById(R.id.layout_showlist);
        mListViewShowList = (ExpandableListView)fragView.findViewById(R.id.list_view_showList);
        mNoMatchesLayout = (RelativeLayout)fragView.findViewById(R.id.no_matches_layout);
        mLayoutNoItem = fragView.findViewById(R.id.layout_no_item);
        mLayoutNoItemLand = fragView.findViewById(R.id.layout_no_item_land);

        // Lets the star box and readout button inside a row take focus when the key listener below
        // hands focus to them.
        mListViewShowList.setItemsCanFocus(true);
        mListViewShowList.setAdapter(mListAdapter);
        mListViewShowList.setOnGroupClickListener(mOnGroupClickListener);
        // D-pad left moves focus to the readout button of the selected child row and D-pad right
        // to the star box of the selected group row; the key is consumed only when that button
        // exists in the selected view, so other keys and rows keep normal list navigation.
        mListViewShowList.setOnKeyListener(new OnKeyListener(){
            public boolean onKey(View view, int keyCode, KeyEvent event){
                boolean bReturn = false;
                View v = mListViewShowList.getSelectedView();
                if(v!=null){
                    switch(keyCode){
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            ImageButton imageButtonReadout = (ImageButton)v.findViewById(R.id.image_button_readout_at_listitem_child);
                            if(imageButtonReadout!=null){
                                imageButtonReadout.setFocusable(true);
                                imageButtonReadout.requestFocus();
                                bReturn = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            CustomCheckBox checkBoxStarred = (CustomCheckBox)v.findViewById(R.id.check_box_starred_at_listitem);
                            if(checkBoxStarred != null){
                                checkBoxStarred.setFocusable(true);
                                view.setNextFocusRightId(checkBoxStarred.getId());
                                checkBoxStarred.requestFocus();
                                bReturn = true;
                            }
                            break;
                    }
                }
                return bReturn;
            }
        });

        // A long press therefore reaches onCreateContextMenu, which opens the select screen at the
        // pressed group.
        registerForContextMenu(mListViewShowList);

        // Applies the saved sort order and chooses the list, no-matches or empty layout before the
        // view is first shown.
        updateListView();
        // The controller gets this fragment as listener, so onUndo or onHideUndoBar decide the
        // fate of a pending deletion.
        mUndoBarController = new UndoBarController(fragView.findViewById(R.id.undobar), this);

        return fragView;
    }

    @Override
    public void onResume() {

        super.onResume();

        // On return the keyboard stays hidden unless the search field is open and expects input.
        if (getActivity() != null && !mIsSearchViewExpanded) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // if selected list is empty, dismiss delete dialog...
        if (isEmptyListAdapter()) {
            if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
                mDeleteDialog.cancel();
            }
        }

        // if the item pending deletion is no longer starred, dismiss delete dialog...
        if (mDeleteDialogKeyID != -1L) {
            // The stored key id is narrowed to int because the DBHelper lookups take int keys.
            if (!mDBHelper.isStarredRowByKeyID((int) mDeleteDialogKeyID)) {
                if (mTableName.equals("Starred")) {
                    if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
                        mDeleteDialog.cancel();
                    }
                }
            }
        }

        // With search open the window drops FLAG_LAYOUT_IN_SCREEN; search is also closed if the
        // table became empty while the fragment was away, since there is nothing left to search.
        if (mSearchMenu != null && mSearchMenu.isActionViewExpanded()) {
            setUseEntireScreen(false);
            if(isEmptyListAdapter()) {
                mSearchMenu.collapseActionView();
            }
        } else {
            setUseEntireScreen(true);
        }
        // Reloads the rows in case the tables changed while the fragment was paused, for example
        // in the select screen.
        updateListView();

        // Deletions still pending come back with their undo bar; the message uses the list size,
        // so three pending ids give pd_deleted formatted with 3.
        if(!isDrawerMenuLayout() && mCheckedList != null && mCheckedList.size() > 0) {
            String strDeleting = String.format(getResources().getString(R.string.pd_deleted), mCheckedList.size());
            mUndoBarController.showUndoBar(false, strDeleting, null);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        hideInputMethod(mListViewShowList);

        // Starred rows unchecked in this list only get starredstate 0 while the list is shown;
        // this call removes them on pause, so an item unstarred by mistake stays listed and can be
        // re-checked until then.
        if (mTableName.equals("Starred")) {
            mDBHelper.deleteStarredRowByState();
        }

        // Speech stops once the fragment leaves the foreground.
        cancelSpeak();
    }

    @Override
    public void onDestroyView() {
        // Resetting the flag and collapsing the action view before the view is torn down lets the
        // next view start with the menu in its non-search state.
        mIsSearchViewExpanded = false;
        if (mSearchMenu != null) {
            mSearchMenu.collapseActionView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Speech is stopped before the helper shuts down, and the adapter's cursor is closed
        // before the DBHelper that produced it.
        cancelSpeak();
        mTtsHelper.shutdown();
        mListAdapter.close();
        mDBHelper.close();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Kept in fields because the adapters, the search listener, the undo callback and
        // onConfigurationChanged change these items between menu passes.
        mSearchMenu = menu.findItem(R.id.menu_search);
        mSelectMenu = menu.findItem(R.id.menu_select);
        mSortbyMenu = menu.findItem(R.id.menu_sortby);
        mDeleteMenu = menu.findItem(R.id.menu_delete);
        mTtsSpeechRateMenu = menu.findItem(R.id.menu_tts_speech_rate);

        if (mSearchMenu != null && mSelectMenu != null && mSortbyMenu != null && mDeleteMenu != null) {
            // In landscape the search item may also show its title beside the icon; both
            // orientations keep it collapsible.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSearchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_WITH_TEXT|MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                mSearchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            // While searching only the search view occupies the action bar; onMenuItemActionExpand
            // invalidates the menu so this branch runs right after expansion.
            if(mIsSearchViewExpanded){
                mSortbyMenu.setVisible(false);
                mSearchMenu.setVisible(false);
                mSelectMenu.setVisible(false);
                mDeleteMenu.setVisible(false);
                mTtsSpeechRateMenu.setVisible(false);
            }else{
                mSortbyMenu.setVisible(true);
                mSearchMenu.setVisible(true);
                mSelectMenu.setVisible(true);
                mDeleteMenu.setVisible(true);
                mTtsSpeechRateMenu.setVisible(true);
            }

            // Stored in the field so the collapse listener can clear its query.
            searchView = (SearchView) mSearchMenu.getActionView();

            searchView.setQueryHint(getString(R.string.search));
            if (isDrawerMenuLayout()) {
                // In drawer layouts the search field may stretch across most of the action bar.
                searchView.setMaxWidth(2000);
            }

            mSearchMenu.setOnActionExpandListener(new OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // On phone layouts the home display is reset on the next pass of the message
                    // loop, after the action bar has finished collapsing; ShowHome is switched on
                    // and straight off again before the up arrow is re-enabled.
                    if(!isLayoutTablet) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() != null && getActivity().getActionBar() != null) {
                                    getActivity().getActionBar().setDisplayShowHomeEnabled(true);
                                    getActivity().getActionBar().setDisplayShowHomeEnabled(false);
                                    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                                }
                            }
                        });
                    }
                    // Collapse can also run while the flag is already false, for example from
                    // onOptionsItemSelected or setContentEmptyView; the restore steps only run
                    // after a real expansion.
                    if(mIsSearchViewExpanded){
                        mIsSearchViewExpanded = false;
                        mSortbyMenu.setVisible(true);
                        mSearchMenu.setVisible(true);
                        mSelectMenu.setVisible(true);
                        mTtsSpeechRateMenu.setVisible(true);
                        mDeleteMenu.setVisible(true);
                        // The drawer was locked closed on expand and is unlocked again here.
                        if (isDrawerMenuLayout()) {
                            Activity activity = getActivity();
                            if (activity != null && activity instanceof MainActivity) {
                                DrawerLayout drawerLayout = ((MainActivity) activity).getDrawerLayout();
                                if (drawerLayout != null) {
                                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                                }
                            }
                        }
                        // Clearing both the view's query and mQuery makes later refreshes in
                        // updateListView and startSelectActivity stop using the search text.
                        searchView.setQuery(null, true);
                        mQuery = null;
                    }

                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Locks the drawer closed during search so a swipe cannot open it over the
                    // field, shows the keyboard and rebuilds the menu so the hiding branch above
                    // applies.
                    mIsSearchViewExpanded = true;
                    if (isDrawerMenuLayout()) {
                        Activity activity = getActivity();
                        if (activity != null && activity instanceof MainActivity) {
                            DrawerLayout drawerLayout = ((MainActivity) activity).getDrawerLayout();
                            if (drawerLayout != null) {
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            }
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }

                    if (getActivity() != null) {
                        getActivity().invalidateOptionsMenu();
                    }
                    return true;
                }
            });

            // With the whole table empty there is nothing to search, select, sort or delete;
            // isEmptyListAdapter checks the table itself, not the filtered results, so a search
            // with no matches keeps these enabled.
            if (isEmptyListAdapter()) {
                mSearchMenu.setEnabled(false);
                mSelectMenu.setEnabled(false);
                mSortbyMenu.setEnabled(false);
                mDeleteMenu.setEnabled(false);
            } else {
                mSearchMenu.setEnabled(true);
                mSelectMenu.setEnabled(true);
                mSortbyMenu.setEnabled(true);
                mDeleteMenu.setEnabled(true);
            }

            // for search menu addon - invalid data changes....
            if (mTableName.equals("Starred")) {
                // When isStarredTableValid returns false the same items are disabled and an open
                // search is closed, even though the table may still hold rows.
                if (!mDBHelper.isStarredTableValid()) {
                    mSearchMenu.setEnabled(false);
                    mSelectMenu.setEnabled(false);
                    mSortbyMenu.setEnabled(false);
                    mDeleteMenu.setEnabled(false);
                    mSearchMenu.collapseActionView();
                }
            }

            // Frequency sorting only exists for Starred; History hides that option and never
            // writes sort value 2.
            MenuItem item = menu.findItem(R.id.menu_sortby_frequency);
            String strOrder = "_id DESC";

            if (mTableName.equals("History")) {
                item.setVisible(false);
                strOrder = getSortOrderForHistory();
            } else if (mTableName.equals("Starred")) {
                item.setVisible(true);
                strOrder = getSortOrderForStarred();
            }

            // The checked sort option is found by comparing the ORDER BY string, so these strings
            // must match the ones returned by getSortOrderForHistory and getSortOrderForStarred
            // character for character.
            if (strOrder.equals("sourcetext COLLATE LOCALIZED ASC")) {
                menu.findItem(R.id.menu_sortby_alphabets).setChecked(true);
            } else if (strOrder.equals("frequency DESC")) {
                menu.findItem(R.id.menu_sortby_frequency).setChecked(true);
            } else if (strOrder.equals("_id DESC")) {
                menu.findItem(R.id.menu_sortby_date_most_recent).setChecked(true);
            } else if (strOrder.equals("_id ASC")) {
                menu.findItem(R.id.menu_sortby_date_oldest).setChecked(true);
            }

            // The TTS listener also disables this item in onStart and enables it in onDone and
            // onError; here it is set again from the helper's current state whenever the menu is
            // prepared.
            if (mTtsSpeechRateMenu != null) {
                //Adding Wake lock Condition to disable Tts rate option
                if (null != mTtsHelper && mTtsHelper.isSpeaking() && mTtsHelper.isWakeLockEnabled()) {
                    mTtsSpeechRateMenu.setEnabled(false);
                } else {
                    mTtsSpeechRateMenu.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only the text listener is attached here; visibility, enabling and the expand listener
        // are set in onPrepareOptionsMenu each time the menu is prepared.
        inflater.inflate(R.menu.activity_show_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextChange (String newText) {
                // Text changes can arrive before onCreateView has built the list; they are ignored
                // until then.
                if (mListViewShowList == null) {
                    return false;
                }
                // The previous adapter is kept so it can be closed only after the list has
                // switched to the new one.
                BaseListAdapter oldAdapter = mListAdapter;
                // Non-empty text queries the table with that text in the saved sort order, so
                // typing "ab" builds a search adapter that colors every "ab"; empty text returns
                // to the full-table adapter and forgets mQuery.
                if (!newText.isEmpty() && mSearchMenu != null) {
                    mQuery = newText;
                    if (mTableName.equals("History")) {

                        mListAdapter = new HistorySearchListAdapter(getActivity(),
                                mDBHelper.selectHistoryRowsBySearch(newText,
                                        getSortOrderForHistory()), newText);

                    } else if (mTableName.equals("Starred")) {

                        mListAdapter = new StarredSearchListAdapter(getActivity(),
                                mDBHelper.selectStarredRowsBySearch(newText,
                                        getSortOrderForStarred()), newText);
                    }
                } else {
                    if (mTableName.equals("History")) {
                        mListAdapter = new HistoryListAdapter(getActivity(),
                                mDBHelper.getAllHistoryTable(getSortOrderForHistory()));
                        mQuery = null;
                    } else if (mTableName.equals("Starred")) {
                        mListAdapter = new StarredListAdapter(getActivity(),
                                mDBHelper.getAllStarredTable(getSortOrderForStarred()));
                        mQuery = null;
                    }
                }

                mListViewShowList.setAdapter(mListAdapter);
                // Closing the old adapter releases its cursor; the same adapter is never closed
                // while the list still uses it.
                if (oldAdapter != null && oldAdapter != mListAdapter) {
                    oldAdapter.close();
                }

                // The no-matches layout appears only when the filter found nothing but the table
                // itself has rows; an empty table is handled by the empty view in updateListView
                // instead.
                if (mListAdapter.isEmpty() && !isEmptyListAdapter()) {
                    mNoMatchesLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoMatchesLayout.setVisibility(View.GONE);
                }

                if (mNoMatchesLayout.getVisibility() == View.VISIBLE) {
                    setUseEntireScreen(false);
                } else {
                    setUseEntireScreen(true);
                }

                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.isEmpty()) {
                    hideInputMethod(searchView);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu choice closes search first, which through the collapse listener also clears
        // the query if search was open.
        if (mSearchMenu != null) {
            mSearchMenu.collapseActionView();
        }

        switch (item.getItemId()) {

        // Up or home only stops speech here; the navigation itself is left to the superclass and
        // the activity.
        case android.R.id.home :

            cancelSpeak();

            break;
        // Share, select and delete all open the select screen for the current table and differ
        // only in the mode passed: 1, 0 and 2; -1 takes the place of the group position that a
        // long press passes.
        case R.id.menu_share:

            if (mTableName.equals("History")) {
                startSelectActivity("History", 1, -1);
            } else if (mTableName.equals("Starred")) {
                startSelectActivity("Starred", 1, -1);
            }

            break;
        case R.id.menu_tts_speech_rate:
            // The speech rate dialog is shown through the fragment manager under the tag
            // "SpeechRateDialog".
            TextToSpeechHelper.SpeechRateDialog dialog = TextToSpeechHelper.SpeechRateDialog.newInstance();
            dialog.show(getFragmentManager(), "SpeechRateDialog");
            break;
        case R.id.menu_select:
            if (mTableName.equals("History")) {
                startSelectActivity("History", 0, -1);
            } else if (mTableName.equals("Starred")) {
                startSelectActivity("Starred", 0, -1);
            }
            break;
        case R.id.menu_delete:
            if (mTableName.equals("History")) {
                startSelectActivity("History", 2, -1);
            } else if (mTableName.equals("Starred")) {
                startSelectActivity("Starred", 2, -1);
            }
            break;
        // Sort choices store a number under the table's key: 3 newest first, 4 oldest first, 1
        // alphabetical, 2 by frequency; getSortOrderForHistory and getSortOrderForStarred turn it
        // back into an ORDER BY string, and updateListView reloads with it.
        case R.id.menu_sortby_date_most_recent:
            SharedPreferences.Editor editor1 = mPreference.edit();

            if (mTableName.equals("History")) {
                editor1.putInt("key_sort_order_history", 3);
            } else if (mTableName.equals("Starred")) {
                editor1.putInt("key_sort_order_starred", 3);
            }

            editor1.commit();
            updateListView();

            break;
        case R.id.menu_sortby_date_oldest:
            SharedPreferences.Editor editor2 = mPreference.edit();

            if (mTableName.equals("History")) {
                editor2.putInt("key_sort_order_history", 4);
            } else if (mTableName.equals("Starred")) {
                editor2.putInt("key_sort_order_starred", 4);
            }

            editor2.commit();
            updateListView();

            break;
        case R.id.menu_sortby_alphabets:
            SharedPreferences.Editor editor3 = mPreference.edit();

            if (mTableName.equals("History")) {
                editor3.putInt("key_sort_order_history", 1);
            } else if (mTableName.equals("Starred")) {
                editor3.putInt("key_sort_order_starred", 1);
            }

            editor3.commit();
            updateListView();

            break;
        // Only Starred stores a value here; the option is hidden for History in
        // onPrepareOptionsMenu.
        case R.id.menu_sortby_frequency:
            SharedPreferences.Editor editor4 = mPreference.edit();

            if (mTableName.equals("Starred")) {
                editor4.putInt("key_sort_order_starred", 2);
            }

            editor4.commit();
            updateListView();

            break;
        default :
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // No items are added here; a long press on any row opens the select screen in mode 0 at
        // the pressed group, so pressing the third group passes 2, and a press on a child passes
        // its parent's group position.
        if (menuInfo != null) {
            ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)menuInfo;
            int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);

            super.onCreateContextMenu(menu, v, menuInfo);

            if (mTableName.equals("History")) {
                startSelectActivity("History", 0, groupPosition);
            } else if (mTableName.equals("Starred")) {
                startSelectActivity("Starred", 0, groupPosition);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The pressed row's text is built first: a group gives source and target joined by the
        // system line separator, child 0 gives the source text and child 1 the target text.
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        String newLine = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        Cursor c = null;
        final int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        final int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);

        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // getGroupOne and getChild each return a fresh single-row cursor, which is closed
            // right after the text is read.
            c = (Cursor)mListAdapter.getGroupOne(groupPos);
            if (c != null) {
                if (c.moveToFirst()) {
                    sb.append(c.getString(c.getColumnIndex("sourcetext")));
                    sb.append(newLine);
                    sb.append(c.getString(c.getColumnIndex("targettext")));
                }
            }
        } else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            c = (Cursor)mListAdapter.getChild(groupPos, childPos);
            if (c != null) {
                if (c.moveToFirst()) {
                    if (childPos == 0) {
                        sb.append(c.getString(c.getColumnIndex("sourcetext")));
                    } else {
                        sb.append(c.getString(c.getColumnIndex("targettext")));
                    }
                }
            }
        }

        if (c != null) {
            c.close();
        }

        switch (item.getItemId()) {
        // Copy goes through the platform's "clipboardEx" system service with a text clip;
        // returning false leaves the item unconsumed for other handlers.
        case R.id.menu_context_copy_at_list_view:

            ClipboardExManager clipEx = (ClipboardExManager) getActivity().getSystemService("clipboardEx");
            ClipboardDataText clip = new ClipboardDataText();
            clip.SetText(sb);
            clipEx.setData(getActivity(), clip);

            result = false;
            break;
        case R.id.menu_context_share_at_list_view:

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            sendIntent.putExtra("theme", 2);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));

            break;
            // Deleting asks for confirmation first; the key id is remembered for onResume, and OK
            // deletes that id from the current table and refreshes the list.
            case R.id.menu_context_delete_at_list_view:
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setMessage(R.string.dialog_message_delete_one_item);
            builder1.setTitle(R.string.delete);
            mDeleteDialogKeyID = info.id;
            builder1.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    long keyID = info.id;
                    if (mTableName.equals("History")) {
                        mDBHelper.deleteHistoryRow((int)keyID);
                    } else if (mTableName.equals("Starred")) {
                        mDBHelper.deleteStarredRow((int)keyID);
                    }

                    updateListView();
                }
            });
            // Both cancel paths drop the dialog reference, so onResume stops trying to cancel it.
            builder1.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    mDeleteDialog = null;
                }
            });
            builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDeleteDialog = null;
                }
            });
            mDeleteDialog = builder1.create();
            mDeleteDialog.show();
            break;
        default :
            result = false;
            break;
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Same show-as-action rule as onPrepareOptionsMenu, applied to the new orientation at once
        // instead of waiting for the next menu pass.
        if (mSearchMenu != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSearchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_WITH_TEXT|MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else {
                mSearchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }

        // The empty view has separate portrait and landscape layouts in drawer mode, so it is laid
        // out again for the new orientation.
        if (isEmptyListAdapter()) {
            setContentEmptyView();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case SELECT_ACTIVITY_REQUEST:
                // RESULT_OK from the select screen carries the deleted ids and their count: the
                // list is refreshed, the ids are appended to mCheckedList and the undo bar offers
                // to restore them; a count of 2 shows pd_deleted formatted with 2.
                if(resultCode == Activity.RESULT_OK) {
                    updateListView();
                    mCntDeleted = data.getIntExtra(KEY_CHECKED_LIST_COUNT, 0);
                    long [] mCheckedArray = data.getLongArrayExtra(KEY_CHECKED_LIST);
                    for( long id : mCheckedArray) {
                        mCheckedList.add(id);
                    }
                    String strDeleting = String.format(getResources().getString(R.string.pd_deleted), mCntDeleted);
                    mUndoBarController.showUndoBar(false, strDeleting, null);
                }
                break;
        }
    }

    /**
     * Holds one cursor over the table or a search result, one group per row, and always two
     * children per group: child 0 for the source side, child 1 for the target side. Column indexes
     * are looked up once per cursor; getColumnIndex gives -1 for a column the cursor does not
     * have.
     */
    private class BaseListAdapter extends BaseExpandableListAdapter {

        protected LayoutInflater mInflater;
        protected Cursor mCursor;
        protected int mColumnIndexRowId = -1;
        protected int mColumnIndexSourceLanguage = -1;
        protected int mColumnIndexSourceText = -1;
        protected int mColumnIndexTargetLanguage = -1;
        protected int mColumnIndexTargetText = -1;

        public BaseListAdapter(Context context, Cursor c) {
            mInflater = LayoutInflater.from(context);

            mCursor = c;
            if (mCursor != null) {
                mColumnIndexRowId = mCursor.getColumnIndex("_id");
                mColumnIndexSourceLanguage = mCursor.getColumnIndex("sourcelang");
                mColumnIndexSourceText = mCursor.getColumnIndex("sourcetext");
                mColumnIndexTargetLanguage = mCursor.getColumnIndex("targetlang");
                mColumnIndexTargetText = mCursor.getColumnIndex("targettext");
            }
        }

        /**
         * The column indexes found in the constructor are kept, so a replacement cursor must have
         * the same column layout; the old cursor is closed unless it is the same object or already
         * closed.
         */
        public void changeCursor(Cursor c) {
            Cursor oldCursor = mCursor;
            mCursor = c;
            if (oldCursor != null && oldCursor != c && !oldCursor.isClosed()) {
                oldCursor.close();
            }
        }

        /**
         * The owner calls this when the adapter is replaced or the fragment is destroyed; a closed
         * cursor makes the adapter report no groups.
         */
        public void close() {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        /**
         * Asks GeneralUtil whether the device declares the hovering UI system feature.
         */
        public boolean isSupportHoveringUI()
        {
            final String HOVERING_UI_FEATURE = "com.sec.feature.hovering_ui";
            return GeneralUtil.hasSystemFeature(getActivity().getApplicationContext(), HOVERING_UI_FEATURE);
        }

        // BaseExpandableListAdapter override...
        public Object getGroupOne(int groupPosition) {
            return null;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Collapsing the group that contains the speaking child stops the speech.
            if (mCurrentSpeakingTtsGroupType == groupPosition) {
                cancelSpeak();
            }
        }

        @Override
        public int getGroupCount() {
            // A missing or closed cursor counts as zero groups, so isEmpty then reports true.
            if (mCursor != null && !mCursor.isClosed()) {
                return mCursor.getCount();
            } else {
                return 0;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly two children regardless of its content.
            return 2;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the shared list cursor moved to the row, not a copy; its values must be read
            // before another getGroup or getGroupId call moves it elsewhere.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.moveToPosition(groupPosition);
                return mCursor;
            } else {
                return null;
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The base adapter has no child data; subclasses return a fresh cursor for the group's
            // row.
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The row's _id is the group id, which together with hasStableIds lets the list follow
            // expanded groups across refreshes; a position the cursor cannot reach gives 0.
            if (mCursor != null && !mCursor.isClosed()) {
                if (mCursor.moveToPosition(groupPosition)) {
                    return mCursor.getLong(mColumnIndexRowId);
                }
            }

            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child id is the child position, 0 for source and 1 for target; the readout
            // button relies on this to choose the language.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            final ViewGroup mParent = parent;
            final ViewHolder holder;

            // A recycled view keeps its ViewHolder in the tag; a new one is inflated from
            // list_item and its child views cached once.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.relativeLayoutGroupListItem = (RelativeLayout)convertView.findViewById(R.id.relative_layout_list_item);
                holder.linearLayoutView = (LinearLayout)convertView.findViewById(R.id.layout_textview);
                holder.textViewSourceText = (TextView)convertView.findViewById(R.id.text_view_source_text_at_listitem);
                holder.textViewTargetText = (TextView)convertView.findViewById(R.id.text_view_target_text_at_listitem);
                holder.checkBoxStarred = (CustomCheckBox)convertView.findViewById(R.id.check_box_starred_at_listitem);
                holder.indicator = (ImageView)convertView.findViewById(R.id.indicator);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            Cursor c = (Cursor) getGroup(groupPosition);
            if (c != null) {
                // Collapsed rows show at most list_item_collapse_text_length_max characters of
                // each text: with a limit of 40 a 100-character source shows its first 40
                // characters, while a 12-character one is shown whole.
                int length = getResources().getInteger(R.integer.list_item_collapse_text_length_max);
                String text = c.getString(mColumnIndexSourceText);
                text = text.substring(0, Math.min(text.length(), length));
                holder.textViewSourceText.setText(text);
                text = c.getString(mColumnIndexTargetText);
                text = text.substring(0, Math.min(text.length(), length));
                holder.textViewTargetText.setText(text);
             }

            // The expander icon follows the expanded state on every bind, since the view may be
            // recycled from a group in the other state.
            if(isExpanded) {
                holder.indicator.setBackgroundResource(R.drawable.indicator_expander_close);
            } else {
                holder.indicator.setBackgroundResource(R.drawable.indicator_expander_open);
            }

            // DPAD up/down are consumed; DPAD left hands focus back to the list
            holder.checkBoxStarred.setOnKeyListener(new View.OnKeyListener()
            {
                public boolean onKey(View view, int keyCode, android.view.KeyEvent event){
                    boolean result = false;
                    switch(keyCode){
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            result = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            view.setFocusable(false);
                            mParent.requestFocus();
                            break;
                    }
                    return result;
                }
            });
            // The star box is made unfocusable on every bind so D-pad moves between rows; the
            // list's key listener makes it focusable only when right is pressed, and left here
            // undoes that.
            holder.checkBoxStarred.setFocusable(false);
            holder.checkBoxStarred.setFocusableInTouchMode(false);
            // getString needs the fragment attached; the star description set here is overwritten
            // by the subclasses when the box is unchecked.
            if(isAdded()){
                if(isExpanded) {
                    holder.relativeLayoutGroupListItem.setContentDescription(getString(R.string.tap_to_close));
                } else {
                    holder.relativeLayoutGroupListItem.setContentDescription(getString(R.string.tap_to_open));
                }
                holder.checkBoxStarred.setContentDescription(getString(R.string.tap_to_mark_as_unfavorite));
            }
            /*suppress click accessibility events coming from the star check box*/
            holder.relativeLayoutGroupListItem.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event)
                {
                    if( (child instanceof CustomCheckBox) && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED)
                        return false;
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final int mGroupPosition = groupPosition;
            final int mChildPosition = childPosition;
            final ViewGroup mParent = parent;
            ViewHolder holder;

            if (convertView == null) {
                // Child rows use list_item_child and their own holder fields; group and child
                // views are never swapped because the list recycles them by type.
                convertView = mInflater.inflate(R.layout.list_item_child, null);

                holder = new ViewHolder();
                holder.linearLayoutView = (LinearLayout)convertView.findViewById(R.id.layout_text_view_child);
                holder.imageButtonReadout = (ImageButton)convertView.findViewById(R.id.image_button_readout_at_listitem_child);
                holder.textViewChildLanguage = (TextView)convertView.findViewById(R.id.text_view_language_at_listitem_child);
                holder.textViewChildText = (TextView)convertView.findViewById(R.id.text_view_text_at_listitem_child);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Each getChild call opens a new cursor for the group's row; this one is closed at the
            // end of the method.
            Cursor c = (Cursor) getChild(groupPosition, childPosition);
            if (c != null && c.getCount() > 0 && !c.isClosed()) {
                if (childPosition == 0) {
                    holder.textViewChildLanguage.setText(mLanguageHelper.getLanguageNameByLanguageCode(c.getString(mColumnIndexSourceLanguage)));
                    holder.textViewChildText.setText(c.getString(mColumnIndexSourceText));
                } else {
                    holder.textViewChildLanguage.setText(mLanguageHelper.getLanguageNameByLanguageCode(c.getString(mColumnIndexTargetLanguage)));
                    holder.textViewChildText.setText(c.getString(mColumnIndexTargetText));
                }
            }

            // for announce (hidden visibility for null string...)
            if (holder.textViewChildText.getText().toString().isEmpty()) {
                // INVISIBLE rather than GONE keeps the button's space so the text does not shift.
                holder.imageButtonReadout.setVisibility(View.INVISIBLE);
            } else {
                holder.imageButtonReadout.setVisibility(View.VISIBLE);
            }
            // The click looks the row up again instead of reusing the bound cursor, which is
            // closed when binding ends; child id 0 speaks the source language and text, 1 the
            // target.
            holder.imageButtonReadout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Cursor c = (Cursor) getChild(mGroupPosition, mChildPosition);
                    if (c != null && c.getCount() > 0 && !c.isClosed()) {
                        if (getChildId(mGroupPosition, mChildPosition) == 0) {
                            doSpeak(c.getString(mColumnIndexSourceLanguage), c.getString(mColumnIndexSourceText), (ImageButton)v ,mGroupPosition, mChildPosition);
                        } else {
                            doSpeak(c.getString(mColumnIndexTargetLanguage), c.getString(mColumnIndexTargetText), (ImageButton)v, mGroupPosition, mChildPosition);
                        }
                    }

                    if (c != null) {
                        c.close();
                    }
                }
            });
            // DPAD up/down are consumed; DPAD right hands focus back to the list
            holder.imageButtonReadout.setOnKeyListener(new View.OnKeyListener()
            {
                public boolean onKey(View view, int keyCode, android.view.KeyEvent event){
                    boolean result = false;
                    switch(keyCode){
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            result = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            view.setFocusable(false);
                            mParent.requestFocus();
                            break;
                    }

                    return result;
                }
            });

            // Only the child that is speaking with the wake lock enabled shows the on icon, and
            // its recycled button becomes the one the TTS callbacks update; every other child
            // shows the normal icon.
            if (mCurrentSpeakingTtsGroupType == groupPosition && mCurrentSpeakingTtsChildType == childPosition && mTtsHelper.isSpeaking() && mTtsHelper.isWakeLockEnabled()) {
                mCurrentSpeakingImageButtonReadout = holder.imageButtonReadout;
                holder.imageButtonReadout.setBackgroundResource(R.drawable.button_tts_on);
            } else {
                holder.imageButtonReadout.setBackgroundResource(R.drawable.button_tts);
            }
            // The readout button is made unfocusable on every bind; the list's key listener makes
            // it focusable when left is pressed and right hands focus back.
            holder.imageButtonReadout.setFocusable(false);
            holder.imageButtonReadout.setFocusableInTouchMode(false);
            // The child's language name becomes the spoken description of the whole child row.
            if(isAdded()){
                holder.linearLayoutView.setContentDescription(holder.textViewChildLanguage.getText().toString());
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * History rows carry a starredid column linking to their starred copy; -1 there means the row
     * has no star.
     */
    private class HistoryListAdapter extends BaseListAdapter {

        private int mColumnIndexStarredId = -1;

        public HistoryListAdapter(Context context, Cursor c) {
            super(context, c);

            if (mCursor != null && !mCursor.isClosed()) {
                mColumnIndexStarredId = mCursor.getColumnIndex("starredid");
            }
        }

        @Override
        public Object getGroupOne(int groupPosition) {
            // The history row is fetched again by its _id as a new single-row cursor that the
            // caller closes.
            long keyId = getGroupId(groupPosition);
            Cursor c = mDBHelper.getHistoryRowByKeyID((int)keyId);
            c.moveToFirst();
            return c;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Collapsing a history group also passes the row's _id to increaseFrequency; the _id
            // is read with the list cursor's column index, so the single-row query must return the
            // same columns.
            super.onGroupCollapsed(groupPosition);
            Cursor c = (Cursor)getGroupOne(groupPosition);
            int starredKeyID = c.getInt(mColumnIndexRowId);
            c.close();
            mDBHelper.increaseFrequency(starredKeyID);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            long keyId = getGroupId(groupPosition);
            Cursor c = mDBHelper.getHistoryRowByKeyID((int)keyId);
            c.moveToFirst();
            return c;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            final int mGroupPosition = groupPosition;
            View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);

            ViewHolder holder = (ViewHolder)view.getTag();

            Cursor c = (Cursor) getGroup(groupPosition);
            if (c != null) {

                // The listener is removed before setChecked so binding a recycled row writes
                // nothing to the database; a fresh listener is attached below.
                holder.checkBoxStarred.setOnCheckedChangeListener(null);
                // Checked only when the row has a starred copy that is not pending deletion:
                // starredid 7 with 7 in mCheckedList shows an empty star.
                if (c.getInt(mColumnIndexStarredId) != -1 && !mCheckedList.contains(c.getLong(mColumnIndexStarredId)) ) {
                    holder.checkBoxStarred.setChecked(true);
                } else {
                    holder.checkBoxStarred.setChecked(false);
                }
            }

            if(isAdded() && !holder.checkBoxStarred.isChecked()) {
                holder.checkBoxStarred.setContentDescription(getString(R.string.tap_to_mark_as_favorite));
            }

            // Checking copies the row's languages and texts into the starred table unless
            // isStarredTableFull is true, in which case a dialog offers the Starred select screen
            // and the box goes back to unchecked. Unchecking deletes the starred row by starredid.
            // A failed insert or delete resets the box; a success reloads the list so starredid is
            // current.
            holder.checkBoxStarred.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // getGroup moves the shared cursor to this row when the box changes, not when
                    // the row was bound.
                    Cursor c = (Cursor) getGroup(mGroupPosition);
                    if (c != null) {
                        if (isChecked) {
                            String sourceLanguage = c.getString(mColumnIndexSourceLanguage);
                            String sourceText = c.getString(mColumnIndexSourceText);
                            String targetLanguage = c.getString(mColumnIndexTargetLanguage);
                            String targetText = c.getString(mColumnIndexTargetText);

                            ContentValues row = new ContentValues();
                            row.put("sourcelang", sourceLanguage);
                            row.put("sourcetext", sourceText);
                            row.put("targetlang", targetLanguage);
                            row.put("targettext", targetText);

                            if (mDBHelper.isStarredTableFull()) {

                                // show alert that tell you to be able to add to 'favorites',
                                // when the table is full...
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(R.string.dialog_message_unable_to_add_favourite);
                                builder.setTitle(R.string.favorites);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        startSelectActivity("Starred", 0, -1);
                                        // On tablets the left menu fragment is also moved to
                                        // position 2.
                                        if(isLayoutTablet) {
                                            Fragment fragment = getFragmentManager().findFragmentById(R.id.left_frame);
                                            if(fragment != null && fragment instanceof MenuFragment) {
                                                ((MenuFragment)fragment).setCurrentMenuPositionLF(2);
                                            }
                                        }
                                    }
                                });
                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();

                                buttonView.setChecked(false);
                            } else {
                                if (mDBHelper.insertStarredTable(row) > 0) {
                                    updateListView();
                                } else {
                                    buttonView.setChecked(false);
                                }
                            }
                        } else {
                            if (mDBHelper.deleteStarredRow(c.getInt(mColumnIndexStarredId)) > 0) {
                                updateListView();

                            } else {
                                buttonView.setChecked(true);
                            }
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * Same history list over a search cursor: matches of mSearch are wrapped in the font tags and
     * rendered through Html.fromHtml.
     */
    private class HistorySearchListAdapter extends HistoryListAdapter {
        private String mSearch;

        public HistorySearchListAdapter(Context context, Cursor c, String search) {
            super(context, c);

            mSearch = search;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
            ViewHolder holder = (ViewHolder)view.getTag();

            // Texts already set by the superclass are overwritten with highlighted ones;
            // truncation happens before highlighting, so with a limit of 40 a four-letter match
            // starting at character 38 is cut and not colored.
            Cursor c = (Cursor) getGroup(groupPosition);
            if (c != null) {
                int length = getResources().getInteger(R.integer.list_item_collapse_text_length_max);
                String text = c.getString(mColumnIndexSourceText);
                text = text.substring(0, Math.min(text.length(), length));
                text = replaceSearchFontColor(text, mSearch);
                holder.textViewSourceText.setText(Html.fromHtml(text));
                text = c.getString(mColumnIndexTargetText);
                text = text.substring(0, Math.min(text.length(), length));
                text = replaceSearchFontColor(text, mSearch);
                holder.textViewTargetText.setText(Html.fromHtml(text));
                // Star clicks in search results also play the click sound through
                // mOnClickForSound.
                holder.checkBoxStarred.setOnClickListener(mOnClickForSound);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            ViewHolder holder = (ViewHolder)view.getTag();

            // The superclass has already closed its own cursor, so a new one is opened here for
            // the full texts and closed below.
            Cursor c = (Cursor) getChild(groupPosition, childPosition);
            if (c != null && c.getCount() > 0) {
                if (childPosition == 0) {
                    String text = c.getString(mColumnIndexSourceText);
                    text = replaceSearchFontColor(text, mSearch);
                    holder.textViewChildText.setText(Html.fromHtml(text));
                } else {
                    String text = c.getString(mColumnIndexTargetText);
                    text = replaceSearchFontColor(text, mSearch);
                    holder.textViewChildText.setText(Html.fromHtml(text));
                }
            }

            if (c != null) {
                c.close();
            }

            return view;
        }
    }

    /**
     * Starred rows carry a starredstate column; 0 shows an empty star and any other value a
     * checked one.
     */
    private class StarredListAdapter extends BaseListAdapter {

        private int mColumnIndexStarredState = -1;

        public StarredListAdapter(Context context, Cursor c) {
            super(context, c);

            if (mCursor != null && !mCursor.isClosed()) {
                mColumnIndexStarredState = mCursor.getColumnIndex("starredstate");
            }
        }

        @Override
        public Object getGroupOne(int groupPosition) {
            // The starred row is fetched again by its _id as a new single-row cursor that the
            // caller closes.
            long keyId = getGroupId(groupPosition);
            Cursor c = mDBHelper.getStarredRowByKeyID((int)keyId);
            c.moveToFirst();
            return c;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Collapsing also increments the row's frequency; when the list is sorted by frequency
            // it reloads so the item can move to its new place.
            super.onGroupCollapsed(groupPosition);
            Cursor c = (Cursor)getGroupOne(groupPosition);
            int starredKeyID = c.getInt(mColumnIndexRowId);
            c.close();
            mDBHelper.increaseFrequency(starredKeyID);

            if (getSortOrderForStarred().equals("frequency DESC")) {
                updateListView();
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            long keyId = getGroupId(groupPosition);
            Cursor c = mDBHelper.getStarredRowByKeyID((int)keyId);
            c.moveToFirst();
            return c;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            final int mGroupPosition = groupPosition;
            View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);

            ViewHolder holder = (ViewHolder) view.getTag();

            Cursor c = (Cursor) getGroup(groupPosition);
            if (c != null) {

                // As in HistoryListAdapter, the listener is removed before setChecked so binding
                // writes nothing.
                holder.checkBoxStarred.setOnCheckedChangeListener(null);
                if (c.getInt(mColumnIndexStarredState) == 0) {
                    holder.checkBoxStarred.setChecked(false);
                } else {
                    holder.checkBoxStarred.setChecked(true);
                }
            }

            if(isAdded() && !holder.checkBoxStarred.isChecked()) {
                holder.checkBoxStarred.setContentDescription(getString(R.string.tap_to_mark_as_favorite));
            }

            // Toggling only flips starredstate between 1 and 0; the row stays listed until onPause
            // removes state-0 rows, and unchecking also stops speech. The menu then follows
            // isStarredTableValid and the list reloads.
            holder.checkBoxStarred.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (mDBHelper != null) {
                        Cursor c = (Cursor) getGroup(mGroupPosition);
                        if (c != null) {
                            int starredKeyID = c.getInt(mColumnIndexRowId);

                            if (isChecked) {
                                mDBHelper.updateStarredRow(starredKeyID, 1);
                            } else {
                                mDBHelper.updateStarredRow(starredKeyID, 0);
                                cancelSpeak();
                            }
                        }

                        // Same rule as in onPrepareOptionsMenu, applied at once instead of at the
                        // next menu pass; the delete item is not changed here.
                        if (mSearchMenu != null && mSelectMenu != null && mSortbyMenu != null) {
                            // for search menu addon - invalid data changes....
                            if (mTableName.equals("Starred")) {
                                if (mDBHelper.isStarredTableValid()) {
                                    mSearchMenu.setEnabled(true);
                                    mSelectMenu.setEnabled(true);
                                    mSortbyMenu.setEnabled(true);
                                } else {
                                    mSearchMenu.setEnabled(false);
                                    mSelectMenu.setEnabled(false);
                                    mSortbyMenu.setEnabled(false);
                                    mSearchMenu.collapseActionView();
                                }
                            }
                        }

                        updateListView();
                    }
                }
            });

            return view;
        }
    }

    /**
     * Starred counterpart of HistorySearchListAdapter: highlights mSearch in both the truncated
     * group texts and the full child texts.
     */
    private class StarredSearchListAdapter extends StarredListAdapter {
        private String mSearch;

        public StarredSearchListAdapter(Context context, Cursor c, String search) {
            super(context, c);

            mSearch = search;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
            ViewHolder holder = (ViewHolder)view.getTag();
            // As in the history search adapter, truncation comes before highlighting, so only
            // matches inside the first list_item_collapse_text_length_max characters are colored
            // in the group row.
            Cursor c = (Cursor) getGroup(groupPosition);
            if (c != null) {
                int length = getResources().getInteger(R.integer.list_item_collapse_text_length_max);
                String text = c.getString(mColumnIndexSourceText);
                text = text.substring(0, Math.min(text.length(), length));
                text = replaceSearchFontColor(text, mSearch);
                holder.textViewSourceText.setText(Html.fromHtml(text));
                text = c.getString(mColumnIndexTargetText);
                text = text.substring(0, Math.min(text.length(), length));
                text = replaceSearchFontColor(text, mSearch);
                holder.textViewTargetText.setText(Html.fromHtml(text));
                holder.checkBoxStarred.setOnClickListener(mOnClickForSound);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            ViewHolder holder = (ViewHolder)view.getTag();

            Cursor c = (Cursor) getChild(groupPosition, childPosition);
            if (c != null && c.getCount() > 0) {
                if (childPosition == 0) {
                    String text = c.getString(mColumnIndexSourceText);
                    text = replaceSearchFontColor(text, mSearch);
                    holder.textViewChildText.setText(Html.fromHtml(text));
                } else {
                    String text = c.getString(mColumnIndexTargetText);
                    text = replaceSearchFontColor(text, mSearch);
                    holder.textViewChildText.setText(Html.fromHtml(text));
                }
            }

            if (c != null) {
                c.close();
            }

            return view;
        }
    }

    /**
     * Expands and collapses groups itself and returns true so the list does not toggle them a
     * second time; a group just expanded is scrolled to the top so its children show. With group 1
     * expanded, group 3 has flat position 5: groups 0 and 1, two children, group 2, then group 3.
     */
    private OnGroupClickListener mOnGroupClickListener = new OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
                long packedPosForGroup = ExpandableListView.getPackedPositionForGroup(groupPosition);
                int flatPosition = parent.getFlatListPosition(packedPosForGroup);
                parent.smoothScrollToPositionFromTop(flatPosition, 0);
            }
            parent.playSoundEffect(SoundEffectConstants.CLICK);
            return true;
        }
    };

    /**
     * Maps the saved number to an ORDER BY string; 3, the default, and any unknown value give
     * newest first, and 2 also falls to newest first because History has no frequency order.
     */
    private String getSortOrderForHistory() {
        int sortOrder = mPreference.getInt("key_sort_order_history", 3);
        String ret = null;

        if (sortOrder == 3) {
            ret = "_id DESC";
        } else if (sortOrder == 1) {
            ret = "sourcetext COLLATE LOCALIZED ASC";
        } else if (sortOrder == 4) {
            ret = "_id ASC";
        } else {
            ret = "_id DESC";
        }

        return ret;
    }

    /**
     * Same mapping as for History plus 2 for frequency; unknown values give newest first.
     */
    private String getSortOrderForStarred() {
        int sortOrder = mPreference.getInt("key_sort_order_starred", 3);
        String ret = null;

        if (sortOrder == 3) {
            ret = "_id DESC";
        } else if (sortOrder == 1) {
            ret = "sourcetext COLLATE LOCALIZED ASC";
        } else if (sortOrder == 2) {
            ret = "frequency DESC";
        } else if (sortOrder == 4) {
            ret = "_id ASC";
        } else {
            ret = "_id DESC";
        }

        return ret;
    }

    /**
     * Empty text does nothing. Pressing the button of the item already speaking stops it, so the
     * button toggles; any other press stops current speech, records the new positions and button,
     * and speaks only if the helper is ready, leaving the positions recorded but silent otherwise.
     */
    protected void doSpeak(String language, String text, ImageButton imageButtonReadout, int ttsGroupType, int ttsChildType) {
        if(!text.isEmpty()){
            if (mCurrentSpeakingTtsGroupType == ttsGroupType && mCurrentSpeakingTtsChildType == ttsChildType && mTtsHelper.isSpeaking()) {
                cancelSpeak();
            } else {
                cancelSpeak();

                mCurrentSpeakingTtsGroupType = ttsGroupType;
                mCurrentSpeakingTtsChildType = ttsChildType;
                mCurrentSpeakingImageButtonReadout = imageButtonReadout;
                if (mTtsHelper.isReady()) {
                    mTtsHelper.speak(language, text);
                }
            }
        }
    }

    /**
     * Tracking is reset only when speech is running; if nothing is speaking the recorded positions
     * and button stay as they were.
     */
    protected void cancelSpeak() {

        if (mTtsHelper.isSpeaking()) {
            mTtsHelper.stop();

            mCurrentSpeakingTtsGroupType = 2000;
            mCurrentSpeakingTtsChildType = 2000;
            if(mCurrentSpeakingImageButtonReadout != null)
                mCurrentSpeakingImageButtonReadout.setBackgroundResource(R.drawable.button_tts);
        }
    }

    protected void hideInputMethod(View view) {
        // Hides the soft keyboard for the window the given view belongs to.
        final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each callback switches to the UI thread before touching views and changes the button
     * recorded by doSpeak; speaking disables the speech rate item, and finishing or failing
     * enables it again.
     */
    private TextToSpeechHelper.OnTextToSpeechHelperStatusListener mTextToSpeechHelperStatusListener = new TextToSpeechHelper.OnTextToSpeechHelperStatusListener() {

        @Override
        public void onReady() {
        }

        @Override
        public void onStart() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mCurrentSpeakingImageButtonReadout.setBackgroundResource(R.drawable.button_tts_on);
                    if (mTtsSpeechRateMenu != null) {
                        mTtsSpeechRateMenu.setEnabled(false);
                    }
                }
            });
        }

        @Override
        public void onError() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mCurrentSpeakingImageButtonReadout.setBackgroundResource(R.drawable.button_tts);
                    if (mTtsSpeechRateMenu != null) {
                        mTtsSpeechRateMenu.setEnabled(true);
                    }
                }
            });
        }

        @Override
        public void onDone() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mCurrentSpeakingImageButtonReadout.setBackgroundResource(R.drawable.button_tts);
                    if (mTtsSpeechRateMenu != null) {
                        mTtsSpeechRateMenu.setEnabled(true);
                    }
                }
            });
        }
    };

    private void updateListView() {

        // Does nothing once the fragment is detached from its activity.
        Activity activity = getActivity();
        if(activity != null) {
            if (mTableName.equals("History")) {

                // Search adapters carry their query, so they are rebuilt with mQuery over a new
                // cursor and set on the list; plain adapters only swap their cursor and notify the
                // list.
                if(mListAdapter instanceof  HistorySearchListAdapter) {
                    mListAdapter = new HistorySearchListAdapter(getActivity(),
                            mDBHelper.selectHistoryRowsBySearch(mQuery,
                                    getSortOrderForHistory()), mQuery);
                    mListViewShowList.setAdapter(mListAdapter);
                } else {
                    mListAdapter.changeCursor(mDBHelper.getAllHistoryTable(getSortOrderForHistory()));
                    mListAdapter.notifyDataSetChanged();
                }

            } else if (mTableName.equals("Starred")) {

                if(mListAdapter instanceof StarredSearchListAdapter) {
                    mListAdapter = new StarredSearchListAdapter(getActivity(),
                            mDBHelper.selectStarredRowsBySearch(mQuery,
                                    getSortOrderForStarred()), mQuery);
                    mListViewShowList.setAdapter(mListAdapter);
                } else {
                    mListAdapter.changeCursor(mDBHelper.getAllStarredTable(getSortOrderForStarred()));
                    mListAdapter.notifyDataSetChanged();
                }
            }

            // An empty table rebuilds the menu so its items get disabled and switches to the empty
            // view; otherwise a results-empty adapter means the search found nothing.
            if (isEmptyListAdapter()) {

                getActivity().invalidateOptionsMenu();
                setContentEmptyView();

            } else {
                if (mListAdapter.isEmpty()) {
                    mNoMatchesLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoMatchesLayout.setVisibility(View.GONE);
                }

                if (mNoMatchesLayout.getVisibility() == View.VISIBLE) {
                    setUseEntireScreen(false);

                } else {
                    // Only the list case restores the normal view, undoing an earlier
                    // setContentEmptyView for tablet and drawer layouts.
                    setUseEntireScreen(true);
                    setContentNoEmptyView();
                }
            }
        }
    }


    /**
     * Matching ignores case: both texts are lowercased to find matches while tags go into the
     * original-case buffer, and after each insertion the lowercased copy is rebuilt and the search
     * resumes 29 characters later. For "abcab" and "ab" the first match is at 0, the next search
     * from 29 finds the second "ab" at 32, giving both occurrences wrapped.
     */
    private String replaceSearchFontColor (String originalText, String searchText) {
        String strBuffer;
        String temp_originalText = originalText.toLowerCase();
        String temp_searchText = searchText.toLowerCase();
        StringBuffer strBuff = new StringBuffer(originalText);
        int mSearchLength = searchText.length();
        int index = 0;
        int htmlTagLength = HTML_TAG_HEADER.length() + HTML_TAG_FOOTER.length();
        while (index >= 0 && index < temp_originalText.length()) {
            index = temp_originalText.indexOf(temp_searchText, index);

            if(index >= 0){
                strBuff.insert(index + mSearchLength, HTML_TAG_FOOTER);
                strBuff.insert(index, HTML_TAG_HEADER);

                strBuffer = strBuff.toString();
                temp_originalText = strBuffer.toLowerCase();

                index += htmlTagLength;
            }
        }
        return strBuff.toString();
    }

    /**
     * Three cases: tablets show the in-fragment no-item view; drawer layouts show its portrait or
     * landscape variant without the comment line; other layouts replace the whole activity content
     * with list_item_empty. Starred switches to the favorites texts, while History keeps the
     * layout's own text.
     */
    private void setContentEmptyView() {

        TranslatorBaseActivity activity = (TranslatorBaseActivity)getActivity();
        if (mSearchMenu != null && isEmptyListAdapter()) {
            mSearchMenu.collapseActionView();
        }

        if(activity.isTablet()) {
            mLayoutShowList.setVisibility(View.GONE);
            mLayoutNoItem.setVisibility(View.VISIBLE);
            mTextNoItem = (TextView)mLayoutNoItem.findViewById(R.id.text_noitem);
            mTextNoItemComment = (TextView)mLayoutNoItem.findViewById(R.id.text_noitem_comment);

            if(mTableName.equals("Starred")){
                mTextNoItem.setText(R.string.no_favorites);
                mTextNoItemComment.setText(R.string.no_favorites_comment);
            }
        } else if (isDrawerMenuLayout()){
            mLayoutShowList.setVisibility(View.GONE);

            View layoutNoItem;
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutNoItem.setVisibility(View.GONE);
                mLayoutNoItemLand.setVisibility(View.VISIBLE);
                layoutNoItem = mLayoutNoItemLand;
            } else {
                mLayoutNoItem.setVisibility(View.VISIBLE);
                mLayoutNoItemLand.setVisibility(View.GONE);
                layoutNoItem = mLayoutNoItem;
            }

            mTextNoItem = (TextView)layoutNoItem.findViewById(R.id.text_noitem);
            mTextNoItemComment = (TextView)layoutNoItem.findViewById(R.id.text_noitem_comment);
            ImageView view = (ImageView)layoutNoItem.findViewById(R.id.image_noitem);
            if(mTableName.equals("Starred")){
                mTextNoItem.setText(R.string.no_favorites);
                mTextNoItemComment.setText(R.string.no_favorites_comment);
            }
            mTextNoItemComment.setVisibility(View.GONE);

        } else {
            // After this the fragment's own views are no longer part of the activity's content.
            getActivity().setContentView(R.layout.list_item_empty);
            mTextNoItem = (TextView)getActivity().findViewById(R.id.text_noitem);
            mTextNoItemComment = (TextView)getActivity().findViewById(R.id.text_noitem_comment);
            if(mTableName.equals("Starred")){
                mTextNoItem.setText(R.string.no_favorites);
                mTextNoItemComment.setText(R.string.no_favorites_comment);
            }
        }
    }

    /**
     * Makes the list visible again; in tablet and drawer layouts the no-item views set by
     * setContentEmptyView are hidden, whichever orientation is current.
     */
    private void setContentNoEmptyView() {

        TranslatorBaseActivity activity = (TranslatorBaseActivity)getActivity();
        if (mSearchMenu != null && isEmptyListAdapter()) {
            mSearchMenu.collapseActionView();
        }
        if(activity.isTablet()) {
            mLayoutShowList.setVisibility(View.VISIBLE);
            mLayoutNoItem.setVisibility(View.GONE);
        } else if (isDrawerMenuLayout()){
            mLayoutShowList.setVisibility(View.VISIBLE);
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutNoItem.setVisibility(View.GONE);
                mLayoutNoItemLand.setVisibility(View.GONE);
            } else {
                mLayoutNoItem.setVisibility(View.GONE);
                mLayoutNoItemLand.setVisibility(View.GONE);
            }
        } else {
            mLayoutShowList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a throwaway adapter over the whole table, ignoring any search, and closes it, so it
     * reports whether the table has rows rather than whether the current results do; each call
     * runs a full-table query.
     */
    private boolean isEmptyListAdapter() {
        BaseListAdapter checkListAdapter = null;
        if (mTableName.equals("History")) {
            checkListAdapter = new HistoryListAdapter(getActivity(), mDBHelper.getAllHistoryTable("_id DESC"));
        } else if (mTableName.equals("Starred")) {
            checkListAdapter = new StarredListAdapter(getActivity(), mDBHelper.getAllStarredTable("_id DESC"));
        }

        boolean isEmpty = ((checkListAdapter != null) ? checkListAdapter.isEmpty() : true);
        if (checkListAdapter != null) {
            checkListAdapter.close();
        }
        return isEmpty;
    }

    /**
     * Sets or clears FLAG_LAYOUT_IN_SCREEN on the activity window: set while the list is shown,
     * cleared while searching or when the search found nothing.
     */
    private void setUseEntireScreen(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            winParams.flags &= ~(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        win.setAttributes(winParams);
    }

    /**
     * Tablets replace the right pane with a SelectFragment carrying the same values as arguments;
     * phones start SelectActivity for a result, and only that path returns deleted ids through
     * onActivityResult. The current search text goes along as search_text.
     */
    private void startSelectActivity(String tableName, int mode, int position) {

        TranslatorBaseActivity activity = (TranslatorBaseActivity)getActivity();
        if(activity.isTablet()) {
            Bundle saveBundle = new Bundle();
            saveBundle.putString("table", tableName);
            saveBundle.putInt("mode", mode);
            saveBundle.putInt("expandable_group_position", position);
            saveBundle.putString("search_text", mQuery);

            SelectFragment fragment = new SelectFragment();
            fragment.setArguments(saveBundle);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.right_frame,fragment);
            ft.commit();
        } else {
            Intent intent = new Intent(getActivity(), SelectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("table", tableName);
            intent.putExtra("mode", mode);
            intent.putExtra("expandable_group_position", position);
            intent.putExtra("search_text", mQuery);
            startActivityForResult(intent, SELECT_ACTIVITY_REQUEST);
        }
    }

    @Override
    public boolean onBackPressed() {

        boolean result = false;

        // The first Back press while speaking only stops speech and reports the press as handled.
        if (mTtsHelper.isSpeaking()) {
            cancelSpeak();
            result = true;
        } else {
            result = super.onBackPressed();
        }

        return result;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // A long press on Menu opens the search field if it is closed and the table has rows.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()
                && !mIsSearchViewExpanded && mSearchMenu != null && !isEmptyListAdapter()) {
            mSearchMenu.expandActionView();
        }
    }

    /**
     * Restores pending deletions in both tables, whichever table this fragment shows.
     */
    private void undoDeleteItems() {
        mDBHelper.undoDeleteHistoryRow();
        mDBHelper.undoDeleteStarredRow();
    }

    /**
     * Commits pending deletions in both tables, whichever table this fragment shows.
     */
    private void deleteItems() {
        mDBHelper.deleteHistoryRow();
        mDBHelper.deleteStarredRow();
    }

    @Override
    public void onUndo(Parcelable token) {
        // Restored rows reappear after the refresh; the menu is rebuilt unless search is open, so
        // item enabling follows the restored rows.
        undoDeleteItems();
        mCheckedList.clear();
        if(mSearchMenu != null && !mSearchMenu.isActionViewExpanded()) {
            getActivity().invalidateOptionsMenu();
        }
        updateListView();
    }

    @Override
    public void onHideUndoBar() {
        // Runs when the undo bar goes away without an undo: the deletions become final and the
        // pending list is emptied so stars show their real state.
        deleteItems();
        mCheckedList.clear();
        updateListView();
    }
}
