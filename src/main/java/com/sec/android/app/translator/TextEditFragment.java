/*
 * Edits the text for one side of a translation pair, offers suggestions drawn from two databases,
 * and hands the result back to the fragment that opened it. onCreate reads the arguments and fills
 * a filterable adapter; onCreateView wires the input and buttons to listener objects that reach
 * back into this fragment's package-visible fields. Each edit goes through TypeTextWatcher to
 * updateSuggestions. The translate and back paths end in returnResult or finishWithResult, which
 * call the target fragment's onActivityResult and then pop the back stack. The keyboard is shown
 * on start and resume and hidden on pause and destroy.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sec.android.app.translator.adapter.SearchableArrayAdapter;
import com.sec.android.app.translator.dialog.CodeLabel;

import java.util.ArrayList;
import java.util.HashSet;

public class TextEditFragment extends BaseFragment {    
    protected String text;
    /**
     * When this is 200 the edited language is sourceLanguage, otherwise targetLanguage; every
     * result sends it back.
     */
    protected int direction;
    protected String transitionName;
    protected EditText textInput;
    protected ImageButton deleteButton;
    protected ImageButton translateButton;
    protected String sourceLanguage;
    protected String targetLanguage;
    protected String currentLanguage;
    protected ListView suggestionList;
    /**
     * CodeLabel items filled once by loadSuggestions: code 0 for rows from TranslatorDatabase, 1
     * for rows from SentenceDatabase.
     */
    protected ArrayList suggestions;
    protected SearchableArrayAdapter suggestionAdapter;
    protected LanguagePreferences languageHelper;
    protected SentenceDatabase dbHelper;
    /**
     * Texts taken from the sentence database; TranslateClickListener checks the input against this
     * set to decide whether a stored translation can be returned.
     */
    protected HashSet translatedTexts;
    protected Animation growAnimation;
    /**
     * The listeners are built with the fragment, so they exist before onCreateView attaches them,
     * and each keeps a reference back to this fragment.
     */
    protected TextWatcher textWatcher = new TypeTextWatcher(this);
    protected AdapterView.OnItemClickListener itemClickListener = new SuggestionClickListener(this);
    protected View.OnClickListener clearClickListener = new ClearClickListener(this);
    protected View.OnClickListener translateClickListener = new TranslateClickListener(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments must have been set before creation; with none, the lookups below throw.
        Bundle args = getArguments();
        sourceLanguage = args.getString("source_language");
        targetLanguage = args.getString("target_language");
        text = args.getString("type_text");
        direction = args.getInt("direction");
        transitionName = args.getString("transition_name_edit_text");
        // Must run after direction and both languages are read, because getCurrentLanguage picks
        // between them and loadSuggestions and the input hint depend on its result.
        currentLanguage = getCurrentLanguage();
        suggestions = new ArrayList();
        translatedTexts = new HashSet();
        languageHelper = new LanguagePreferences(getActivity());
        // Fills the list before the adapter wraps it, so the first filter runs over the full set.
        loadSuggestions();
        suggestionAdapter = new SearchableArrayAdapter(getActivity(), R.layout.list_item_suggestion,R.id.text_view_suggestion, suggestions);
        // Filters by the incoming text so the list opens already narrowed to it.
        suggestionAdapter.getFilter().filter(text);
        growAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_grow);
        setHasOptionsMenu(true);  // Enable options menu for back navigation
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        textInput = (EditText) view.findViewById(R.id.edit_text_type);
        suggestionList = (ListView) view.findViewById(R.id.list_view_suggestions);
        deleteButton = (ImageButton) view.findViewById(R.id.image_button_delete);
        translateButton = (ImageButton) view.findViewById(R.id.image_button_translate);
        textInput.addTextChangedListener(textWatcher);
        textInput.setShowSoftInputOnFocus(true);
        // The watcher is attached first, so setting the initial text also filters the suggestions
        // and sets the button visibility.
        textInput.setText(text);
        textInput.setHint(languageHelper.toDisplayName(currentLanguage));
        // For a language missing from toLanguageCode's table, the option reads
        // "defaultLanguage=null".
        textInput.setPrivateImeOptions("defaultLanguage=" + toLanguageCode(currentLanguage));
        textInput.setFilters(new InputFilter[]{new TextEditLengthFilter(this, 4096)});
        textInput.setCustomSelectionActionModeCallback(new SelectionModeCallback(this));
        // Restarts input so the input method reads the private options just set.
        restartInput(textInput);
        suggestionList.setOnItemClickListener(itemClickListener);
        suggestionList.setAdapter(suggestionAdapter);
        deleteButton.setOnClickListener(clearClickListener);
        translateButton.setOnClickListener(translateClickListener);
        return view;
    }

    @Override
    public void onStart() {
        showKeyboard(textInput);  // Show keyboard when fragment starts
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            android.view.Window window = activity.getWindow();
            if (window != null) {
                // STATE_ALWAYS_VISIBLE ensures keyboard shows when window gains focus
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            }
        }
        // Focus is requested after the soft input mode is set, so the keyboard comes up with the
        // focused field.
        textInput.requestFocus();
    }
    
    @Override
    public void onPause() {
        hideKeyboard(textInput);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // dbHelper stays open from loadSuggestions until now because TranslateClickListener
        // queries it while the fragment is alive.
        if (dbHelper != null)
            dbHelper.close();
        hideKeyboard(textInput);
        Activity activity = getActivity();
        if (activity != null) {
            android.view.Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the configuration reports the keyboard hidden, the editor closes and returns the
        // typed text with is_translated false.
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
            finishWithResult(false);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle back navigation (same as physical back button)
                finishWithResult(false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean canHandleBack() {
        // Return the typed text to the target fragment
        finishWithResult(false);
        return true;
    }

    /**
     * Merges suggestions from both databases, dropping duplicates with existingItems so that the
     * first source wins. For example, if "hello" appears in both, it is added once with code 0 and
     * does not enter translatedTexts. Only the translator database is closed here; dbHelper stays
     * open for later phrase lookups.
     */
    private void loadSuggestions() {
        dbHelper = new SentenceDatabase(getActivity());
        TranslatorDatabase tdb = new TranslatorDatabase(getActivity());
        dbHelper.checkDatabase();
        Cursor suggestionsCursor = tdb.searchSuggestions(currentLanguage);
        Cursor dbCursor = dbHelper.getSuggestions(currentLanguage);
        HashSet existingItems = new HashSet();

        // Add suggestions from translator database
        if (suggestionsCursor != null) {
            while (suggestionsCursor.moveToNext()) {
                String suggestion = suggestionsCursor.getString(suggestionsCursor.getColumnIndex("suggestion_text"));
                if (!existingItems.contains(suggestion)) {
                    existingItems.add(suggestion);
                    CodeLabel item = new CodeLabel(0, suggestion);
                    suggestions.add(item);
                }
            }
            suggestionsCursor.close();
        }
        
        // Add suggestions from sentence database
        if (dbCursor != null) {
            while (dbCursor.moveToNext()) {
                String suggestion = dbCursor.getString(dbCursor.getColumnIndex("suggestion_text"));
                if (!existingItems.contains(suggestion)) {
                    existingItems.add(suggestion);
                    CodeLabel item = new CodeLabel(1, suggestion);
                    suggestions.add(item);
                    translatedTexts.add(suggestion);
                }
            }
            dbCursor.close();
        }
        tdb.close();
    }
    
    /**
     * direction 200 selects sourceLanguage; any other value selects targetLanguage.
     * getOtherLanguage returns the opposite one.
     */
    final String getCurrentLanguage() {
        return direction == 200 ? sourceLanguage : targetLanguage;
    }
    
    final String getOtherLanguage() {
        return direction == 200 ? targetLanguage : sourceLanguage;
    }

    /**
     * Focus is requested before showSoftInput so the implicit request targets this view.
     */
    protected void showKeyboard(View targetView) {
        targetView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
    }
    
    protected void hideKeyboard(View targetView) {
        targetView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }
    
    /**
     * Filters the adapter and records the query for it, then posts a data refresh on the UI
     * thread; with a null filter text, or while detached from an activity, no refresh is posted.
     */
    protected void updateSuggestions(String filterText) {
        suggestionAdapter.getFilter().filter(filterText);
        suggestionAdapter.setQuery(filterText);
        if (filterText != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new AdapterRefreshRunnable(this));
            }
        }
    }
    
    /**
     * Reports RESULT_OK with both languages and texts to the target fragment, which must have been
     * set, then pops this fragment off the back stack. The new transaction carries no operations
     * and is committed while allowing state loss.
     */
    public void returnResult(String sourceLang, String sourceText, String targetLang, String targetText) {
        Intent result = new Intent();
        result.putExtra("source_language", sourceLang);
        result.putExtra("source_text", sourceText);
        result.putExtra("target_language", targetLang);
        result.putExtra("target_text", targetText);
        result.putExtra("direction", direction);
        
        Fragment targetFragment = getTargetFragment();
        targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
    }
    
    /**
     * Reports RESULT_CANCELED with the typed text, the direction, the isTranslate flag and the
     * input's vertical scroll, then pops the back stack. It reports a cancel even when isTranslate
     * is true, so the receiver must tell the two paths apart by is_translated.
     */
    public void finishWithResult(boolean isTranslate) {
        Intent result = new Intent();
        result.putExtra("type_text", textInput.getText().toString());
        result.putExtra("direction", direction);
        result.putExtra("is_translated", isTranslate);
        result.putExtra("selected_position_y", textInput.getScrollY());
        
        Fragment targetFragment = getTargetFragment();
        targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, result);
        
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
            FragmentTransaction ft = fm.beginTransaction();
            if (ft != null) {
                ft.commitAllowingStateLoss();
            }
        }
    }
    
    /**
     * Maps locale tags to the input-method language form: "ko-KR" gives "ko" and "en-US" gives
     * "en_US". An unlisted tag returns null, and a null tag throws.
     */
    public String toLanguageCode(String langCode) {
        if (langCode.equals("ko-KR")) return "ko";
        if (langCode.equals("en-US")) return "en_US";
        if (langCode.equals("en-GB")) return "en_GB";
        if (langCode.equals("zh-CN")) return "zh_CN";
        if (langCode.equals("ja-JP")) return "ja";
        if (langCode.equals("fr-FR")) return "fr_FR";
        if (langCode.equals("es-ES")) return "es_ES";
        if (langCode.equals("de-DE")) return "de";
        if (langCode.equals("it-IT")) return "it";
        if (langCode.equals("pt-BR")) return "pt_BR";
        if (langCode.equals("ru-RU")) return "ru";
        return null;
    }
    
    protected void restartInput(View view) {
        // Any exception is swallowed, including one from getActivity returning null, so a failed
        // restart leaves the input unchanged.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.restartInput(view);
            }
        } catch (Exception e) {
        }
    }
}
