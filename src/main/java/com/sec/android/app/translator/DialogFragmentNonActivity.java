/*
 * Runs a translation panel that another app opens through an intent, to translate text, read it
 * aloud and hand a result back. onCreateView inflates the layout, and initialize then calls
 * bindViews, processIntent and onSpeakStateChanged in that order. processIntent takes languages,
 * text and routing flags from the intent extras or from a content-provider row, and those flags
 * are later read by closeTranslator, handleNewIntent and sendResult. Translation outcomes arrive
 * in onTranslateResult and onTranslateStateChanged, which fill one panel, slide the content in the
 * first time and refresh the buttons through onSpeakStateChanged. sendResult and closeTranslator
 * report back to the caller by a broadcast, a provider update or the activity result.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.content.clipboard.SemClipboardManager;
import com.samsung.android.content.clipboard.data.SemTextClipData;
import com.sec.android.app.graphics.SearchItem;
import com.sec.android.app.translator.dialog.NetworkErrorListener;
import com.sec.android.app.translator.dialog.PermissionDialog;
import com.sec.android.app.translator.dialog.PermissionDialogListener;
import com.sec.android.app.translator.dialog.PermissionUtils;
import com.sec.android.app.translator.log.LogManager;

import java.util.Locale;

/**
 * emptyView and contentPanel start INVISIBLE and become VISIBLE together when the first result or
 * failure arrives. Several methods treat "neither visible" as "nothing shown yet" and use it to
 * decide whether to play the entry animations or to close outright.
 */
public class DialogFragmentNonActivity extends BaseTranslateFragment implements View.OnClickListener {

    protected Button statusBarExpandButton;
    protected FrameLayout sourceTextPanel, targetTextPanel;
    protected Button sourceLanguageButton, targetLanguageButton;
    protected ImageButton sourceReadoutButton;
    protected ImageButton targetReadoutButton;
    protected ImageButton copyTargetButton;
    protected CustomEditText sourceEditText, targetEditText;
    protected Button replaceButton;
    protected LinearLayout replaceButtonLayout;

    protected WebView sourceWebView;
    protected WebView targetWebView;

    public FrameLayout emptyView;
    protected LinearLayout contentPanel;
    public CustomRelativeLayout rootLayout;
    protected RelativeLayout sourceContainer, targetContainer;
    protected Animation emptyViewCreateAnimation;
    protected Animation emptyViewFinishAnimation;
    protected Animation contentCreateAnimation;
    protected Animation contentFinishAnimation;

    /**
     * One instance serves as the Interpolator for both the content create and the content finish
     * animation.
     */
    protected SearchItem interpolator;
    /**
     * isProcessText is true only when the intent action is ACTION_PROCESS_TEXT on API 23 or later.
     * isEditable is the inverse of that intent's read-only extra and decides between the "input"
     * and "viewer" modes.
     */
    protected boolean isProcessText = false;
    protected boolean isEditable = false;
    /**
     * Set and cleared by setPanelHighlight and onTranslateResult. The expand button reports
     * is_translated only when the target flag is set and the source flag is not, and
     * onSpeakStateChanged reads both while speech is active.
     */
    protected boolean sourceResultShown = false;
    protected boolean targetResultShown = false;
    /**
     * Read only by animateClose. While it is true, closing skips the finish animations and closes
     * at once.
     */
    protected boolean isTransitioning = false;
    protected boolean doNotUseSelectResultDialog;
    protected boolean getAlwaysSourceAndTargetText;
    /**
     * "viewer", "input", or whatever the intent's "mode" extra holds (possibly null). It controls
     * the replace button, the hints, and whether readout buttons appear when hosted with the
     * default fragment.
     */
    protected String mode;
    /**
     * Taken from the "caller" extra. It names the package that result broadcasts are limited to,
     * and handleNewIntent compares it with the caller of the next intent.
     */
    protected String callerName;
    /**
     * Set once a result or cancel broadcast has gone out, so closeTranslator does not follow a
     * delivered result with a cancel.
     */
    protected boolean resultSent;

    /**
     * Checked on every resume. When true, the translation runs if the phone permissions are
     * granted and the panel closes otherwise.
     */
    protected boolean pendingPermissionCheck = false;

    protected AnimationDrawable ttsSourceAnimation;
    protected AnimationDrawable ttsTargetAnimation;
    /**
     * Set when the user hands the texts to MainActivity. onDestroy then skips the log-manager
     * deregistration.
     */
    protected boolean expandedToMain = false;

    /**
     * Each of these helpers is built with this fragment, so their callbacks act on its views and
     * fields.
     */
    protected PermissionDialogListener permissionListener = new TranslateCallbacks(this);
    private WebViewClient webViewClient = new TranslateWebViewClient(this);
    protected NetworkErrorListener translateCallback = new TranslateActionListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dialog_nonactivity, container, false);

        initialize(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language buttons are turned off in onPause and back on here, so a language dialog
        // cannot be started while the fragment is paused.
        sourceLanguageButton.setClickable(true);
        targetLanguageButton.setClickable(true);
        // processIntent and onTranslateResult may set the edit texts GONE. Outside HTML mode they
        // are made visible again on every resume, while in HTML mode the web views keep showing
        // the text.
        if (!storeEnabled) {
            sourceEditText.setVisibility(View.VISIBLE);
            targetEditText.setVisibility(View.VISIBLE);
        }

        // The root view is looked up in the activity layout, not in this fragment's view, so the
        // host must contain that id with a CustomRelativeLayout. A new touch listener replaces the
        // old one on each resume.
        rootLayout = (CustomRelativeLayout) getActivity().findViewById(R.id.dialog_layout_root_fromotherapp);
        rootLayout.setOnTouchListener(new TranslateTouchListener(this));

        // Direction 200 is the source-to-target direction: onTranslateResult writes its translated
        // text into the target panel.
        if (pendingPermissionCheck) {
            if (PermissionUtils.hasPermissions(getActivity(), TranslatorConstants.PHONE_PERMISSIONS)) {
                runTranslateTask(200);
            } else {
                closeTranslator();
            }
        }
    }

    @Override
    public void onPause() {
        // Clicks are disabled before super.onPause so no language-button click is handled once
        // pausing has begun.
        sourceLanguageButton.setClickable(false);
        targetLanguageButton.setClickable(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each web view is removed from its panel, has zoom turned off, and has its children,
        // cache and history cleared before destroy() is called. The null checks cover a layout
        // that lacks either view.
        if (sourceWebView != null) {
            sourceTextPanel.removeView(sourceWebView);
            sourceWebView.setFocusable(true);
            sourceWebView.getSettings().setBuiltInZoomControls(false);
            sourceWebView.removeAllViews();
            sourceWebView.clearCache(true);
            sourceWebView.clearHistory();
            sourceWebView.destroy();
        }
        if (targetWebView != null) {
            targetTextPanel.removeView(targetWebView);
            targetWebView.setFocusable(true);
            targetWebView.getSettings().setBuiltInZoomControls(false);
            targetWebView.removeAllViews();
            targetWebView.clearCache(true);
            targetWebView.clearHistory();
            targetWebView.destroy();
        }
        Log.d("Translator", "DialogFragmentNonActivity :: onDestroy");
        // Deregistration is skipped after the texts were handed to MainActivity.
        if (!expandedToMain) {
            LogManager.getInstance().requestDeregister();
        }
        super.onDestroy();
    }

    @Override
    public void cancelTranslation() {
        // If the base cancel leaves the panel unshown (both views still not visible), there is
        // nothing left on screen, so the dialog closes.
        super.cancelTranslation();
        if (emptyView.getVisibility() != View.VISIBLE && contentPanel.getVisibility() != View.VISIBLE) {
            closeTranslator();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is set again on every result so permission-dialog callbacks reach this
        // fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDialog.setListener(permissionListener);
        // Only the first requested permission is checked for a rationale. If the request was
        // denied and the system would show a rationale, the panel closes; a denial without
        // rationale leaves it open.
        if (!PermissionUtils.allGranted(grantResults)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                closeTranslator();
            }
        }
    }

    /**
     * Both views visible means a result is on screen, so the finish animations play and the
     * listener attached to contentFinishAnimation in bindViews handles their end. Otherwise, or
     * while a transition runs, the panel closes without animation.
     */
    public void animateClose() {
        boolean hasNewTranslation = (emptyView.getVisibility() == View.VISIBLE) && (contentPanel.getVisibility() == View.VISIBLE);
        if (hasNewTranslation && !isTransitioning) {
            emptyView.startAnimation(emptyViewFinishAnimation);
            contentPanel.startAnimation(contentFinishAnimation);
        } else {
            closeTranslator();
        }
    }

    /**
     * Plays only the dimming animation, not the content slide. The null check covers calls made
     * before bindViews has run.
     */
    protected void resumeViewerAnimation() {
        // set animation for viewer ui
        if (emptyView != null) {
            emptyView.startAnimation(emptyViewCreateAnimation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Handles rotations after creation, while bindViews applies the same landscape layout for
        // the starting orientation. Portrait shows the source container at full width; both
        // branches reset the dim alpha to 0.3.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            emptyView.setAlpha(0.3f);
            sourceContainer.setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) contentPanel.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) targetContainer.getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.dialog_nonactivity_target_container_height_portrait);

        } else {
            // Landscape hides the whole source container and gives the content panel and target
            // container fixed dimension-resource sizes.
            emptyView.setAlpha(0.3f);
            sourceContainer.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) contentPanel.getLayoutParams()).width = getResources().getDimensionPixelSize(R.dimen.dialog_nonactivity_content_panel_width);
            ((LinearLayout.LayoutParams) targetContainer.getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.dialog_nonactivity_target_container_height_landscape);

        }
    }

    protected void initialize(View view) {
        // Views must be bound first because processIntent writes into them.
        bindViews(view);

        processIntent(getActivity().getIntent());

        // Runs the common refresh once. If processIntent left the source text empty, this shows a
        // toast and closes the panel straight away.
        onSpeakStateChanged(false);
    }

    protected void bindViews(View view) {

        statusBarExpandButton = (Button) view.findViewById(R.id.dialog_nonactivity_statusbar_expand);
        replaceButtonLayout = (LinearLayout) view.findViewById(R.id.layout_replace_button);
        replaceButton = (Button) view.findViewById(R.id.dialog_nonactivity_replace);

        emptyView = (FrameLayout) view.findViewById(R.id.dialog_layout_empty_view);
        contentPanel = (LinearLayout) view.findViewById(R.id.dialog_layout_content_panel);
        sourceTextPanel = (FrameLayout) view.findViewById(R.id.dialog_layout_source_text_panel);
        targetTextPanel = (FrameLayout) view.findViewById(R.id.dialog_layout_target_text_panel);

        sourceContainer = (RelativeLayout) view.findViewById(R.id.source_container);
        targetContainer = (RelativeLayout) view.findViewById(R.id.target_container);

        sourceLanguageButton = (Button) view.findViewById(R.id.button_source_language);
        targetLanguageButton = (Button) view.findViewById(R.id.button_target_language);

        sourceReadoutButton = (ImageButton) view.findViewById(R.id.image_button_readout_source);
        targetReadoutButton = (ImageButton) view.findViewById(R.id.image_button_readout_target);
        copyTargetButton = (ImageButton) view.findViewById(R.id.image_button_copy_target);

        sourceEditText = (CustomEditText) view.findViewById(R.id.edit_text_source);
        targetEditText = (CustomEditText) view.findViewById(R.id.edit_text_target);

        sourceWebView = (WebView) view.findViewById(R.id.web_view_source_text);
        targetWebView = (WebView) view.findViewById(R.id.web_view_target_text);

        statusBarExpandButton.setOnClickListener(this);

        replaceButton.setOnClickListener(this);

        sourceLanguageButton.setOnClickListener(this);
        targetLanguageButton.setOnClickListener(this);

        sourceReadoutButton.setOnClickListener(this);
        targetReadoutButton.setOnClickListener(this);

        copyTargetButton.setOnClickListener(this);
        view.findViewById(R.id.image_button_translate_source).setOnClickListener(this);
        view.findViewById(R.id.image_button_translate_target).setOnClickListener(this);

        // Both fields carry the IME_ACTION_TRANSLATE input extra and share editorActionListener,
        // so either one can start a translation from the keyboard.
        sourceEditText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE", true);
        targetEditText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE", true);
        sourceEditText.setOnEditorActionListener(editorActionListener);
        targetEditText.setOnEditorActionListener(editorActionListener);
        // 4096 characters is the default cap. processIntent, onTranslateResult and
        // onTranslateStateChanged replace these filters to raise the cap to a longer text's length
        // or to remove it in HTML mode.
        sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
        targetEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});

        sourceEditText.addOnLayoutChangeListener(new SourceLayoutListener(this));
        targetEditText.addOnLayoutChangeListener(new TargetLayoutListener(this));

        // The cast requires a DialogActivity host, and any other activity throws
        // ClassCastException here. With the default fragment allowed, both web views lose their
        // scrollbars.
        if (((DialogActivity) getActivity()).allowsDefaultFragment()) {
            sourceWebView.setVerticalScrollBarEnabled(false);
            sourceWebView.setHorizontalScrollBarEnabled(false);

            targetWebView.setVerticalScrollBarEnabled(false);
            targetWebView.setHorizontalScrollBarEnabled(false);
        }

        // Same landscape layout as onConfigurationChanged, applied for the orientation the
        // fragment starts in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sourceContainer.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) contentPanel.getLayoutParams()).width = getResources().getDimensionPixelSize(R.dimen.dialog_nonactivity_content_panel_width);
            ((LinearLayout.LayoutParams) targetContainer.getLayoutParams()).height = getResources().getDimensionPixelSize(R.dimen.dialog_nonactivity_target_container_height_landscape);
        }

        // This hidden pair is the "nothing shown yet" state that the result, failure, cancel and
        // close paths test.
        emptyView.setVisibility(View.INVISIBLE);
        contentPanel.setVisibility(View.INVISIBLE);

        // The SearchItem instance is stored in the field and set as the interpolator on both
        // content animations.
        interpolator = new SearchItem();

        emptyViewCreateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_dim_for_nonactivity_create);
        emptyViewFinishAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_dim_for_nonactivity_finish);
        contentCreateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_bottom_to_top_for_nonactivity_create);
        contentCreateAnimation.setInterpolator(interpolator);

        contentFinishAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_bottom_to_top_for_nonactivity_finish);
        contentFinishAnimation.setInterpolator(interpolator);
        // Only the content finish animation gets a listener; the empty-view finish animation runs
        // without one.
        contentFinishAnimation.setAnimationListener(new TranslateAnimationListener(this));

        // When the system's button-background accessibility option is on, the expand button gets
        // the background that makes it look like a button.
        if (DeviceUtils.isButtonBackgroundShown()) {
            statusBarExpandButton.setBackgroundResource(R.drawable.button_text_only_accessibility_bg);
        }
    }

    /**
     * Sends a cancel only when the caller asked for a broadcast result and none has been sent yet.
     * Setting resultSent keeps repeated calls from sending a second one.
     */
    @Override
    public void closeTranslator() {
        if (inputLocked && !resultSent) {
            Intent broadcast = new Intent();
            broadcast.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");
            broadcast.putExtra("result_code", Activity.RESULT_CANCELED);
            broadcast.putExtra("caller", callerName);

            // In provider mode the pending row is deleted and its id is put in the cancel. A
            // failed delete is only printed, and the broadcast still goes out.
            if (readoutEnabled) {
                try {
                    getActivity().getContentResolver().delete(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(translationId)), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                broadcast.putExtra("item_id", translationId);
            }

            getActivity().sendBroadcast(broadcast);
            resultSent = true;
        }

        super.closeTranslator();
    }

    /**
     * Lets the running panel take a fresh request. If a different caller is still waiting for a
     * broadcast result, that earlier caller receives a cancel first. With a null callerName, or
     * the same caller again, no cancel is sent.
     */
    public void handleNewIntent(Intent intent) {
        String caller = intent.getStringExtra("caller");
        if (inputLocked && callerName != null && !callerName.equals(caller)) {
            Intent broadcast = new Intent();
            broadcast.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");
            broadcast.putExtra("result_code", Activity.RESULT_CANCELED);
            broadcast.putExtra("caller", callerName);

            if (readoutEnabled) {
                try {
                    getActivity().getContentResolver().delete(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(translationId)), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                broadcast.putExtra("item_id", translationId);
            }

            getActivity().sendBroadcast(broadcast);
        }

        // Clearing alreadyTranslated and both texts lets processIntent apply the new languages and
        // text as if the panel were opening for the first time.
        alreadyTranslated = false;
        sourceEditText.setText("");
        targetEditText.setText("");

        processIntent(intent);

        hideKeyboard(sourceEditText);
        hideKeyboard(targetEditText);
    }

    /**
     * Reads a request in a fixed order: client id, provider row, source language, target language,
     * source text, HTML mode, panel mode, and finally the routing flags and input filter. Provider
     * data, when present, outranks the matching extras.
     */
    protected void processIntent(Intent intent) {
        Cursor cursor = null;

        // The "client_id" extra is stored in pendingLanguage, with a fixed default when the extra
        // is missing.
        pendingLanguage = intent.getStringExtra("client_id");
        if (pendingLanguage == null) {
            pendingLanguage = "YOUR_CLIENT_ID";
        }

        // With "use_content_provider", the languages and source text come from the row whose id is
        // in "item_id".
        readoutEnabled = intent.getBooleanExtra("use_content_provider", false);
        if (readoutEnabled) {
            translationId = intent.getLongExtra("item_id", -1);
            // A missing id reads as -1, so any id of 0 or less returns at once. Everything after
            // this point, including mode, HTML mode and the routing flags, keeps its previous
            // value, and on first creation the empty source then closes the panel in initialize.
            if (translationId <= 0) {
                return;
            }
            cursor = getActivity().getContentResolver().query(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(translationId)), null, null, null, null);
            // A query with no row is closed and nulled, so each later read falls back to the
            // intent extras just as if the query had returned null.
            if (cursor != null && !cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
            }
        }

        String sourceLanguage;
        // The same three-part test (provider mode, positive id, open cursor) picks the row's
        // column over the extra for each of the three values.
        if (readoutEnabled && (translationId > 0) && (cursor != null)) {
            sourceLanguage = cursor.getString(cursor.getColumnIndex("source_language"));
        } else {
            sourceLanguage = intent.getStringExtra("source_language");
        }

        // Languages are only replaced before a translation exists or while one is running, so a
        // repeated intent does not change what a shown result was made with.
        if (!alreadyTranslated || isTranslating) {

            // An unsupported two-letter code is normalized. Any other unsupported value, including
            // null, becomes "unknown", which onTranslateResult treats as "take the language the
            // translation detected".
            if (!isSupportedLanguage(sourceLanguage)) {
                if (sourceLanguage != null && sourceLanguage.length() == 2) {
                    sourceLanguage = normalizeLanguageCode(sourceLanguage);
                } else {
                    sourceLanguage = "unknown";
                }
            }

            // The field is written directly rather than through setSourceLanguage, which avoids
            // that setter's onSpeakStateChanged refresh at this step. commit() stores the
            // preference synchronously.
            this.sourceLanguage = sourceLanguage;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_module_last_source_language", this.sourceLanguage);
            editor.commit();
            showSourceText(languageTable.toDisplayName(this.sourceLanguage));
        }

        String targetLanguage;
        if (readoutEnabled && (translationId > 0) && (cursor != null)) {
            targetLanguage = cursor.getString(cursor.getColumnIndex("target_language"));
        } else {
            targetLanguage = intent.getStringExtra("target_language");
        }

        if (!alreadyTranslated || isTranslating) {

            // A supported target is used as is, and a two-letter one only if it is supported after
            // normalizing. Otherwise the target stays as getTargetLanguage resolves it, from
            // preferences or the system locale.
            if (isSupportedLanguage(targetLanguage)) {
                setTargetLanguage(targetLanguage);
            } else if (targetLanguage != null && targetLanguage.length() == 2) {
                targetLanguage = normalizeLanguageCode(targetLanguage);
                if (isSupportedLanguage(targetLanguage)) {
                    setTargetLanguage(targetLanguage);
                }
            }

            // Calling getTargetLanguage here also fills a null target from preferences or the
            // locale before the button label is set.
            showTargetText(languageTable.toDisplayName(getTargetLanguage()));
        }

        String sourceText = null;
        // ACTION_PROCESS_TEXT and its extras exist only from API 23, so on older systems
        // isProcessText is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isProcessText = Intent.ACTION_PROCESS_TEXT.equals(intent.getAction());
            if (isProcessText) {
                isEditable = !intent.getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false);
                sourceText = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
            }
        }

        Log.d("Translator", "DialogFragmentNonActivity :: processIntent");
        LogManager.getInstance().addFlagLog("1000", "0100", true, isEditable);

        // Source text priority is the provider row, then the "source_text" extra for ordinary
        // intents. A process-text intent keeps the EXTRA_PROCESS_TEXT value read above.
        if (readoutEnabled && (translationId > 0) && (cursor != null)) {
            sourceText = cursor.getString(cursor.getColumnIndex("source_text"));
        } else if (!isProcessText) {
            sourceText = intent.getStringExtra("source_text");
        }

        // The cursor stays open until this point because three reads use it; it is closed on every
        // path that gets here.
        if (cursor != null) {
            cursor.close();
        }

        if (!alreadyTranslated || isTranslating) {

            // Whitespace-only text counts as empty and clears the field, which later makes
            // onSpeakStateChanged close the panel.
            if (sourceText == null || sourceText.trim().isEmpty()) {
                sourceEditText.setText("");
            } else {
                sourceEditText.setText(sourceText);
                // The cursor goes to the end of the text, but never past 4096, the cap of the
                // filter installed in bindViews. For example, a 5000-character text puts the
                // selection at 4096.
                if (sourceText.length() < 4096) {
                    sourceEditText.setSelection(sourceText.length());
                } else {
                    sourceEditText.setSelection(4096);
                }
            }
        }

        // The "html_source_text" extra switches to HTML mode. The edit texts and the readout and
        // copy buttons are hidden, and two zoomable web views show the text instead.
        storeEnabled = intent.getBooleanExtra("html_source_text", false);

        if (storeEnabled) {
            sourceEditText.setVisibility(View.GONE);
            targetEditText.setVisibility(View.GONE);

            sourceReadoutButton.setVisibility(View.GONE);
            targetReadoutButton.setVisibility(View.GONE);
            copyTargetButton.setVisibility(View.GONE);
            getActivity().invalidateOptionsMenu();

            sourceWebView.getSettings().setBuiltInZoomControls(true);
            sourceWebView.getSettings().setDisplayZoomControls(false);
            sourceWebView.getSettings().setTextZoom(113);
            sourceWebView.setWebViewClient(webViewClient);

            targetWebView.getSettings().setBuiltInZoomControls(true);
            targetWebView.getSettings().setDisplayZoomControls(false);
            targetWebView.getSettings().setTextZoom(113);
            targetWebView.setWebViewClient(webViewClient);

            sourceWebView.setVerticalScrollBarEnabled(true);
            sourceWebView.setHorizontalScrollBarEnabled(true);
            // The source web view renders whatever the source field now holds as HTML, with a null
            // base URL and a software layer.
            sourceWebView.loadDataWithBaseURL(null, sourceEditText.getText().toString(), "text/html", "utf-8", null);
            sourceWebView.setBackgroundColor(getResources().getColor(R.color.input_bg));
            sourceWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            sourceWebView.setVisibility(View.VISIBLE);
            targetWebView.setVisibility(View.VISIBLE);
        } else {
            sourceWebView.setVisibility(View.GONE);
            targetWebView.setVisibility(View.GONE);
        }

        // For process-text intents the mode comes from whether the text is editable: editable
        // means "input", read-only means "viewer". Other intents take the "mode" extra, and a null
        // mode matches neither branch below.
        if (isProcessText) {
            if (isEditable) {
                mode = "input";
            } else {
                mode = "viewer";
            }
        } else {
            mode = intent.getStringExtra("mode");
        }

        // Viewer mode removes the replace button and the hints.
        if (mode != null && mode.equals("viewer")) {
            replaceButtonLayout.setVisibility(View.GONE);
            replaceButton.setVisibility(View.GONE);

            intent.getBooleanExtra("editable_source_text", false);

            sourceEditText.setHint("");

            targetEditText.setHint("");
            // In both modes, a non-empty source that has not been translated sets pendingReadout
            // and hides both fields until later.
            if (!sourceEditText.getText().toString().trim().isEmpty() && !alreadyTranslated) {
                pendingReadout = true;
                sourceEditText.setVisibility(View.GONE);
                targetEditText.setVisibility(View.GONE);
            }
        } else if (mode != null && mode.equals("input")) {
            if (!sourceEditText.getText().toString().trim().isEmpty() && !alreadyTranslated) {
                pendingReadout = true;
                sourceEditText.setVisibility(View.GONE);
                targetEditText.setVisibility(View.GONE);
            }
        }

        // These flags decide how results travel. "use_broadcast_receiver" makes closeTranslator
        // and sendResult broadcast to the caller, and "translation_engine_type" defaults to 1 when
        // absent.
        inputLocked = intent.getBooleanExtra("use_broadcast_receiver", false);
        callerName = intent.getStringExtra("caller");
        doNotUseSelectResultDialog = intent.getBooleanExtra("do_not_use_select_result_dialog", false);
        getAlwaysSourceAndTargetText = intent.getBooleanExtra("get_always_source_and_target_text", false);
        translateMode = intent.getIntExtra("translation_engine_type", 1);

        // HTML mode drops the cap. Otherwise the cap is whichever is larger, the current length or
        // 4096: a 5000-character source gets a 5000 filter, and a 100-character one gets 4096.
        if (storeEnabled) {
            sourceEditText.setFilters(new InputFilter[]{});
        } else {
            int textLength = sourceEditText.getText().length();
            if (textLength > 4096) {
                sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, textLength)});
            } else {
                sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
            }
        }
    }

    /**
     * Uses the given view's window token, so it only hides a keyboard attached to that view's
     * window. It does nothing if the input method service is unavailable.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Common refresh called after initialization, language changes, results and failures. It
     * relabels the language buttons, recomputes readout and copy visibility, and sets margins and
     * gravity. Whenever the source is empty it shows a toast and closes the panel, so any of those
     * callers can end the dialog.
     */
    @Override
    protected void onSpeakStateChanged(boolean isSpeaking) {
        showSourceText(languageTable.toDisplayName(getSourceLanguage()));
        showTargetText(languageTable.toDisplayName(getTargetLanguage()));

        // With the default fragment allowed, the target web view is switched to a software layer
        // on every refresh.
        if (((DialogActivity) getActivity()).allowsDefaultFragment()) {
            targetWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // During speech, the panel whose field holds the input method and shows a result loses its
        // highlight and hides its hint. Only the first matching panel is handled.
        if (isSpeaking) {
            if (sourceEditText.isInputMethodTarget() && sourceResultShown) {
                sourceEditText.setHintTextColor(Color.TRANSPARENT);
                setPanelHighlight(0, false);
            } else if (targetEditText.isInputMethodTarget() && targetResultShown) {
                targetEditText.setHintTextColor(Color.TRANSPARENT);
                setPanelHighlight(1, false);
            }
        }

        boolean sourceEmpty = sourceEditText.getText().toString().trim().isEmpty();
        boolean targetEmpty = targetEditText.getText().toString().trim().isEmpty();

        // An empty source hides its readout button and gives the field an accessibility label
        // built from the template and the language name before closing.
        if (sourceEmpty) {
            sourceReadoutButton.setVisibility(View.GONE);
            sourceEditText.setContentDescription(getString(R.string.accessibility_template_edit_box) + languageTable.toDisplayName(getSourceLanguage()));
            Toast.makeText(getActivity(), R.string.unable_to_translate_no_text_selected, Toast.LENGTH_SHORT).show();
            closeTranslator();
        } else {
            // The readout button is shown unless this is viewer mode under the default fragment.
            // The non-HTML branch below then settles it: visible exactly when the source language
            // is not "unknown", because the language check comes after the focus check.
            if (!((DialogActivity) getActivity()).allowsDefaultFragment() || (mode == null) || !mode.equals("viewer")) {
                if (!storeEnabled) {
                    sourceReadoutButton.setVisibility(View.VISIBLE);
                }
            }

            // In HTML mode the readout button is hidden whatever the earlier checks chose.
            if (storeEnabled) {
                sourceReadoutButton.setVisibility(View.GONE);
            } else {
                if (sourceEditText.isFocused()) {
                    sourceReadoutButton.setVisibility(View.GONE);
                }
                if ("unknown".equals(sourceLanguage)) {
                    sourceReadoutButton.setVisibility(View.GONE);
                } else {
                    sourceReadoutButton.setVisibility(View.VISIBLE);
                }

            }
            sourceEditText.setContentDescription("");
        }

        // Readout and copy for the target hide together when its text is empty. When it has text
        // and HTML mode is off, both end up visible.
        if (targetEmpty) {
            targetReadoutButton.setVisibility(View.GONE);
            copyTargetButton.setVisibility(View.GONE);
            targetEditText.setContentDescription(getString(R.string.accessibility_template_edit_box) + languageTable.toDisplayName(getTargetLanguage()));
        } else {
            if (!((DialogActivity) getActivity()).allowsDefaultFragment() || (mode == null) || !mode.equals("viewer")) {
                if (!storeEnabled) {
                    targetReadoutButton.setVisibility(View.VISIBLE);
                    copyTargetButton.setVisibility(View.VISIBLE);
                }
            }

            if (storeEnabled) {
                targetReadoutButton.setVisibility(View.GONE);
                copyTargetButton.setVisibility(View.GONE);
            } else {
                targetReadoutButton.setVisibility(View.GONE);
                copyTargetButton.setVisibility(View.GONE);
                if (targetEditText.isFocused()) {
                }
                targetReadoutButton.setVisibility(View.VISIBLE);
                copyTargetButton.setVisibility(View.VISIBLE);
            }

            targetEditText.setContentDescription("");
        }

        // HTML mode uses its own end margin for both language buttons.
        int buttonMarginRight = getResources().getDimensionPixelSize(R.dimen.dialog_select_language_button_margin_right);
        if (storeEnabled) {
            buttonMarginRight = getResources().getDimensionPixelSize(R.dimen.dialog_select_language_button_margin_right_html);
        }
        ((FrameLayout.LayoutParams) sourceLanguageButton.getLayoutParams()).setMarginEnd(buttonMarginRight);
        ((FrameLayout.LayoutParams) targetLanguageButton.getLayoutParams()).setMarginEnd(buttonMarginRight);

        // Portrait, and phone landscape, pin both readout buttons to the top-end corner. Tablet
        // landscape keeps the gravity from the layout.
        boolean isTablet = getResources().getBoolean(R.bool.layout_tablet);
        FrameLayout.LayoutParams sourceBtnLayoutParams = (FrameLayout.LayoutParams) sourceReadoutButton.getLayoutParams();
        FrameLayout.LayoutParams targetBtnLayoutParams = (FrameLayout.LayoutParams) targetReadoutButton.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            sourceBtnLayoutParams.gravity = Gravity.TOP | Gravity.END;
            targetBtnLayoutParams.gravity = Gravity.TOP | Gravity.END;
        } else {
            if (!isTablet) {
                sourceBtnLayoutParams.gravity = Gravity.TOP | Gravity.END;
                targetBtnLayoutParams.gravity = Gravity.TOP | Gravity.END;
            }
        }

        getActivity().invalidateOptionsMenu();
    }

    /**
     * Position 0 is the source panel and 1 the target; any other value changes nothing.
     * Highlighting shows white text on the translate background with icons tinted in the common
     * background colour, and un-highlighting reverses this with black text. Each call also updates
     * the matching result-shown flag. Nothing happens while the fragment is detached.
     */
    protected void setPanelHighlight(int position, boolean highlight) {

        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                int white = resources.getColor(R.color.common_text_color_white);
                int black = resources.getColor(R.color.common_text_color_black);
                int bgColor = resources.getColor(R.color.common_bg_color);
                int bgColorSub = resources.getColor(R.color.translate_bg_color);

                // The four colours are read again on every call, so a resource change applies the
                // next time a panel is highlighted.
                if (position == 0) {
                    if (highlight) {
                        sourceEditText.setTextColor(white);
                        sourceTextPanel.setBackgroundColor(bgColorSub);
                        sourceReadoutButton.setColorFilter(bgColor);
                        sourceResultShown = true;
                    } else {
                        sourceTextPanel.setBackgroundColor(bgColor);
                        sourceEditText.setTextColor(black);
                        sourceReadoutButton.setColorFilter(bgColorSub);
                        sourceResultShown = false;
                    }
                } else if (position == 1) {
                    if (highlight) {
                        targetEditText.setTextColor(white);
                        targetTextPanel.setBackgroundColor(bgColorSub);
                        targetReadoutButton.setColorFilter(bgColor);
                        copyTargetButton.setColorFilter(bgColor);
                        targetResultShown = true;
                    } else {
                        targetTextPanel.setBackgroundColor(bgColor);
                        targetEditText.setTextColor(black);
                        targetReadoutButton.setColorFilter(bgColorSub);
                        copyTargetButton.setColorFilter(bgColorSub);
                        targetResultShown = false;
                    }
                }
            }
        }
    }

    /**
     * The job type and direction are kept in fields before the network-error dialog manager is
     * asked. onClick translates when it returns true and only hides the keyboard when it returns
     * false.
     */
    @Override
    protected boolean showPermissionDialog(int jobType, int jobDirection) {
        this.storeJobType = jobType;
        this.storeJobDirection = jobDirection;
        return permissionDialogManager.showNetworkErrorDialog(getFragmentManager(), translateCallback);
    }

    /**
     * When the source is set to detect ("unknown"), both fields lose focus as the translation
     * starts.
     */
    @Override
    public void startTranslation(final int direction) {
        super.startTranslation(direction);
        if (getSourceLanguage().equals("unknown")) {
            sourceEditText.clearFocus();
            targetEditText.clearFocus();
        }
    }

    /**
     * Builds the result text from the flags: source only, target only, or, when both or neither
     * are set, source and target joined by a blank line. For example, (false, true) from the
     * replace button gives just the trimmed target text.
     */
    public void sendResult(boolean readoutSource, boolean readoutTarget) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");

        String tempText;
        // Both flags true and both flags false fall through to the combined form.
        if (readoutSource && !readoutTarget) {
            tempText = sourceEditText.getText().toString().trim();
        } else if (!readoutSource && readoutTarget) {
            tempText = targetEditText.getText().toString().trim();
        } else {
            String line = System.getProperty("line.separator");
            tempText = sourceEditText.getText().toString().trim() + line + line + targetEditText.getText().toString().trim();
        }

        // Provider mode writes the languages and texts into the row, so the broadcast carries only
        // the id. Otherwise the texts travel as extras. The languages are the ones the last
        // translation used, not the current button labels.
        if (readoutEnabled) {
            ContentValues cv = new ContentValues();
            cv.put("source_language", translatedSourceLanguage);
            cv.put("source_text", sourceEditText.getText().toString().trim());
            cv.put("target_language", translatedTargetLanguage);
            cv.put("target_text", tempText);
            int success = getActivity().getContentResolver().update(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(translationId)), cv, null, null);
            if (success <= 0) {
            }
        } else {
            broadcast.putExtra("source_language", translatedSourceLanguage);
            broadcast.putExtra("source_text", sourceEditText.getText().toString().trim());
            broadcast.putExtra("target_language", translatedTargetLanguage);
            broadcast.putExtra("target_text", tempText);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                broadcast.putExtra(Intent.EXTRA_PROCESS_TEXT, tempText);
            }
        }

        // A broadcast result uses result code 1, names the caller, and gets the provider id in
        // provider mode.
        if (inputLocked) {
            broadcast.putExtra("result_code", 1);
            broadcast.putExtra("caller", callerName);

            if (readoutEnabled) {
                broadcast.putExtra("item_id", translationId);
            }

            // The texts go to the caller's package alone.
            broadcast.setPackage(callerName);
            // resultSent is set right after sending so the closeTranslator call at the end does
            // not also broadcast a cancel.
            getActivity().sendBroadcast(broadcast);
            resultSent = true;

            // Once the result has been sent, the row is marked sent and timestamped with a
            // separate update.
            if (readoutEnabled) {
                ContentValues cv = new ContentValues();
                cv.put("time_stamp", System.currentTimeMillis());
                cv.put("sent", 1);
                int success = getActivity().getContentResolver().update(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(translationId)), cv, null, null);
                if (success <= 0) {
                }
            }
        } else {
            // Without the broadcast flag, the same intent becomes the activity result. For a
            // process-text caller, the EXTRA_PROCESS_TEXT added above is the replacement text the
            // platform hands back.
            getActivity().setResult(Activity.RESULT_OK, broadcast);
        }

        // Every result path ends by closing the panel.
        closeTranslator();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_translate_source:
                // Direction 200 fills the target panel and 201 fills the source panel. The source
                // button starts a 200 translation only when showPermissionDialog allows it.
                if (showPermissionDialog(100, 200)) {
                    startTranslation(200);
                } else {
                    hideKeyboard(sourceEditText);
                }
                break;
            case R.id.dialog_nonactivity_statusbar_expand:
                // Hands both texts, both languages and direction 200 to MainActivity in a new,
                // cleared task.
                Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                // is_translated is true only when the target shows a result and the source does
                // not.
                if (!sourceResultShown && targetResultShown) {
                    intent.putExtra("is_translated", true);
                } else {
                    intent.putExtra("is_translated", false);
                }
                intent.putExtra("request_code", 3005);
                intent.putExtra("source_language", getSourceLanguage());
                intent.putExtra("source_text", sourceEditText.getText().toString());
                intent.putExtra("target_language", getTargetLanguage());
                intent.putExtra("target_text", targetEditText.getText().toString());
                intent.putExtra("direction", 200);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
                // Set before closing so onDestroy skips the log-manager deregistration.
                expandedToMain = true;
                closeTranslator();
                break;
            case R.id.button_source_language:
                // Taps are ignored while autoSpeak is true. Opening the dialog sets it, so a
                // second quick tap does not open another dialog. Index 0 selects the source
                // language and 1 the target.
                if (!autoSpeak) {
                    LanguageDialog.newInstance(0, alreadyTranslated).show(getFragmentManager(), "LanguageDialog");
                    setAutoSpeak(true);
                }
                break;
            case R.id.button_target_language:
                if (!autoSpeak) {
                    LanguageDialog.newInstance(1, alreadyTranslated).show(getFragmentManager(), "LanguageDialog");
                    setAutoSpeak(true);
                }
                break;
            // A source readout needs non-empty trimmed text. An auto-detect source is replaced by
            // the detected language when one is known.
            case R.id.image_button_readout_source: {
                String text = sourceEditText.getText().toString().trim();
                if (!text.isEmpty()) {
                    String language = getSourceLanguage();
                    if (
                            language.equals("unknown")
                                    && translatedSourceLanguage != null && !translatedSourceLanguage.isEmpty()
                            ) {
                        language = translatedSourceLanguage;
                    }
                    // If the language is still "unknown" nothing is spoken, and a toast says the
                    // language is not supported.
                    if (language.equals("unknown")) {
                        Toast.makeText(getActivity(), R.string.error_detected_language_is_not_supported, Toast.LENGTH_SHORT).show();
                    } else if (speakMode == 2001 && ttsEngine.isSpeaking()) {
                        stopSpeak();
                    } else {
                        // If stopping the current speech fails, the engine is shut down, a warning
                        // dialog appears and a fresh TtsHelper is built. Nothing is spoken on that
                        // tap.
                        if (ttsEngine != null && ttsEngine.stopSpeaking() == TextToSpeech.ERROR) {
                            ttsEngine.shutdown();
                            UnableToPlayDialog.newInstance(getActivity().getApplicationContext()).show(getFragmentManager(), "InstallingTTSWarningDialog");
                            ttsEngine = new TtsHelper(getActivity(), ttsListener);
                        } else {
                            speak(language, text, 2001);
                        }
                    }
                }
            }
            break;
            // Works like the source readout but uses speak mode 2002 and has no fallback to a
            // detected language.
            case R.id.image_button_readout_target: {
                String text = targetEditText.getText().toString().trim();
                if (!text.isEmpty()) {
                    String language = getTargetLanguage();
                    if (speakMode == 2002 && ttsEngine.isSpeaking()) {
                        stopSpeak();
                    } else {
                        if (ttsEngine != null && ttsEngine.stopSpeaking() == TextToSpeech.ERROR) {
                            ttsEngine.shutdown();
                            UnableToPlayDialog.newInstance(getActivity().getApplicationContext()).show(getFragmentManager(), "InstallingTTSWarningDialog");
                            ttsEngine = new TtsHelper(getActivity(), ttsListener);
                        } else {
                            speak(language, text, 2002);
                        }
                    }
                }
            }
            break;
            // Adds the trimmed target text to the clipboard as a text clip.
            case R.id.image_button_copy_target: {

                SemClipboardManager clipboardManager = new SemClipboardManager(getActivity());
                SemTextClipData clipData = new SemTextClipData();
                clipData.setText(getTargetText());
                clipboardManager.addClip(getContext(), clipData, null);
            }
            break;
            // Direction 201 writes the result into the source panel.
            case R.id.image_button_translate_target:
                if (showPermissionDialog(100, 201)) {
                    startTranslation(201);
                } else {
                    hideKeyboard(targetEditText);
                }
                break;
            // Replace sends only the target text back to the caller and closes the panel.
            case R.id.dialog_nonactivity_replace:
                sendResult(false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Keyboard shortcuts act on the focused field. The method returns false in every case, so the
     * event always continues to the default key handling.
     */
    @Override
    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Ctrl bits are masked out for the T check, so T and Ctrl+T both pass while Shift+T does
        // not. Alt bits are masked out for the Enter check in the same way.
        final int filteredMetaState = event.getMetaState() & ~KeyEvent.META_CTRL_MASK;
        final int filteredMetaStateControl = event.getMetaState() & ~KeyEvent.META_ALT_MASK;

        View focusedView = getActivity().getCurrentFocus();

        // T with a non-empty focused field runs a pressed-looking performClick on that field's
        // readout button, which reaches onClick.
        if (null != focusedView) {
            // T reads out the focused text
            if (KeyEvent.metaStateHasNoModifiers(filteredMetaState)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_T:
                        if (focusedView.getId() == R.id.edit_text_source) {
                            if (!sourceEditText.getText().toString().trim().equals("")) {
                                sourceReadoutButton.setPressed(true);
                                sourceReadoutButton.performClick();
                                sourceReadoutButton.setPressed(false);
                            }
                        } else if (focusedView.getId() == R.id.edit_text_target) {
                            if (!targetEditText.getText().toString().trim().equals("")) {
                                targetReadoutButton.setPressed(true);
                                targetReadoutButton.performClick();
                                targetReadoutButton.setPressed(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            if (KeyEvent.metaStateHasNoModifiers(filteredMetaStateControl)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (focusedView.getId() == R.id.edit_text_source) {
                            if (!sourceEditText.getText().toString().trim().equals("")) {
                            }
                        } else if (focusedView.getId() == R.id.edit_text_target) {
                            if (!targetEditText.getText().toString().trim().equals("")) {
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Fills a null source lazily from the last saved value. An empty saved value becomes
     * "unknown", which setSourceLanguage saves and refreshes.
     */
    @Override
    public String getSourceLanguage() {
        if (sourceLanguage == null) {
            String language = preferences.getString("key_module_last_source_language", "");
            if (language.isEmpty()) {
                language = "unknown";
                setSourceLanguage("unknown");
            }
            sourceLanguage = language;
        }
        return super.getSourceLanguage();
    }

    /**
     * Each change is saved with a synchronous commit and then refreshed through
     * onSpeakStateChanged, so setting a language on an empty source closes the panel.
     */
    @Override
    public void setSourceLanguage(String language) {
        super.setSourceLanguage(language);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_module_last_source_language", language);
        editor.commit();
        onSpeakStateChanged(false);
    }

    /**
     * Fills a null target from the saved value, then from the system locale as "language-COUNTRY":
     * an en_US locale gives "en-US". If that is unsupported it takes getNextLanguage(""). The
     * fallback is not saved.
     */
    @Override
    public String getTargetLanguage() {
        if (targetLanguage == null) {
            String language = preferences.getString("key_module_last_target_language", "");
            if (language.isEmpty()) {
                Locale systemLocale = Locale.getDefault();
                language = systemLocale.getLanguage() + "-" + systemLocale.getCountry();
                if (!isSupportedLanguage(language)) {
                    language = getNextLanguage("");
                }
            }
            targetLanguage = language;
        }
        return super.getTargetLanguage();
    }

    /**
     * Unlike setSourceLanguage, this saves the value but does not refresh the buttons.
     */
    @Override
    public void setTargetLanguage(String targetLanguage) {
        super.setTargetLanguage(targetLanguage);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_module_last_target_language", targetLanguage);
        editor.commit();
    }

    /**
     * Sets the label and its accessibility description. For any label other than the auto-detect
     * text, the resources locale is switched to toLocale(language) and then restored, leaving the
     * configuration as it was.
     */
    @Override
    public void showSourceText(String language) {
        sourceLanguageButton.setText(language);
        if (!language.equals(getString(R.string.auto_detect))) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            Locale systemLocale = configuration.locale;
            configuration.locale = toLocale(language);
            resources.updateConfiguration(configuration, null);
            configuration.locale = systemLocale;
            resources.updateConfiguration(configuration, null);
        }
        sourceLanguageButton.setContentDescription(getString(R.string.select_language) + " : " + language);
    }

    /**
     * Same as showSourceText except that the locale switch and restore always happen, since the
     * target has no auto-detect label.
     */
    @Override
    public void showTargetText(String language) {
        targetLanguageButton.setText(language);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale systemLocale = configuration.locale;
        configuration.locale = toLocale(language);
        resources.updateConfiguration(configuration, null);
        configuration.locale = systemLocale;
        resources.updateConfiguration(configuration, null);
        targetLanguageButton.setContentDescription(getString(R.string.select_language) + " : " + language);
    }

    /**
     * Trimmed, so a whitespace-only field reads as an empty string.
     */
    @Override
    protected String getSourceText() {
        return sourceEditText.getText().toString().trim();
    }

    @Override
    protected String getTargetText() {
        return targetEditText.getText().toString().trim();
    }

    @Override
    protected void setSourceText(String text) {
        sourceEditText.setText(text);
    }

    @Override
    protected void setTargetText(String text) {
        targetEditText.setText(text);
    }

    /**
     * Both panels' animations are stopped first, so only one readout icon animates at a time. The
     * cast requires animation_tts to inflate to an AnimationDrawable.
     */
    @Override
    protected void enableSourceReadout() {
        disableSourceReadout();
        disableTargetReadout();

        sourceReadoutButton.setImageResource(R.drawable.animation_tts);
        ttsSourceAnimation = (AnimationDrawable) sourceReadoutButton.getDrawable();
        ttsSourceAnimation.start();
    }

    /**
     * Stops the source animation if it is running and always puts back the idle icon.
     */
    @Override
    protected void disableSourceReadout() {
        if (null != ttsSourceAnimation && ttsSourceAnimation.isRunning()) {
            ttsSourceAnimation.stop();
        }
        sourceReadoutButton.setImageResource(R.drawable.translator_btn_tts_03);
    }

    @Override
    protected void enableTargetReadout() {
        disableSourceReadout();
        disableTargetReadout();

        targetReadoutButton.setImageResource(R.drawable.animation_tts);
        ttsTargetAnimation = (AnimationDrawable) targetReadoutButton.getDrawable();
        ttsTargetAnimation.start();
    }

    /**
     * Stops the target animation and puts back the idle icon only when an animation was running.
     */
    @Override
    protected void disableTargetReadout() {
        if (null != ttsTargetAnimation && ttsTargetAnimation.isRunning()) {
            ttsTargetAnimation.stop();
            targetReadoutButton.setImageResource(R.drawable.translator_btn_tts_03);
        }
    }

    @Override
    protected void enableButtons() {
        sourceReadoutButton.setClickable(true);
    }

    @Override
    protected void updateButtons() {
        targetReadoutButton.setClickable(true);
    }

    /**
     * Shows a finished translation. With an auto-detect source, the detected language must first
     * form a pair with the current target in the language table, or the result is dropped.
     */
    @Override
    protected void onTranslateResult(TranslateRequest request) {
        // Rows of the language table are [source, target] pairs. The result is kept only if some
        // row matches (detected language, current target).
        if (getSourceLanguage().equals("unknown")) {
            if (request.sourceLang != "unknown" && isSupportedLanguage(request.sourceLang)) {
                String normalizedLanguageCode = request.sourceLang;
                String language2LanguageCode = getTargetLanguage();
                boolean isSupportLanguage = false;
                String[][] langCodes = new LanguagePreferences(getActivity()).getLanguages();
                for (int i = 0; i < langCodes.length; i++) {
                    if (langCodes[i][0].equals(normalizedLanguageCode)) {
                        if (langCodes[i][1].equals(language2LanguageCode)) {
                            isSupportLanguage = true;
                        }
                    }
                }
                Activity activity = getActivity();
                // When no row matches, the panel that would receive the result is cleared with its
                // 4096 cap restored. A toast names the detected language, both highlights are
                // removed and the typing field's keyboard is hidden. The panel is revealed if it
                // was hidden, and the method returns without storing the result.
                if (!isSupportLanguage) {
                    if (request.direction == 200) {
                        targetEditText.setText("");
                        targetEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
                    } else {
                        sourceEditText.setText("");
                        sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
                    }
                    Toast.makeText(
                            activity,
                            getString(R.string.detect_language) + " : " + languageTable.toDisplayName(request.sourceLang) + System.getProperty("line.separator") + getString(R.string.error_detected_language_is_not_supported),
                            Toast.LENGTH_LONG
                                  ).show();

                    setPanelHighlight(0, false);
                    setPanelHighlight(1, false);
                    // Direction 200 started from the source field, so its keyboard is hidden;
                    // otherwise the target field's keyboard is.
                    hideKeyboard(request.direction == 200 ? sourceEditText : targetEditText);
                    if (emptyView.getVisibility() != View.VISIBLE && contentPanel.getVisibility() != View.VISIBLE) {
                        emptyView.startAnimation(emptyViewCreateAnimation);
                        contentPanel.startAnimation(contentCreateAnimation);

                        emptyView.setVisibility(View.VISIBLE);
                        contentPanel.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // A matching pair makes the detected language the source: it is saved, the buttons
                // are refreshed, a centred toast names it, and the readout button is enabled.
                sourceLanguage = request.sourceLang;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("key_module_last_source_language", sourceLanguage);
                editor.commit();
                onSpeakStateChanged(false);
                Toast toast = Toast.makeText(activity, getString(R.string.detect_language) + " : " + languageTable.toDisplayName(request.sourceLang), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                sourceReadoutButton.setEnabled(true);
            } else {
                Log.d("Translator", "doAfterTranslationSuccess," +
                        "getSourceLanguage().equals(Constants.LANGUAGE_CODE_AUTO)" + getSourceLanguage().equals("unknown")
                        + ", result.sourceLanguage:" + request.sourceLang + ",  isSupportedLanguageCode(result.sourceLanguage):" + isSupportedLanguage(request.sourceLang));
            }
        }

        // In HTML mode the text goes into the web views: a 200 result into the target view on the
        // translate background, any other into the source view on white.
        if (storeEnabled) {
            sourceEditText.setVisibility(View.GONE);
            targetEditText.setVisibility(View.GONE);

            if (request.direction == 200) {
                targetWebView.setVerticalScrollBarEnabled(true);
                targetWebView.setHorizontalScrollBarEnabled(true);
                targetWebView.loadDataWithBaseURL(null, request.translatedText, "text/html", "utf-8", null);
                targetWebView.setBackgroundColor(getResources().getColor(R.color.translate_bg_color));
                targetWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                sourceWebView.loadDataWithBaseURL(null, request.originalText, "text/html", "utf-8", null);
                sourceWebView.setBackgroundColor(Color.WHITE);
                sourceWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // A 200 result lands in the target field, and any other direction puts originalText into
        // the source field. The receiving panel is highlighted and the other one cleared.
        if (request.direction == 200) {
            // The cap is raised before setText so a long result is not cut: 6000 characters gets a
            // 6000 filter, and shorter text keeps 4096. HTML mode has no cap.
            int textLength = request.translatedText.length();
            if (storeEnabled) {
                targetEditText.setFilters(new InputFilter[]{});
            } else {
                if (textLength > 4096) {
                    targetEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, textLength)});
                } else {
                    targetEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
                }
            }
            // The cursor is placed at the end of the stored text.
            targetEditText.setText(request.translatedText);
            targetEditText.setSelection(targetEditText.getText().length());
            setPanelHighlight(0, false);
            setPanelHighlight(1, true);
            sourceResultShown = false;
            targetResultShown = true;
        } else {
            int textLength = request.originalText.length();
            if (storeEnabled) {
                sourceEditText.setFilters(new InputFilter[]{});
            } else {
                if (textLength > 4096) {
                    sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, textLength)});
                } else {
                    sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
                }
            }
            sourceEditText.setText(request.originalText);
            sourceEditText.setSelection(sourceEditText.getText().length());
            setPanelHighlight(0, true);
            setPanelHighlight(1, false);
            sourceResultShown = true;
            targetResultShown = false;
        }

        // The first outcome plays the dim and slide-in animations and makes both views visible.
        // Later results skip this.
        if (emptyView.getVisibility() != View.VISIBLE && contentPanel.getVisibility() != View.VISIBLE) {
            emptyView.startAnimation(emptyViewCreateAnimation);
            contentPanel.startAnimation(contentCreateAnimation);

            emptyView.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.VISIBLE);
        }

        // The final refresh recomputes the buttons for the new text.
        onSpeakStateChanged(false);
    }

    /**
     * Clears the panel that direction would have filled and still reveals the panel. The refresh
     * at the end closes the dialog if this left the source empty, as when a non-200 direction
     * empties the source field outside HTML mode.
     */
    @Override
    protected void onTranslateStateChanged(int direction) {
        // In auto-detect mode under the default fragment, the remembered detected language is
        // cleared, so source readout no longer falls back to it.
        if (((DialogActivity) getActivity()).allowsDefaultFragment()) {
            if (getSourceLanguage().equals("unknown")) {
                translatedSourceLanguage = "";
                Log.d("Translator", "doAfterTranslationError,LANGUAGE_CODE_AUTO");
            }
        }

        // HTML mode blanks the web view with an empty document and removes the cap. Ordinary mode
        // empties the field and restores the 4096 cap.
        if (storeEnabled) {
            if (direction == 200) {
                targetWebView.loadData("<html><body></body></html>", "text/html", null);
                targetEditText.setFilters(new InputFilter[]{});
            } else {
                sourceWebView.loadData("<html><body></body></html>", "text/html", null);
                sourceEditText.setFilters(new InputFilter[]{});
            }
        } else {
            if (direction == 200) {
                targetEditText.setText("");
                targetEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});
            } else {
                sourceEditText.setText("");
                sourceEditText.setFilters(new InputFilter[]{new MaxLengthFilter(this, 4096)});

            }
        }

        if (emptyView.getVisibility() != View.VISIBLE && contentPanel.getVisibility() != View.VISIBLE) {
            emptyView.startAnimation(emptyViewCreateAnimation);
            contentPanel.startAnimation(contentCreateAnimation);

            emptyView.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.VISIBLE);
        }

        onSpeakStateChanged(false);
    }

    /**
     * Any speech in progress is stopped once the base class has handled the ready content.
     */
    @Override
    protected void onContentReady() {
        super.onContentReady();
        stopSpeak();
    }
}
