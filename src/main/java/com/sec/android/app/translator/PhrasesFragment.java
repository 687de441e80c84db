/*
 * Shows a phrasebook screen made of three parts: a source and target language pair chosen through
 * two dialog buttons, two header rows for category and keyword, and an expandable list of phrases
 * read from SentenceDatabase for the current pair. Category and keyword ids are kept in the
 * default SharedPreferences. refreshLists turns them, or a search query, into a cursor-backed
 * PhraseListAdapter and shows a no-matches layout when that adapter is empty. Listener objects
 * built with a reference to this fragment handle list clicks, search, multi-select and TTS state
 * by calling back into its package-private methods. Speech goes through speak and stopSpeaking,
 * which keep the play button animation and a repeat-tap toggle in step. Selecting and sharing open
 * a select screen, either in the right frame on tablets or as an activity whose result returns
 * through onActivityResult.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SemExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.widget.SemOnMultiSelectedListener;
import com.sec.android.app.translator.log.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Serves as the click listener for both language buttons and as the focus listener for controls
 * inside list rows. The listener fields below are separate classes that receive this fragment and
 * drive list, search and TTS behaviour.
 */
public class PhrasesFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Static, so a single flag is shared by every instance of the fragment; onClick acts only
     * while it is false and sets it to true.
     */
    protected static boolean clicking = false;
    protected SharedPreferences preferences = null;
    protected TranslatorDatabase historyDatabase = null;
    protected SentenceDatabase phraseDatabase = null;
    protected TtsHelper ttsEngine = null;
    protected AlertDialog alertDialog = null;
    protected SemExpandableListView phrasesList;
    protected TextView categoryValue;
    protected TextView keywordValue;
    /**
     * 2000 is the value stopSpeaking restores. speak compares the requested speed and pitch with
     * these fields to decide whether a tap should stop the running playback.
     */
    int ttsSpeed = 2000;
    int ttsPitch = 2000;
    /**
     * Result intent from the select screen, kept only when its selected_type extra was 1; onResume
     * schedules ShareRunnable while it is set.
     */
    Intent selectedIntent;
    PhraseListAdapter phraseAdapter = null;
    /**
     * Positions of the current category and keyword in the name arrays, recomputed at the end of
     * refreshLists; they keep their old value when no name matches.
     */
    int selectedCategoryIndex = 0;
    int selectedKeywordIndex = 0;
    SearchView searchView = null;
    MenuItem selectMenuItem = null;
    private MenuItem searchMenuItem = null;
    String searchText = null;
    /**
     * While true, refreshLists queries every category with searchText, the select menu item is
     * hidden, and back collapses the search instead of leaving.
     */
    boolean searching = false;
    private RelativeLayout noMatchesLayout = null;
    LanguagePreferences languageSettings = null;
    /**
     * Set by onClick before a language dialog opens; while it is true, further language button
     * clicks are ignored.
     */
    private boolean entireScreen = false;
    Context context;
    View categoryHeaderView, keywordHeaderView;
    View separatorView;

    ArrayList pendingItems;

    private ActivityHandler listener = new ActivityHandler(PhrasesFragment.this);
    ImageButton ttsButton = null;

    private TextView sourceLanguageLabel = null;
    private TextView targetLanguageLabel = null;
    private Button sourceLanguageButton;
    private Button targetLanguageButton;
    boolean speaking = false;
    ArrayList expandedPositions;
    private StateListener ttsCallback = new FragmentStateListener(this);

    /**
     * Created once per fragment with a reference to it, so each handler can read and change the
     * fragment's fields.
     */
    private SemExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(
        PhrasesFragment.this);

    SemOnMultiSelectedListener multiSelectListener = new MultiSelectListener(PhrasesFragment.this);
    View.AccessibilityDelegate accessibilityDelegate = new ListAccessibilityDelegate(PhrasesFragment.this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new PhraseLongClickListener(PhrasesFragment.this);
    SemExpandableListView.OnChildClickListener childClickListener =
        new ChildClickListener(PhrasesFragment.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives the activity; both the TTS helper built here and the
        // one rebuilt in speak's recovery path use it.
        context = getActivity().getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ttsEngine = new TtsHelper(context, ttsCallback);
        historyDatabase = new TranslatorDatabase(getActivity());
        phraseDatabase = new SentenceDatabase(getActivity());

        // Prepares the phrase database before any query runs; onResume repeats this whenever it
        // has to rebuild the database object.
        phraseDatabase.checkDatabase();


        // Each stored language is read and passed back into its setter before any view reads the
        // pair.
        languageSettings = new LanguagePreferences(getActivity());
        languageSettings.setSourceLanguage(languageSettings.getSourceLanguage());
        languageSettings.setTargetLanguage(languageSettings.getTargetLanguage());

        TranslatorBaseActivity baseActivity = (TranslatorBaseActivity)getActivity();
        // The action bar gets up navigation and the phrases title only on phones.
        if(baseActivity.isPhone()) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
            getActivity().getActionBar().setTitle(R.string.phrases);
        }
        setHasOptionsMenu(true);
        LogManager.getInstance().addSimpleLog("4000", "1101");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phrases, container, false);

        sourceLanguageButton = (Button) rootView.findViewById(R.id.button_phrases_langugae_source);
        sourceLanguageLabel = (TextView) rootView.findViewById(R.id.text_view_phrases_langugae_source);
        targetLanguageButton = (Button) rootView.findViewById(R.id.button_phrases_langugae_target);
        targetLanguageLabel = (TextView) rootView.findViewById(R.id.text_view_phrases_langugae_target);

        sourceLanguageButton.setOnClickListener(this);
        targetLanguageButton.setOnClickListener(this);
        sourceLanguageLabel.setAccessibilityDelegate(accessibilityDelegate);
        targetLanguageLabel.setAccessibilityDelegate(accessibilityDelegate);
        // Filling the labels can also rewrite the stored pair when the source is empty, or when
        // the target is empty or equal to the source.
        updateLanguageLabels();

        noMatchesLayout = (RelativeLayout)rootView.findViewById(R.id.no_matches_layout);

        phrasesList = (SemExpandableListView)rootView.findViewById(R.id.list_view_Phrases);


        // Lets the star check box and the readout button inside rows take focus; onFocusChange
        // later removes focusability from them.
        phrasesList.setItemsCanFocus(true);
        phrasesList.setOnChildClickListener(childClickListener);
        // The category item click handler receives a DismissListener bound to the same fragment.
        DismissListener dismissListener = new DismissListener(PhrasesFragment.this);
        phrasesList.setOnItemClickListener(new CategoryItemClickListener(PhrasesFragment.this, dismissListener));
        phrasesList.setOnItemLongClickListener(new HeaderLongClickListener(PhrasesFragment.this));
        phrasesList.setOnKeyListener(new KeyNavigationListener(PhrasesFragment.this));
        phrasesList.semSetOnMultiSelectedListener(multiSelectListener);
        phrasesList.setOnGroupClickListener(groupClickListener);
        phrasesList.setLongClickable(true);
        phrasesList.setOnItemLongClickListener(itemLongClickListener);
        // Both headers inflate the same layout, so each header's child views are looked up through
        // that header and not through the root view.
        categoryHeaderView = getActivity().getLayoutInflater().inflate(R.layout.phrases_category_list, null, false);
        keywordHeaderView = getActivity().getLayoutInflater().inflate(R.layout.phrases_category_list, null, false);
        separatorView = getActivity().getLayoutInflater().inflate(R.layout.phrases_separator, null);

        // The headers are meant to go in before any adapter; refreshLists, called at the end of
        // this method, attaches the first one.
        if(phrasesList.getAdapter() != null) {
            Log.e("Translator", "PhrasesFragment :: mListViewPhrases was set adapter before adding headerview");
        }
        phrasesList.addHeaderView(categoryHeaderView);
        phrasesList.addHeaderView(keywordHeaderView);
        // The separator is a third, non-selectable header, so three header positions come before
        // the first phrase group.
        phrasesList.addHeaderView(separatorView, null, /*isSelectable*/false);

        TextView categoryTextView = (TextView)categoryHeaderView.findViewById(R.id.CategoryText);

        categoryValue = (TextView)categoryHeaderView.findViewById(R.id.CategorySpinnerView);


        TextView keywordTextView = (TextView)keywordHeaderView.findViewById(R.id.CategoryText);

        keywordValue = (TextView)keywordHeaderView.findViewById(R.id.CategorySpinnerView);

        // Only the keyword header hides its divider image; the category header keeps its divider.
        ImageView imageView = (ImageView)keywordHeaderView.findViewById(R.id.CategoryDivider);
        imageView.setVisibility(View.GONE);

         categoryTextView.setText(R.string.Category);
        keywordTextView.setText(R.string.Keyword);
        // refreshLists builds phraseAdapter here, and onDestroy relies on that adapter when it
        // closes the cursor.
        refreshLists();

        return rootView;
    }


    public void setEntireScreen(boolean flag) {
        this.entireScreen = flag;
    }

    public boolean isEntireScreen() {
        return entireScreen;
    }

    private boolean helpMode = false;

    protected boolean isHelpMode() {
        return helpMode;
    }

    protected void setHelpMode(boolean isHelpMode) {
        helpMode = isHelpMode;
    }

    /**
     * Returns true when the fragment consumed back, either by stopping speech or by closing
     * search.
     */
    protected boolean onBackPressed() {
        return canHandleBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard stays hidden on resume unless a search is in progress, because the search
        // field needs the keyboard.
        if(getActivity() != null) {
            if(!searching) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }     

        // Re-enables the language buttons that onPause disabled.
        sourceLanguageButton.setClickable(true);
        targetLanguageButton.setClickable(true);

        // Helpers are rebuilt only when missing, so a resume that follows onCreate reuses the
        // instances created there.
        if(ttsEngine == null) {
            ttsEngine = new TtsHelper(getActivity(), ttsCallback);
        }

        if(historyDatabase == null) {
            historyDatabase = new TranslatorDatabase(getActivity());
        }

        if(phraseDatabase == null) {
            phraseDatabase = new SentenceDatabase(getActivity());
            phraseDatabase.checkDatabase();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if(languageSettings == null) {
            languageSettings = new LanguagePreferences(getActivity());
        }
        languageSettings.setSourceLanguage(languageSettings.getSourceLanguage());
        languageSettings.setTargetLanguage(languageSettings.getTargetLanguage());
        logUseEntireScreen(true);

        // A pending share result is handled through ShareRunnable 100 ms after resume, not
        // directly inside onResume.
        if(selectedIntent != null) {
            Handler handler = new Handler();
            handler.postDelayed(new ShareRunnable(PhrasesFragment.this), 100);
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard using the list's window token. It also disables both language buttons
        // so no dialog opens while paused, and stops any speech.
        hideKeyboard(phrasesList);
        sourceLanguageButton.setClickable(false);
        targetLanguageButton.setClickable(false);
        stopSpeaking();
        super.onPause();
    }

    @Override
    public void onStop() {
        // When the fragment in the right frame targets a MainFragment, that fragment receives the
        // current language pair so both screens agree once this one stops.
        FragmentManager fragmentManager = getFragmentManager();

        Fragment rightFrame = fragmentManager.findFragmentById(R.id.right_frame);
        if(rightFrame != null)
        {
            Fragment targeFragment = rightFrame.getTargetFragment();
            if(targeFragment != null && targeFragment instanceof MainFragment)
            {
                MainFragment mainFragment = (MainFragment)targeFragment;
                mainFragment.updateLanguages(getSourceLanguage(), getTargetLanguage());
            }
        }
        
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clears the search state and collapses the action view so that a recreated view starts
        // outside search mode.
        searching = false;
        if(searchMenuItem != null) {
            searchMenuItem.collapseActionView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Speech is stopped before the engine shuts down. The adapter's cursor and both databases
        // are then closed and their fields set to null, which assumes onCreateView has built the
        // adapter.
        stopSpeaking();
        ttsEngine.shutdown();
        phraseAdapter.closeCursor();
        phraseAdapter = null;
        historyDatabase.close();
        historyDatabase = null;
        phraseDatabase.close();
        phraseDatabase = null;

        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Looks the items up on every prepare; searchMenuItem is the one used later by back
        // handling and key handling.
        selectMenuItem = menu.findItem(R.id.menu_select_at_phrase);
        searchMenuItem = menu.findItem(R.id.menu_search_at_phrase);

        if(selectMenuItem != null && searchMenuItem != null) {
            // The select action is hidden while searching, and nothing here makes it visible
            // again.
            if(searching) {
                selectMenuItem.setVisible(false);
            }

            // searchView is assigned in onCreateOptionsMenu; if that has not happened yet, the
            // null pointer is caught and printed.
            try {
                searchView.setQueryHint(getString(R.string.search));
            }
            catch(NullPointerException e) {
                e.printStackTrace();
            }
            // A new expand and collapse listener is attached each time the menu is prepared.
            SearchActionListener searchActionListener = new SearchActionListener(PhrasesFragment.this);
            searchMenuItem.setOnActionExpandListener(searchActionListener);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_phrases, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search_at_phrase);
        // Binds the search view to the activity's searchable configuration and shows it expanded
        // instead of as an icon.
        searchView = (SearchView)searchItem.getActionView();
        SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(false);

        // Typed text goes to SearchQueryListener and focus changes go to HeaderFocusListener; both
        // hold this fragment.
        SearchQueryListener queryListener = new SearchQueryListener(PhrasesFragment.this);
        searchView.setOnQueryTextListener(queryListener);
        HeaderFocusListener queryFocuse = new HeaderFocusListener(PhrasesFragment.this);
        searchView.setOnQueryTextFocusChangeListener(queryFocuse);
        ((TextView) searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null))).setCustomSelectionActionModeCallback(new SelectionActionCallback(PhrasesFragment.this));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Any open search is collapsed before the chosen item is handled.
        if(searchMenuItem != null) {
            searchMenuItem.collapseActionView();
        }

        switch(id) {
        case android.R.id.home: // Navigate back
            stopSpeaking();
            getActivity().onBackPressed();
            break;
        // Select and share open the same select screen, in mode 1, with the cached phrase
        // positions and a scroll offset of 0.
        case R.id.menu_select_at_phrase:
            openSelectScreen("phrases", 1, TranslatorConstants.cachedPhrases, 0);
            break;
        case R.id.menu_share:
            openSelectScreen("phrases", 1, TranslatorConstants.cachedPhrases, 0);
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = -1;
        // A click acts only when both the static clicking flag and entireScreen are false, and
        // every click that gets through sets both. They must be cleared elsewhere before another
        // language dialog can open.
        if(!clicking) {
            clicking = true;
            id = v.getId();
            if(!isEntireScreen()) {
                setEntireScreen(true);
                switch(id) {

                case R.id.button_phrases_langugae_source:
                    stopSpeaking();
                    // newInstance gets 0 for the source button and 1 for the target button; speech
                    // is stopped first in both cases.
                    LanguageDialogFragment languageDialog = LanguageDialogFragment.newInstance(0, false);
                    languageDialog.show(getFragmentManager(), "LanguageDialog");
                    break;
                case R.id.button_phrases_langugae_target:
                    stopSpeaking();
                    languageDialog = LanguageDialogFragment.newInstance(1, false);
                    languageDialog.show(getFragmentManager(), "LanguageDialog");
                    break;                        
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // For the star check box and the readout button: when one loses focus while it is
        // focusable and the list has no selected row, it gives up focus and focusability and
        // redraws, so key navigation no longer lands on it.
        switch(v.getId()) {
        case R.id.check_box_starred_at_listitem:
        case R.id.image_button_readout_at_listitem_child:
            if(!hasFocus && v.isFocusable()) {
                if(phrasesList != null && phrasesList.getSelectedView() == null) {
                    v.clearFocus();
                    v.setFocusable(false);
                    v.postInvalidate();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the request code openSelectScreen passes to startActivityForResult. A result
        // whose selected_type is 1 is kept for onResume, and the menu is rebuilt only when no
        // search text is held.
        if(requestCode == 200) {
            if(resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    if(data.getIntExtra("selected_type", 0) == 1) {
                        selectedIntent = data;
                    }
                }

                if(searchText == null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the indicator placement after a configuration change, using the same values as
        // refreshLists.
        phrasesList.setIndicatorGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        phrasesList.setIndicatorPaddings(
            getResources().getDimensionPixelSize(R.dimen.list_item_indicator_margin_right),
            getResources().getDimensionPixelSize(R.dimen.list_item_indicator_margin_right));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Stores the language and then checks the pair again, which may replace the target.
     */
    public void setSourceLanguage(final String language) {
        languageSettings.setSourceLanguage(language);
        checkLanguagePair();
    }

    public void setTargetLanguage(final String language) {
        languageSettings.setTargetLanguage(language);
        checkLanguagePair();
    }

    protected String getSourceLanguage() {
        String language = null;
        // Unlike getTargetLanguage, this getter recreates the preferences helper when it is
        // missing.
        if(languageSettings == null) {
            languageSettings = new LanguagePreferences(getActivity());
        }
        language = languageSettings.getSourceLanguage();
        // Fallback when nothing is stored: a locale language code equal to one of the three tags
        // is used as it is, zh becomes zh-CN, and anything else becomes en-US.
        if(language.isEmpty()) {
            Locale currentLocale = Locale.getDefault();
            if(currentLocale.getLanguage().equals("ko-KR")
                || currentLocale.getLanguage().equals("en-US")
                || currentLocale.getLanguage().equals("ja-JP")) {
                language = currentLocale.getLanguage();
            }
            else {
                if(currentLocale.getLanguage().equals("zh")) {
                    language = "zh-CN";
                }
                else {
                    language = "en-US";
                }
            }
        }

        // Every result passes through isSupportedLanguage, so an unsupported value is returned as
        // empty and never in its raw form.
        if(!isSupportedLanguage(language)) {
            language = "";
        }

        return language;
    }

    protected String getTargetLanguage() {
        // Returns empty for a missing or unsupported target; updateLanguageLabels treats empty as
        // a cue to pick a target.
        String language = languageSettings.getTargetLanguage();
        if(!isSupportedLanguage(language)) {
            language = "";
        }
        return language;
    }

    protected void hideKeyboard(View view) {
        InputMethodManager manager = null;
        manager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Saved under key_module_category, the same key getCategoryId reads, so refreshLists sees the
     * new id right after saving.
     */
    protected void saveCategoryId(int id) {
        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("key_module_category", id);
        editor.commit();
    }

    protected void saveKeywordId(int id) {
        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("key_module_keyword", id);
        editor.commit();
    }

    /**
     * -1 means no category has been stored yet; refreshLists replaces it with the first domain's
     * id.
     */
    protected int getCategoryId() {
        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        return preferences.getInt("key_module_category", -1);
    }

    /**
     * -1 means no keyword has been stored yet; refreshLists derives and saves one.
     */
    protected int getKeywordId() {
        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        return preferences.getInt("key_module_keyword", -1);
    }

    /**
     * Accepts exactly these eleven tags, compared case-sensitively, and rejects null and empty.
     */
    protected boolean isSupportedLanguage(String language) {
        return language != null && !language.isEmpty()
               && (language.equals("ko-KR")
                   || language.equals("en-US")
                   || language.equals("en-GB")
                   || language.equals("zh-CN")
                   || language.equals("ja-JP")
                   || language.equals("fr-FR")
                   || language.equals("es-ES")
                   || language.equals("de-DE")
                   || language.equals("it-IT")
                   || language.equals("pt-BR")
                   || language.equals("ru-RU"));
    }

    protected void updateLanguageLabels() {
        // An empty source becomes en-US and is stored. If the target is empty or equals the source
        // ignoring case, the first language in getNextLanguage's cycle that differs from the
        // source is stored; for example, source en-US gives zh-CN.
        String sourceLanguage = getSourceLanguage();
        String targetLanguage = getTargetLanguage();
        if(sourceLanguage.isEmpty()) {
            sourceLanguage = "en-US";
            languageSettings.setSourceLanguage("en-US");
        }

        if(targetLanguage.isEmpty() || targetLanguage.equalsIgnoreCase(sourceLanguage)) {
            targetLanguage = getNextLanguage("");
            languageSettings.setTargetLanguage(targetLanguage);
        }

        // Each label shows the display name, and each button's content description puts the input
        // or output language string in front of that name.
        sourceLanguageLabel.setText(languageSettings.toDisplayName(sourceLanguage));
        sourceLanguageButton.setContentDescription(getString(R.string.input_language) + " "
                                                   + languageSettings.toDisplayName(sourceLanguage));
        targetLanguageLabel.setText(languageSettings.toDisplayName(targetLanguage));
        targetLanguageButton.setContentDescription(getString(R.string.output_language) + " "
                                                   + languageSettings.toDisplayName(targetLanguage));
    }

    protected void speak(String language, String text, ImageButton button, int speed, int pitch) {
        // Empty text does nothing. Tapping again with the same speed and pitch while speech is
        // running only stops it, so play acts as a toggle.
        if(!text.isEmpty()) {
            if((ttsSpeed == speed) && (ttsPitch == pitch) && (ttsEngine.isSpeaking())) {
                stopSpeaking();
            }
            else {
                // A -1 from stopping shuts the engine down, shows UnableToPlayDialog and builds a
                // new engine without speaking this text.
                if(stopSpeaking() == -1) {
                    ttsEngine.shutdown();
                    UnableToPlayDialog installingTTS = UnableToPlayDialog.newInstance(getActivity()
                                                                                      .getApplicationContext());
                    installingTTS.show(getFragmentManager(),
                                       "InstallingTTSWarningDialog");
                    ttsEngine = new TtsHelper(context, ttsCallback);
                }
                else {
                    // Remembers the request so a repeat tap can be recognised, and the button so
                    // that stopSpeaking can reset its animation.
                    ttsSpeed = speed;
                    ttsPitch = pitch;
                    ttsButton = button;

                    // Nothing is spoken while the engine is not ready, though the request above
                    // stays recorded.
                    if(ttsEngine.isReady()) {
                        int result = ttsEngine.speak(language, text);

                        // A speak result of -1004 opens DownloadTtsDialog for that language; the
                        // event log entry is written in every case after a speak attempt.
                        if(result == -1004) {
                            DownloadTtsDialog ttsDialog = DownloadTtsDialog.newInstance(getActivity()
                                                                                        .getApplicationContext(),
                                                                                        language);
                            ttsDialog.show(getFragmentManager(),
                                           "DownloadTTSLinkDialog");
                        }
                        LogManager.getInstance().addEventLog("4000", "2174", getSourceLanguage(),
                                                             getTargetLanguage());
                    }
                }
            }
        }
    }

    protected int stopSpeaking() {
        // Returns the engine's stop result only when it was speaking, and 0 otherwise.
        int result = 0;
        if(ttsEngine != null) {
            if(ttsEngine.isSpeaking()) {
                result = ttsEngine.stopSpeaking();
                // Resetting speed and pitch to 2000 and restoring the button icon lets the
                // repeat-tap test in speak start fresh.
                ttsSpeed = 2000;
                ttsPitch = 2000;
                if(ttsButton != null) {
                    stopTtsAnimation(ttsButton);
                }
            }
            // playSilence runs whenever an engine exists, and speaking is cleared even when there
            // is no engine.
            ttsEngine.playSilence();
        }
        speaking = false;
        return result;
    }

    protected boolean canSwitchLanguage() {
        return false;
    }

    /**
     * Falls back to the alphabetically first supported target language
     * when the current source/target pair is not supported.
     */
    protected void checkLanguagePair() {
        // A source of unknown skips the check. Rows from getLanguages are read as source and
        // target pairs, and a matching row leaves everything unchanged. Otherwise a toast asks for
        // the output language again, the targets offered for this source are collected as display
        // names and sorted, and the first is converted back to a code. For example, the names
        // Japanese and English sort to English. setTargetLanguage then runs this check again on
        // the new pair.
        String sourceLanguage = getSourceLanguage();
        String targetLanguage = getTargetLanguage();
        
        if(sourceLanguage.equals("unknown")) {
            return;
        }

        // This local helper shadows the field for the rest of the method.
        LanguagePreferences languageSettings = new LanguagePreferences(getActivity());
        String[][] languages = languageSettings.getLanguages();
        for(int i = 0; i < languages.length; ++i) {
            String[] languagePair = languages[i];
            if(languagePair[0].equals(sourceLanguage)
               && languagePair[1].equals(targetLanguage)) {
                return;
            }
        }

        Toast toast = Toast.makeText(getActivity(),
                                     getString(R.string.error_message_set_output_language_again),
                                     Toast.LENGTH_LONG);
        toast.show();

        ArrayList<String> availableLanguages = new ArrayList<String>();
        for(int i = 0; i < languages.length; ++i) {
            String[] languagePair = languages[i];
            if(languagePair[0].equals(sourceLanguage)) {
                String availableLanguage = languageSettings.toDisplayName(languagePair[1]);
                availableLanguages.add(availableLanguage);
            }
        }

        String[] languagesArray = new String[availableLanguages.size()];
        availableLanguages.toArray(languagesArray);
        Arrays.sort(languagesArray);
        setTargetLanguage(languageSettings.toLanguageCode(languagesArray[0]));
    }

    /**
     * Returns the language following the given one in a fixed cycle,
     * skipping the current source language.
     */
    private String getNextLanguage(String language) {
        // The cycle order is en-US, zh-CN, ja-JP, ko-KR, fr-FR, es-ES, de-DE, it-IT. When the next
        // step equals the source language, the method recurses to skip it, except from de-DE with
        // source it-IT, which wraps to en-US. Any input outside the chain, it-IT included, returns
        // empty.
        String nextLanguage = "";

        if(language != null && !language.isEmpty()) {
            if(language.equals("en-US")) {
                nextLanguage = "zh-CN";
                if(getSourceLanguage().equals("zh-CN")) {
                    nextLanguage = getNextLanguage("zh-CN");
                }
            }
            else if(language.equals("zh-CN")) {
                nextLanguage = "ja-JP";
                if(getSourceLanguage().equals("ja-JP")) {
                    nextLanguage = getNextLanguage("ja-JP");
                }
            }
            else if(language.equals("ja-JP")) {
                nextLanguage = "ko-KR";
                if(getSourceLanguage().equals("ko-KR")) {
                    nextLanguage = getNextLanguage("ko-KR");
                }
            }
            else if(language.equals("ko-KR")) {
                nextLanguage = "fr-FR";
                if(getSourceLanguage().equals("fr-FR")) {
                    nextLanguage = getNextLanguage("fr-FR");
                }
            }
            else if(language.equals("fr-FR")) {
                nextLanguage = "es-ES";
                if(getSourceLanguage().equals("es-ES")) {
                    nextLanguage = getNextLanguage("es-ES");
                }
            }
            else if(language.equals("es-ES")) {
                nextLanguage = "de-DE";
                if(getSourceLanguage().equals("de-DE")) {
                    nextLanguage = getNextLanguage("de-DE");
                }
            }
            else if(language.equals("de-DE")) {
                nextLanguage = "it-IT";
                if(getSourceLanguage().equals("it-IT")) {
                    nextLanguage = "en-US";
                }
            }
        }
        else {
            // Null or empty input starts at en-US. Example: with source en-US, en-US is skipped
            // and the recursive call returns zh-CN.
            nextLanguage = "en-US";
            if(getSourceLanguage().equals("en-US")) {
                nextLanguage = getNextLanguage("en-US");
            }
        }
        return nextLanguage;
    }

    /**
     * Wraps every case-insensitive occurrence of the word in a colored font tag.
     */
    String highlightMatches(String value, String highlightWord) {
        // Matching runs on a lowercased copy, but the tags go into a buffer built from the
        // original, so the matched text keeps its case.
        StringBuffer buffer = null;
        int start = 0, end = 0;
        int highlightWordLength = highlightWord.length();
        String colorBegin = "<font color=\"#0070d2\">";
        String colorEnd = "</font>";
        int colorBeginLength = colorBegin.length();
        int colorEndLength = colorEnd.length();
        String lowerValue = value.toLowerCase();
        highlightWord = highlightWord.toLowerCase();
        buffer = new StringBuffer(value);

        while(start >= 0 && start < lowerValue.length()) {
            start = lowerValue.indexOf(highlightWord, start);
            if(start >= 0) {
                end = start + highlightWordLength;
                // The closing tag is inserted first, at end, so that start still points at the
                // match when the opening tag goes in.
                buffer.insert(end, colorEnd);
                buffer.insert(start, colorBegin);
                // The lowered copy is rebuilt from the buffer after each insert so that its
                // indexes match the tagged text.
                lowerValue = buffer.toString();
                lowerValue = lowerValue.toLowerCase();
                // The next search resumes 29 characters (22 for the opening tag, 7 for the closing
                // one) past the old start. Example: with 'Hi hi' and 'hi', the first match is at
                // 0, the buffer becomes the tag, 'Hi', the closing tag and ' hi', and the search
                // from 29 finds the second match at 32.
                start += (colorBeginLength + colorEndLength);
            }
        }
        return buffer.toString();
    }

    /**
     * Reads domains for the device locale's language and takes column 1 of the first row as the
     * category id. Returns -1 when there is no database or no row, and closes any cursor it
     * opened.
     */
    private int getFirstCategoryId() {
        int categoryId = -1;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            Cursor cursor = phraseDatabase.getDomains(language);

            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                categoryId = cursor.getInt(1);
            }

            if(cursor != null) {
                cursor.close();
            }
        }
        return categoryId;
    }

    /**
     * Walks the rows up to the requested position; a negative index or one past the last row
     * leaves -1.
     */
    int getCategoryIdAt(int index) {
        int categoryId = -1;
        Cursor cursor = null;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            cursor = phraseDatabase.getDomains(language);

            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for(int i = 0; i < cursor.getCount(); ++i) {
                    if(i == index) {
                        categoryId = cursor.getInt(1);
                        break;
                    }

                    cursor.moveToNext();
                }
            }
        }

        if(cursor != null) {
            cursor.close();
        }
        return categoryId;
    }

    /**
     * Scans the domain rows for one whose column 1 equals the id and returns its column 2, or null
     * when no row matches.
     */
    private String getCategoryName(int categoryId) {
        String category = null;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            Cursor cursor = phraseDatabase.getDomains(language);

            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if(cursor.getInt(1) == categoryId) {
                        category = cursor.getString(2);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            if(cursor != null) {
                cursor.close();
            }
        }

        return category;
    }

    /**
     * Names come from column 3 of the category's subdomain rows in cursor order, so index i
     * matches getKeywordIdAt(categoryId, i); returns null when there are no rows.
     */
    final String[] getKeywordsForCategory(int categoryId) {
        String[] keywords = null;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            Cursor cursor = phraseDatabase.getSubdomains(categoryId, language);

            if(cursor != null && cursor.getCount() > 0) {
                keywords = new String[cursor.getCount()];
                cursor.moveToFirst();
                for(int i = 0; i < cursor.getCount(); ++i) {
                    keywords[i] = cursor.getString(3);
                    cursor.moveToNext();
                }
            }

            if(cursor != null) {
                cursor.close();
            }
        }
        return keywords;
    }

    /**
     * Walks the subdomain rows to the given position and returns column 1 there, or -1 when the
     * index is out of range.
     */
    int getKeywordIdAt(int categoryId, int index) {
        int keywordId = -1;
        Cursor cursor = null;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            cursor = phraseDatabase.getSubdomains(categoryId, language);

            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for(int i = 0; i < cursor.getCount(); ++i) {
                    if(i == index) {
                        keywordId = cursor.getInt(1);
                        break;
                    }

                    cursor.moveToNext();
                }
            }
        }

        if(cursor != null) {
            cursor.close();
        }

        return keywordId;
    }

    /**
     * Names come from column 2 in the same order getCategoryIdAt walks, so an index into this
     * array maps back to an id.
     */
    final String[] getCategoryNames() {
        String[] categories = null;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            Cursor cursor = phraseDatabase.getDomains(language);

            if(cursor != null && cursor.getCount() > 0) {
                categories = new String[cursor.getCount()];
                cursor.moveToFirst();
                for(int i = 0; i < cursor.getCount(); ++i) {
                    categories[i] = cursor.getString(2);
                    cursor.moveToNext();
                }
            }

            if(cursor != null) {
                cursor.close();
            }
        }

        return categories;
    }

    /**
     * Queries subdomains using the given id and returns column 1 of the first row whose column 2
     * equals that id, or -1 when no row matches.
     */
    private int getCategoryIdForKeyword(int keywordId) {
        int categoryId = -1;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            Cursor cursor = phraseDatabase.getSubdomains(keywordId, language);

            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if(cursor.getInt(2) == keywordId) {
                        categoryId = cursor.getInt(1);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            if(cursor != null) {
                cursor.close();
            }
        }
        return categoryId;
    }

    /**
     * Returns column 3 of the subdomain row whose column 1 equals keywordId, or null when no row
     * matches.
     */
    private String getKeywordName(int categoryId, int keywordId) {
        String keyword = null;
        if(phraseDatabase != null) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            Cursor cursor = phraseDatabase.getSubdomains(categoryId, language);

            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if(cursor.getInt(1) == keywordId) {
                        keyword = cursor.getString(3);
                        break;
                    }
                }while(cursor.moveToNext());
            }

            if(cursor != null) {
                cursor.close();
            }
        }
        return keyword;
    }

    /**
     * Phrases for the current language pair; refreshLists passes -1 for both ids, together with
     * the search text, while searching.
     */
    private Cursor queryPhrases(int categoryId, int keywordId, String searchText) {
        Cursor cursor = null;
        if(phraseDatabase != null) {
            cursor = phraseDatabase.getPhrasesByDomain(categoryId, keywordId, getSourceLanguage(),
                                                       getTargetLanguage(), searchText);
        }

        return cursor;
    }

    final void refreshLists() {
        // Does nothing without an attached activity. A missing stored category becomes the first
        // domain's id. A missing keyword comes from getCategoryIdForKeyword applied to that
        // category id. Both are saved.
        if(getActivity() != null) {
            int categoryId = getCategoryId();
            int keywordId = getKeywordId();
            if(categoryId == -1) {
                categoryId = getFirstCategoryId();
                saveCategoryId(categoryId);
            }

            if(keywordId == -1) {
                keywordId = getCategoryIdForKeyword(categoryId);
                saveKeywordId(keywordId);
            }

            // The headers are filled from the ids read again from preferences, so they show the
            // values just saved.
            categoryValue.setText(getCategoryName(getCategoryId()));
            keywordValue.setText(getKeywordName(getCategoryId(), getKeywordId()));

            // The content descriptions call getString, which needs the fragment to be attached.
            if(isAdded()) {
                categoryHeaderView.setContentDescription(getString(R.string.Category) + " "
                                                         + categoryValue.getText().toString() + " "
                                                         + getString(R.string.list));

                keywordHeaderView.setContentDescription(getString(R.string.Keyword) + " "
                                                        + keywordValue.getText().toString() + " "
                                                        + getString(R.string.list));
            }
            if(phrasesList != null) {
                // A new adapter with a new cursor is created on every refresh.
                if(searching) {
                    phraseAdapter = new PhraseListAdapter(this, getActivity(),
                        queryPhrases(-1, -1, searchText));

                }
                else {
                        phraseAdapter = new PhraseListAdapter(this, getActivity(),
                                                              queryPhrases(categoryId, keywordId,
                                                                           null));
                }

                phrasesList.setIndicatorGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                phrasesList.setIndicatorPaddings(
                    getResources().getDimensionPixelSize(R.dimen.list_item_indicator_margin_right),
                    getResources().getDimensionPixelSize(R.dimen.list_item_indicator_margin_right));
                phrasesList.setAdapter(phraseAdapter);

                // An empty adapter shows noMatchesLayout; a list with phrases hides it.
                if(phraseAdapter.isEmpty()) {
                    noMatchesLayout.setVisibility(View.VISIBLE);
                }
                else {
                    noMatchesLayout.setVisibility(View.GONE);
                }

                if(noMatchesLayout.getVisibility() == View.VISIBLE) {
                    logUseEntireScreen(false);
                }
                else {
                    logUseEntireScreen(true);
                }
            }

            // Recomputes selectedCategoryIndex, and selectedKeywordIndex below, by name equality,
            // querying the name again on every pass.
            String[] categories = getCategoryNames();
            if(categories != null) {
                for(int i = 0; i < categories.length; ++i) {
                    if(categories[i].equals(getCategoryName(getCategoryId()))) {
                        selectedCategoryIndex = i;
                        break;
                    }
                }
            }

            String[] keywords = getKeywordsForCategory(getCategoryId());
            if(keywords != null) {
                for(int i = 0; i < keywords.length; ++i) {
                    if(keywords[i].equals(getKeywordName(getCategoryId(), getKeywordId()))) {
                        selectedKeywordIndex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only writes a log line with the flag; it changes no state.
     */
    private void logUseEntireScreen(boolean flag) {
        Log.w("Translator", "PhrasesFramgnet : setUseEntireScreen " + flag);
    }

    /**
     * Shows the selection screen in the right frame on tablets, otherwise as a separate activity.
     */
    void openSelectScreen(String module, int mode, ArrayList expandedPositions, int selectedPositionY) {

        // Both routes carry the same data: table name, mode, language pair, stored category and
        // keyword ids, expanded groups and scroll offset. search_text is added only while
        // historyDatabase reports that the starred list is not full.
        TranslatorBaseActivity baseActivity = (TranslatorBaseActivity)getActivity();
        if(baseActivity != null && baseActivity.isTablet()) {
            Bundle bundle = new Bundle();

            bundle.putString("table", module);
            bundle.putInt("mode", mode);
            bundle.putString("source_language", getSourceLanguage());
            bundle.putString("target_language", getTargetLanguage());
            bundle.putInt("category_id", getCategoryId());
            bundle.putInt("keyword_id", getKeywordId());

            // The raw list is stored as an integer list, so its elements must be Integers.
            bundle.putIntegerArrayList("expandable_group_position", expandedPositions);
            bundle.putInt("selected_position_y", selectedPositionY);
            if(!historyDatabase.isStarredFull()) {
                bundle.putString("search_text", searchText);
            }

            SelectFragment selectFragment = new SelectFragment();
            selectFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = 
                                getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.right_frame, selectFragment);
            // Lets the fragment replacement go through even after the activity has saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            // Phone path: SelectActivity is started with from_max set and request code 200, the
            // code that onActivityResult checks.
            Intent intent = new Intent(getActivity(), SelectActivity.class);

            intent.putExtra("table", module);
            intent.putExtra("mode", mode);
            intent.putExtra("source_language", getSourceLanguage());
            intent.putExtra("target_language", getTargetLanguage());
            intent.putExtra("category_id", getCategoryId());
            intent.putExtra("keyword_id", getKeywordId());
            intent.putExtra("from_max", true);

            intent.putExtra("expandable_group_position", expandedPositions);
            intent.putExtra("selected_position_y", selectedPositionY);
            if(!historyDatabase.isStarredFull()) {
                intent.putExtra("search_text", searchText);
            }

            startActivityForResult(intent, 200);
            getActivity().overridePendingTransition(R.anim.activity_select_fade_in, R.anim.activity_select_fade_out);
        }
    }

    @Override
    public boolean canHandleBack() {
        // Back first stops speech, or else closes an open search, and in either case reports back
        // as handled; only otherwise is the base class asked.
        boolean back = true;
        if(speaking) {
            stopSpeaking();
        }
        else if(searching) {
            searchMenuItem.collapseActionView();
            searching = false;
        }
        else {
            back = super.canHandleBack();
        }
        return back;
    }

    @Override
    public void onKeyUpEvent(int keyCode, KeyEvent event) {
        // A long-pressed menu key or the search key opens the search action view when no search is
        // already open.
        if(keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress() && !searching && searchMenuItem != null) {
            searchMenuItem.expandActionView();
            return;
        }

        if(keyCode == KeyEvent.KEYCODE_SEARCH && !searching && searchMenuItem != null) {
            searchMenuItem.expandActionView();
            return;
        }
   }

    public void setSearchQuery(StringBuilder stringBuilder) {
        // The query is set only while the search view is expanded; false means it is not
        // submitted.
        if(searchView != null && !searchView.isIconified()) {
            if(stringBuilder != null) {
                searchView.setQuery(stringBuilder.toString(), false);
                searchView.requestFocus();
            }
        }
    }

    public void startTtsAnimation(ImageButton imageButton) {
        if(imageButton != null) {
            // A running animation is stopped and the icon reset before the animated drawable is
            // set and started.
            stopTtsAnimation(imageButton);
            imageButton.setImageResource(R.drawable.animation_tts);

            Drawable animDrawable = imageButton.getDrawable();
            if(animDrawable != null && animDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable)animDrawable).start();
            }
        }
    }

    /**
     * Stops a running animation and always restores the static play icon.
     */
    public void stopTtsAnimation(ImageButton imageButton) {
        if(imageButton != null) {
            Drawable animDrawable = imageButton.getDrawable();
            if(animDrawable != null && animDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable)animDrawable;
                if(animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
            imageButton.setImageResource(R.drawable.translator_btn_tts_03);
        }
    } 	

   public void returnResult(String sourceLanguage, String sourceText, String targetLanguage, String targetText) {

       // Sends the phrase pair directly to the target fragment's onActivityResult with its request
       // code and RESULT_OK, then pops the back stack; a target fragment must have been set.
       Intent intent = new Intent();
       intent.putExtra("source_language", sourceLanguage);
       intent.putExtra("source_text", sourceText);
       intent.putExtra("target_language", targetLanguage);
       intent.putExtra("target_text", targetText);
       getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

       getFragmentManager().popBackStack();

  }

    @Override
    protected void onContentReady() {
        // Speech is stopped whenever the base class reports that content is ready.
        super.onContentReady();
        stopSpeaking();
    }
}
