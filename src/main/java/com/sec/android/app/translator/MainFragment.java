/*
 * Runs the main two-panel translator screen, with a source panel and a target panel. Each panel
 * has a language button, a text field, and readout, copy, translate and speak buttons. Text is
 * typed, dictated through VoiceInputActivity, or staged from list screens and launch intents. It
 * flows through startTranslation into onTranslateResult, which fills the opposite panel and
 * highlights it through setPanelState. Results from other screens are stored in fields during
 * onActivityResult and applied later in onResume, keyed by the marker held in sourceText. Panel
 * highlight flags and texts survive recreation through the instance-state bundle, and chosen
 * languages persist in SharedPreferences.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.content.clipboard.SemClipboardManager;
import com.samsung.android.content.clipboard.data.SemTextClipData;
import com.sec.android.app.translator.dialog.PermissionDialog;
import com.sec.android.app.translator.dialog.PermissionUtils;
import com.sec.android.app.translator.log.LogManager;

import java.io.File;
import java.util.Locale;

/**
 * Two number codes recur throughout. Direction 200 means the source panel is translated into the
 * target panel, and 201 is the reverse. Panel index 0 is the source panel and index 1 is the
 * target panel, as used by setPanelState.
 */
public class MainFragment extends BaseTranslateFragment implements View.OnClickListener {
    /**
     * These slide and grow animations are loaded once from anim resources in bindViews.
     * textFadeOut is loaded separately in onCreate.
     */
    protected Animation viewTopToBottom;
    protected Animation viewTopToBottomReverse;
    protected Animation viewBottomToTop;
    protected Animation viewBottomToTopReverse;
    protected Animation viewGrow;
    protected Animation textFadeOut;

    protected CustomRelativeLayout rootLayout;

    private LinearLayout contentPanel;

    /**
     * Both open flags mirror the highlight state last written by setPanelState.
     * onSaveInstanceState saves them, onCreate reads them back, and restorePanelStates reapplies
     * them in onResume.
     */
    protected boolean targetPanelOpen;
    protected boolean sourcePanelOpen;

    protected FrameLayout sourceTextPanel;
    protected FrameLayout targetTextPanel;

    protected RelativeLayout sourceContainer;
    protected RelativeLayout targetContainer;

    protected WebView sourceWebView;
    protected WebView targetWebView;

    protected LinearLayout sourceVoicePanel;
    protected LinearLayout targetVoicePanel;

    protected Button sourceLanguageButton;
    protected Button targetLanguageButton;

    protected ImageButton sourceReadoutButton;
    protected ImageButton sourceCopyButton;
    protected ImageButton sourceTranslateButton;

    protected ImageButton targetReadoutButton;
    protected ImageButton targetCopyButton;
    protected ImageButton targetTranslateButton;

    protected CustomSpeakButton sourceSpeakButton;
    protected CustomSpeakButton targetSpeakButton;

    protected TextView sourceEditText;
    protected TextView targetEditText;

    protected ScrollView sourceScrollView;
    protected ScrollView targetScrollView;

    /**
     * launchVoiceInput sets this to 310 or 311, recording which panel's speak button started
     * dictation.
     */
    private int pendingSpeechTarget = -1;
    protected View translateDivider = null;

    /**
     * These editing flags are cleared by finishEditing. While either is true, closeTranslator and
     * the share menu action hide the soft keyboard before continuing.
     */
    protected boolean sourceEditing;
    protected boolean targetEditing;
    /**
     * The saved texts are snapshotted in onPause or read from the restore bundle. onCreateView
     * writes them back into the text fields. updateLanguages resets a panel's saved text to an
     * empty string when its language changes.
     */
    protected String savedSourceText;
    protected String savedTargetText;
    /**
     * lockForListScreen clears all four pending speak and readout flags before a list screen
     * opens.
     */
    protected boolean sourceTtsPending = false;
    protected boolean targetTtsPending = false;
    /**
     * This flag records whether the accessibility speak-button background is applied.
     * updateSpeakBackground uses it to switch back to the normal background only once after the
     * system setting turns off.
     */
    protected boolean accessibilityEnabled;
    /**
     * Set when the 3004 result comes back OK. onResume consumes it, possibly reading the
     * translation aloud, and then resets it to false.
     */
    protected boolean needToReadOut;
    /**
     * The typed fields hold a history entry that came back without a translation. They store its
     * text, the panel it belongs to (200 or 201), and whether it differs from what that panel
     * already shows. onResume applies them under the "type" marker.
     */
    protected String typedText;
    protected int typedDirection;
    protected boolean typedTextChanged = false;
    /**
     * True from the moment launchVoiceInput starts dictation until onActivityResult receives 310
     * or 311. While set, launchVoiceInput refuses to start a second session.
     */
    private boolean speechInProgress;
    /**
     * Recomputed on every resume from the current Configuration.
     */
    protected boolean hardKeyboardAttached;
    /**
     * Remembers the 310 or 311 request code while the audio permission prompt (3003) is open.
     * After a grant, onRequestPermissionsResult can then launch voice input for the same panel.
     */
    protected int pendingRequestCode;
    private int pendingRequestType = -1;
    /**
     * These blue flags are set by setPanelState alongside the open flags. They are passed to the
     * voice input activity. onSpeakStateChanged uses them to find a highlighted panel that has
     * input focus.
     */
    protected boolean sourcePanelBlue = false;
    protected boolean targetPanelBlue = false;

    boolean sourceLayoutChanged;
    boolean targetLayoutChanged;

    /**
     * Registered in onCreate for the "ResponseAxT9Info" action. It is unregistered by whichever of
     * closeTranslator or onDestroy runs first. Setting it to null stops the other method from
     * unregistering twice, which Android rejects with an IllegalArgumentException.
     */
    private AxT9InfoReceiver responseReceiver;

    boolean axT9Visible;
    boolean axT9Movable;

    /**
     * One watcher instance and one click listener instance are shared by both text fields.
     * bindViews attaches them.
     */
    protected TextWatcher textWatcher = new SourceTextWatcher(this);
    private View.OnClickListener editClickListener = new TextEditClickListener(this);

    /**
     * Each holds the animation drawable taken from a readout button while its text is being
     * spoken, so the matching disable method can stop it.
     */
    protected AnimationDrawable sourceTtsAnimation;
    protected AnimationDrawable targetTtsAnimation;

    protected boolean sourceSpeakPending = false;
    protected boolean targetSpeakPending = false;

    /**
     * onResume passes sourceActive OR targetActive to onSpeakStateChanged as its changeInputTarget
     * argument.
     */
    protected boolean sourceActive = false;
    protected boolean targetActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both panel flags start closed and are overwritten only when a restore bundle exists. The
        // restored values take visible effect later, when onResume calls restorePanelStates.
        super.onCreate(savedInstanceState);
        Log.d("Translator", "onCreate:" + this);
        sourcePanelOpen = false;
        targetPanelOpen = false;
        if(savedInstanceState != null) {
            Log.d("Translator", "savedInstanceState exist:" + this);
            savedSourceText = savedInstanceState.getString("saved_source_text");
            savedTargetText = savedInstanceState.getString("saved_target_text");
            // The restored texts are also copied into the result fields, so a later "data" pass in
            // onResume shows the same texts.
            resultSourceText = savedSourceText;
            resultTargetText = savedTargetText;
            sourcePanelOpen = savedInstanceState.getBoolean("saved_source_panel_state");
            targetPanelOpen = savedInstanceState.getBoolean("saved_target_panel_state");
        }
        // The handler must exist before onResume, which schedules message 10 on it. The receiver
        // is registered here and released in closeTranslator or onDestroy.
        handler = new UiMessageHandler(this);
        responseReceiver = new AxT9InfoReceiver(this);
        getActivity().registerReceiver(responseReceiver , new IntentFilter("ResponseAxT9Info"));
        accessibilityEnabled = false;
        // The screen starts locked to portrait. onResume unlocks rotation only when
        // alreadyTranslated is true.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        textFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.text_fade_out);
        LogManager.getInstance().addSimpleLog("1000", "1101");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d("Translator", "onCreateView:" + this);
        // initialize binds every view field and processes the launch intent, so the restore steps
        // below can assume the views exist. Both translate buttons share one outline provider,
        // which gives them a round shadow outline.
        View root = inflater.inflate(R.layout.fragment_dialog, container, false);
        initialize(root);
        int diameter = getResources().getDimensionPixelSize(R.dimen.round_button_diameter);
        Outline circleOutline = new Outline();
        circleOutline.setOval(0, 0, diameter, diameter);
        final View buttonSourceTranslate = root.findViewById(R.id.image_button_translate_source);
        ViewOutlineProvider roundOutlineProvider = new RoundOutlineProvider(this);
        buttonSourceTranslate.setOutlineProvider(roundOutlineProvider);
        final View buttonTargetTranslate = root.findViewById(R.id.image_button_translate_target);
        buttonTargetTranslate.setOutlineProvider(roundOutlineProvider);
        // bindViews hides both translate buttons, so only the panel matching translateDirection
        // with non-blank text gets its button back. For example, a saved source of " hi " with
        // direction 200 shows the source button. With direction 201 it stays hidden.
        if (sourceEditText != null && savedSourceText != null) {
            sourceEditText.setText(savedSourceText);
            if (!savedSourceText.trim().isEmpty() && translateDirection == 200) {
                sourceTranslateButton.setVisibility(View.VISIBLE);
            }
        }
        if (targetEditText != null && savedTargetText != null) {
            targetEditText.setText(savedTargetText);
            if (!savedTargetText.trim().isEmpty() && translateDirection == 201) {
                targetTranslateButton.setVisibility(View.VISIBLE);
            }

        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Translator", "onResume:" + this);
        // Re-enables the language and translate buttons that onPause made unclickable. The speak
        // buttons are re-enabled separately through enableSpeakButtons.
        updateSpeakBackground();
        sourceLanguageButton.setClickable(true);
        targetLanguageButton.setClickable(true);
        sourceTranslateButton.setClickable(true);
        targetTranslateButton.setClickable(true);

        Configuration config = getResources().getConfiguration();
        // A keyboard counts as attached only when it is QWERTY and not hidden. A QWERTY keyboard
        // that is folded away yields false.
        if(config.keyboard == Configuration.KEYBOARD_QWERTY && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            hardKeyboardAttached = true;
        } else {
            hardKeyboardAttached = false;
        }

        // Removing message 10 before sending it leaves at most one copy pending, even across
        // repeated resumes. onPause and cancelPendingMessages remove it as well.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 300);

        // isSupportsVoice returns true in this class, so the branch that disables the speak
        // buttons and hides the voice panels runs only when an override returns false.
        if (isSupportsVoice()) {
            sourceSpeakButton.setEnabled(true);
            targetSpeakButton.setEnabled(true);
        }
        else {
            sourceSpeakButton.setEnabled(false);
            targetSpeakButton.setEnabled(false);
            sourceVoicePanel.setVisibility(View.GONE);
            targetVoicePanel.setVisibility(View.GONE);
        }
        onSpeakStateChanged(sourceActive || targetActive);

        // The "data" marker is set by onActivityResult (3001, or 3004 with RESULT_OK) or by
        // handleLaunchIntent. It carries a finished translation, which is applied here. With
        // direction 200 the target panel (index 1) is highlighted and the source translate button
        // is shown. Direction 201 mirrors this.
        if (sourceText == "data") {
            setSourceLanguage(translatedSourceLanguage);
            sourceEditText.setText(resultSourceText);
            setTargetLanguage(translatedTargetLanguage);
            targetEditText.setText(resultTargetText);
            if (translateDirection == 200) {
                setPanelState(0, false);
                setPanelState(1, true);
                sourceTranslateButton.setVisibility(View.VISIBLE);
            } else if (translateDirection == 201) {
                setPanelState(0, true);
                setPanelState(1, false);
                targetTranslateButton.setVisibility(View.VISIBLE);
            }
            // Automatic readout happens only when the preference is on and touch exploration is
            // not active. It speaks the translated side. Direction 200 reads the target with mode
            // 2002, and anything else reads the source with mode 2001. The flag is cleared whether
            // or not speech happened.
            if (needToReadOut) {
                boolean readAfterTranslation = preferences.getBoolean(
                    "readout_after_translation", false);
                Log.d("Translator", "MainFragment_onResume:needToReadOut:" + needToReadOut);
                if (readAfterTranslation) {
                    AccessibilityManager am = (AccessibilityManager)
                        (getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE));
                    if (am != null && am.isEnabled() && am.isTouchExplorationEnabled()) {
                        Log.d("Translator", "VoiceAssistance is on. Auto readout is not work.");
                    } else {
                        if (translateDirection == 200) {
                            speak(translatedTargetLanguage, resultTargetText, 2002);
                        } else {
                            speak(translatedSourceLanguage, resultSourceText, 2001);
                        }
                    }
                }
                needToReadOut = false;
            }
            // Marking the screen as translated lets the orientation rule below allow rotation.
            // Clearing the marker stops the next resume from applying the same result again.
            alreadyTranslated = true;
            sourceText = "";
        } else if (sourceText == "type") {
            if (typedTextChanged) {
                setPanelState(0, false);
                setPanelState(1, false);
                alreadyTranslated = false;
            }
            if (typedDirection == 200) {
                sourceEditText.setText(typedText);
                if (!typedText.trim().isEmpty())
                    sourceTranslateButton.setVisibility(View.VISIBLE);
            } else if (typedDirection == 201) {
                targetEditText.setText(typedText);
                if (!typedText.trim().isEmpty())
                    targetTranslateButton.setVisibility(View.VISIBLE);
            }
            sourceText = "";
        }
        // setPanelState has already written sourcePanelOpen and targetPanelOpen in the branches
        // above. restorePanelStates therefore reapplies the final state, or the restored bundle
        // state when no marker was set.
        sourceEditText.clearFocus();
        targetEditText.clearFocus();
        restorePanelStates();

        Activity activity = getActivity();
        if (activity != null) {
            // The soft keyboard is kept hidden when the screen comes back. The action bar shows
            // the plain app title without an up arrow.
            activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(false);
                bar.setDisplayShowTitleEnabled(true);
                bar.setTitle(R.string.app_name);
            }
        // Rotation is allowed only while a translation is shown; otherwise portrait is forced.
        // restorePanelStates repeats the same rule.
        if (alreadyTranslated)
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        }
    }

    @Override
    public void onPause() {
        // Cancels message 10 and makes every language, translate and speak button unclickable
        // while paused. It then snapshots both texts into the saved fields, which onCreateView
        // uses if the view is rebuilt.
        super.onPause();
        Log.d("Translator", "onPause:" + this);
        handler.removeMessages(10);
        sourceLanguageButton.setClickable(false);
        targetLanguageButton.setClickable(false);
        sourceTranslateButton.setClickable(false);
        targetTranslateButton.setClickable(false);
        sourceSpeakButton.getButton().setClickable(false);
        targetSpeakButton.getButton().setClickable(false);
        savedSourceText = sourceEditText.getText().toString();
        savedTargetText = targetEditText.getText().toString();
    }

    @Override
    public void onDestroy() {
        // Announces that this screen is finishing, then tears down both WebViews. Each is removed
        // from its panel before destroy() because a WebView should be detached from the view
        // hierarchy before it is destroyed. The receiver is released only if closeTranslator has
        // not already done it.
        getActivity().sendBroadcast(new Intent("com.sec.android.app.translator.MAIN_FRAGMENT_FINISHED"));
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

        if (responseReceiver != null) {
            getActivity().unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Button margins come from dimension resources that may resolve differently in the new
        // window mode, so they are re-read.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.d("Translator", "onMultiWindowModeChanged");
        updateButtonMargins();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Log.d("Translator", "onPictureInPictureModeChanged");
        updateButtonMargins();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Resets the root layout's top position to -1. In landscape with a text selection, the
        // scroll margins are handled by a ConditionalRunnable posted 600 ms later instead of being
        // applied at once. Otherwise they are applied immediately.
        Log.d("Translator", "onConfigurationChanged");
        updateButtonMargins();
        int topPosition = -1;
        rootLayout.setTopPositionByScreen(topPosition);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && (sourceEditText.hasSelection() || targetEditText.hasSelection())) {
            handler.postDelayed(new ConditionalRunnable(this), 600);
        }else{
            applyScrollMargins();
        }

        getActivity().invalidateOptionsMenu();

        // A full-screen landscape view is opened only outside multi-window mode. A panel showing
        // white text is highlighted, because setPanelState sets white text only when highlighting.
        // The target panel is checked before the source. If neither highlighted panel has text,
        // the screen is forced back to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !getActivity().isInMultiWindowMode()) {
            if(targetEditText.getCurrentTextColor() == getActivity().getResources().getColor(R.color.common_text_color_white) && !targetEditText.getText().toString().isEmpty()) {
                openFullscreen(false);
            } else if (sourceEditText.getCurrentTextColor() == getActivity().getResources().getColor(R.color.common_text_color_white) && !sourceEditText.getText().toString().isEmpty()) {
                openFullscreen(true);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that onCreate reads back. The text keys are skipped if the view was
        // never created.
        super.onSaveInstanceState(outState);
        if (sourceEditText != null) {
            outState.putString("saved_source_text", sourceEditText.getText().toString());
        }
        if (targetEditText != null) {
            outState.putString("saved_target_text", targetEditText.getText().toString());
        }
        outState.putBoolean("saved_source_panel_state", sourcePanelOpen);
        outState.putBoolean("saved_target_panel_state", targetPanelOpen);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Both voice panels also send their clicks here, but no case
        // matches their ids.
        final int id = view.getId();
        Log.i("Translator", view + " clicked");
        switch(id) {
        case R.id.button_source_language:
            Log.d("Translator", "mIsShowingLanguageDialog " + autoSpeak);
            // autoSpeak is the guard here. The language dialog opens only while it is false and is
            // then set to true, so a quick second tap cannot stack another dialog.
            if (!autoSpeak) {
                LanguageDialog.newInstance(0, alreadyTranslated)
                        .show(getFragmentManager(), "LanguageDialog");
                setAutoSpeak(true);
            }
            break;
        case R.id.image_button_readout_source: {
            // This local sourceText shadows the marker field of the same name. Blank text is
            // ignored. An "unknown" language falls back to the last detected
            // translatedSourceLanguage, and a toast appears if it is still unknown. A tap while
            // mode 2001 is speaking stops speech instead of restarting it.
            String sourceText = sourceEditText.getText().toString().trim();
            if (!sourceText.isEmpty()) {
                String language = getSourceLanguage();
                if (language.equals("unknown")
                    && translatedSourceLanguage != null && !translatedSourceLanguage.isEmpty()) {
                    language = translatedSourceLanguage;
                }
                if (language.equals("unknown")) {
                    Toast.makeText(getActivity(), R.string.error_detected_language_is_not_supported, Toast.LENGTH_SHORT).show();
                } else {
                    if (speakMode == 2001 && ttsEngine.isSpeaking()) {
                        stopSpeak();
                    } else {
                        speak(language, sourceText, 2001);
                    }
                }
                }
            }
            break;
        case R.id.image_button_copy_source: {
            SemClipboardManager manager = new SemClipboardManager(getActivity());
            SemTextClipData semTextClipData = new SemTextClipData();
            // Copies the trimmed source text through the vendor clipboard manager.
            semTextClipData.setText(getSourceText());
            manager.addClip(getContext(), semTextClipData, null);
            }
            break;
        case R.id.button_target_language:
            Log.d("Translator", "mIsShowingLanguageDialog " + autoSpeak);
            if (!autoSpeak) {
                LanguageDialog.newInstance(1, alreadyTranslated)
                        .show(getFragmentManager(), "LanguageDialog");
                setAutoSpeak(true);
            }
            break;
        case R.id.image_button_readout_target: {
            // The target readout has no "unknown" fallback. It toggles the same way, stopping
            // speech when mode 2002 is speaking.
            String targetText = targetEditText.getText().toString().trim();
            if (!targetText.isEmpty()) {
                String language = getTargetLanguage();
                if (speakMode == 2002 && ttsEngine.isSpeaking()) {
                    stopSpeak();
                } else {
                    speak(language, targetText, 2002);
                }
            }
            }
            break;
        case R.id.image_button_copy_target: {
                // The target copy copies the trimmed target text, following the same clipboard
                // path as the source copy.
                SemClipboardManager manager = new SemClipboardManager(getActivity());
                SemTextClipData semTextClipData = new SemTextClipData();
                semTextClipData.setText(getTargetText());
                manager.addClip(getContext(), semTextClipData, null);
            }
            break;
        case R.id.image_button_translate_source:
            // Translation starts only when showPermissionDialog(100, direction) returns true.
            // Otherwise only the keyboard of that panel is hidden.
            if (showPermissionDialog(100, 200)) {
                startTranslation(200);
            } else {
                hideKeyboard(sourceEditText);
            }
            break;
        case R.id.image_button_translate_target:
            if (showPermissionDialog(100, 201)) {
                startTranslation(201);
            } else {
                hideKeyboard(targetEditText);
            }
            break;
        }
    }

    @Override
    public boolean canHandleBack() {
        // When the base class does not consume back, a screen with any non-blank text is cleared
        // and unhighlighted, and back is consumed. So the first back press clears the panels and a
        // second one on empty panels returns false and logs the exit.
        if (super.canHandleBack())
            return true;
        boolean isSourceEmpty = sourceEditText.getText().toString().trim().isEmpty();
        boolean isTargetEmpty = targetEditText.getText().toString().trim().isEmpty();
        if (isSourceEmpty && isTargetEmpty) {
            LogManager.getInstance().addFlagLog("1000", "0101", false, false);
            return false;
        }
        sourceEditText.setText(null);
        targetEditText.setText(null);
        setPanelState(0, false);
        setPanelState(1, false);
        alreadyTranslated = false;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only stored in fields here. onResume, which runs after this callback,
        // applies them to the views. 3001 comes from the history, favorites and phrases screens,
        // which are registered with this fragment as their target. 310 and 311 come from voice
        // input. 3004 carries a history result.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Translator", "onActivityResult");
        switch(requestCode) {
        case 3001:
            sourceText = "data";
            translatedSourceLanguage = data.getStringExtra("source_language");
            resultSourceText = data.getStringExtra("source_text");
            translatedTargetLanguage = data.getStringExtra("target_language");
            resultTargetText = data.getStringExtra("target_text");
            translateDirection = data.getIntExtra("direction", 200);
            break;
        case 310:
        case 311:
            speechInProgress = false;
            sourceSpeakButton.setVisibility(View.VISIBLE);
            targetSpeakButton.setVisibility(View.VISIBLE);
            if (resultCode == Activity.RESULT_OK) {
                // A missing result_type defaults to 1, so it is handled as an error whose text is
                // shown as a toast when present.
                final int resultType = data.getIntExtra("result_type", 1);
                switch (resultType) {
                case 0: {
                    final String result =
                        data.getStringExtra(RecognizerIntent.EXTRA_RESULTS);
                    // 310 fills the source panel and 311 fills the target. Translation then starts
                    // at once when showPermissionDialog allows it.
                    if (requestCode == 310) {
                        sourceEditText.setText(result);
                        if (!result.isEmpty()) {
                            sourceTranslateButton.setVisibility(View.VISIBLE);
                        }
                        if (showPermissionDialog(100, 200)) {
                            startTranslation(200);
                        }
                    } else {
                        targetEditText.setText(result);
                        if (!result.isEmpty()) {
                            targetTranslateButton.setVisibility(View.VISIBLE);
                        }
                        if (showPermissionDialog(100, 201)) {
                            startTranslation(201);
                        }
                    }
                }
                break;
                case 1: {
                    final String errorDescription =
                        data.getStringExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (errorDescription != null) {
                        Toast.makeText(getActivity(), errorDescription, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                }
            } else {
                setSpeechHidden(false);
            }
            break;
        case 3004:
            // RESULT_OK brings a finished translation and asks for readout. Any other result code
            // brings raw history text under the "type" marker.
            if (resultCode == Activity.RESULT_OK) {
                sourceText = "data";
                translatedSourceLanguage = data.getStringExtra("source_language");
                resultSourceText = data.getStringExtra("source_text");
                translatedTargetLanguage = data.getStringExtra("target_language");
                resultTargetText = data.getStringExtra("target_text");
                translateDirection = data.getIntExtra("direction", 200);
                needToReadOut = true;
            } else {
                sourceText = "type";
                String historyText = data.getStringExtra("type_text");
                int editView = data.getIntExtra("direction", 200);
                // The dictated or typed direction becomes both translateDirection and
                // typedDirection. typedTextChanged compares the history text with the current
                // panel text. If that text field is null, the flag keeps its previous value.
                pendingReadout = data.getBooleanExtra("is_translated", false);
                translateDirection = editView;
                typedDirection = editView;
                if (editView == 200) {
                    typedText = historyText;
                    if (sourceEditText != null) {
                        boolean isDifferent = !historyText.equals(sourceEditText.getText().toString());
                        typedTextChanged = isDifferent;
                    }
                } else {
                    typedText = historyText;
                    if (targetEditText != null) {
                        boolean isDifferent = !historyText.equals(targetEditText.getText().toString());
                        typedTextChanged = isDifferent;
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // Only 3003, the audio permission request from requestSpeechPermission, is handled here.
        // When every permission is granted, voice input starts for the remembered
        // pendingRequestCode. After a denial where the system will no longer show a rationale, for
        // example after "don't ask again", a dialog pointing to the app settings is shown instead.
        switch (requestCode) {
        case 3003: {
            if (PermissionUtils.allGranted(grantResults)) {
                launchVoiceInput(pendingRequestCode);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])) {
                    PermissionDialog.create(3003).show(getFragmentManager(), "PermissionSettingsDialog");
                }
            }
        }
        break;
        default:
            break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_contact_us);
        // The Contact us item is hidden when DeviceUtils reports the feature as disabled.
        if (item != null && !DeviceUtils.isContactUsEnabled()) {
            item.setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        switch (item.getItemId()) {
        // The history, favorites and phrases actions each replace right_frame with a list fragment
        // targeted back at this fragment with request code 3001, so a selection returns through
        // onActivityResult. The transaction is added to the back stack so back returns here.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        case R.id.menu_history: {
            final Bundle args = new Bundle();
            String source = "History";
            args.putString("table", source);
            HistoryFragment newFragment = new HistoryFragment();
            newFragment.setArguments(args);
            newFragment.setTargetFragment(this, 3001);
            fragmentManager = getFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            transaction.replace(R.id.right_frame, newFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            lockForListScreen();
        }
        break;
        case R.id.menu_favorites: {
            final Bundle args = new Bundle();
            String source = "Starred";
            args.putString("table", source);
            HistoryFragment newFragment = new HistoryFragment();
            newFragment.setArguments(args);
            newFragment.setTargetFragment(this, 3001);
            fragmentManager = getFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            transaction.replace(R.id.right_frame, newFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            lockForListScreen();
        }
        break;
        case R.id.menu_phrases: {
            final Bundle args = new Bundle();
            // Phrases receives the same "History" table argument as the history screen.
            String source = "History";
            args.putString("table", source);

            PhrasesFragment newFragment = new PhrasesFragment();
            newFragment.setArguments(args);
            newFragment.setTargetFragment(this, 3001);
            fragmentManager = getFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            transaction.replace(R.id.right_frame, newFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            lockForListScreen();
        }
        break;
        case R.id.menu_settings_at_main:
            // Settings starts with request code 3000. onActivityResult has no case for that code,
            // so its result is ignored here.
            startActivityForResult(new Intent(getActivity(), SettingsActivity.class),
                3000);
            getActivity().overridePendingTransition(R.anim.activity_select_fade_in,
                R.anim.activity_select_fade_out);
            break;
        case R.id.menu_contact_us: {
                String appId = "YOUR_APP_ID";
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
                intent.putExtra("packageName", TranslatorApplication.getAppContext().getPackageName());
                intent.putExtra("appId", appId);
                intent.putExtra("appName", getString(R.string.app_name));
                if (intent.resolveActivity(TranslatorApplication.getAppContext().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            break;
        case R.id.menu_share:
            // Before sharing, the keyboard of whichever field holds the input method is hidden.
            // The shared text puts the typed side first. With direction 200, a source of "Hola"
            // and a target of "Hello" are shared as "Hola", a blank line, then "Hello". Direction
            // 201 reverses the order.
            if (sourceEditing || targetEditing) {
               if (sourceEditText.isInputMethodTarget()) {
                  hideKeyboard(sourceEditText);
               } else {
                  hideKeyboard(targetEditText);
               }
            }
            Intent sharedIntent = new Intent(Intent.ACTION_SEND);
            sharedIntent.setType("text/plain");
            sharedIntent.addCategory(Intent.CATEGORY_DEFAULT);

            String lineSep = System.getProperty("line.separator");

            sharedIntent.putExtra(
                android.content.Intent.EXTRA_TEXT,
                (getTranslateDirection() == 200 ?
                    sourceEditText.getText().toString().trim() + lineSep + lineSep + targetEditText
                        .getText().toString().trim()
                    : targetEditText.getText().toString().trim() + lineSep + lineSep +
                    sourceEditText.getText().toString().trim()));
            startActivity(Intent.createChooser(sharedIntent, getString(R.string.share_via)));
            break;
        }
        // Every case falls through to the base class, whose return value is passed on unchanged.
        return super.onOptionsItemSelected(item);
    }

    protected void bindViews(final View root) {
        // Every view lookup must run before the listener wiring below and before any method that
        // touches these fields. Both translate buttons start hidden until text or a restored state
        // shows them.
        rootLayout = (CustomRelativeLayout)root.findViewById(R.id.dialog_layout_root);
        sourceTextPanel = (FrameLayout)root.findViewById(R.id.dialog_layout_source_text_panel);
        targetTextPanel = (FrameLayout)root.findViewById(R.id.dialog_layout_target_text_panel);
        sourceVoicePanel = (LinearLayout)root.findViewById(R.id.dialog_layout_voice_panel_source);
        targetVoicePanel = (LinearLayout)root.findViewById(R.id.dialog_layout_voice_panel_target);
        sourceContainer = (RelativeLayout)root.findViewById(R.id.source_container);
        targetContainer = (RelativeLayout)root.findViewById(R.id.target_container);

        sourceLanguageButton = (Button)root.findViewById(R.id.button_source_language);
        targetLanguageButton = (Button)root.findViewById(R.id.button_target_language);

        sourceReadoutButton = (ImageButton)root.findViewById(R.id.image_button_readout_source);
        targetReadoutButton = (ImageButton)root.findViewById(R.id.image_button_readout_target);

        sourceCopyButton = (ImageButton)root.findViewById(R.id.image_button_copy_source);
        targetCopyButton = (ImageButton)root.findViewById(R.id.image_button_copy_target);

        sourceEditText = (TextView)root.findViewById(R.id.edit_text_source);
        targetEditText = (TextView)root.findViewById(R.id.edit_text_target);

        sourceWebView = (WebView)root.findViewById(R.id.web_view_source_text);
        targetWebView = (WebView)root.findViewById(R.id.web_view_target_text);

        sourceScrollView = (ScrollView)root.findViewById(R.id.scroll_view_source);
        targetScrollView = (ScrollView)root.findViewById(R.id.scroll_view_target);

        sourceSpeakButton =
            (CustomSpeakButton)root.findViewById(R.id.custom_speak_button_source);
        targetSpeakButton =
            (CustomSpeakButton)root.findViewById(R.id.custom_speak_button_target);
        sourceTranslateButton = (ImageButton)root.findViewById(R.id.image_button_translate_source);
        targetTranslateButton = (ImageButton)root.findViewById(R.id.image_button_translate_target);
        contentPanel = (LinearLayout)root.findViewById(R.id.dialog_layout_content_panel);
        sourceTranslateButton.setVisibility(View.GONE);
        targetTranslateButton.setVisibility(View.GONE);
        sourceTranslateButton.setContentDescription(
            getResources().getString(R.string.translate));
        targetTranslateButton.setContentDescription(
            getResources().getString(R.string.translate));

        // The copy icons are tinted with the normal panel background color.
        sourceCopyButton.setColorFilter(getResources().getColor(R.color.common_bg_color, null));
        targetCopyButton.setColorFilter(getResources().getColor(R.color.common_bg_color, null));

        translateDivider = root.findViewById(R.id.translate_divider);

        sourceLanguageButton.setOnClickListener(this);
        targetLanguageButton.setOnClickListener(this);

        sourceReadoutButton.setOnClickListener(this);
        targetReadoutButton.setOnClickListener(this);

        sourceCopyButton.setOnClickListener(this);
        targetCopyButton.setOnClickListener(this);

        sourceTranslateButton.setOnClickListener(this);
        targetTranslateButton.setOnClickListener(this);
        sourceVoicePanel.setOnClickListener(this);
        targetVoicePanel.setOnClickListener(this);

        rootLayout.addOnLayoutChangeListener(new TopPositionLayoutListener(this));

        sourceEditText.addTextChangedListener(textWatcher);
        targetEditText.addTextChangedListener(textWatcher);

        sourceEditText.setOnClickListener(editClickListener);
        targetEditText.setOnClickListener(editClickListener);
        // Each field's input extras bundle carries the IME_ACTION_TRANSLATE flag. Editor actions
        // from the keyboard go to editorActionListener.
        sourceEditText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE",
            true);
        targetEditText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE",
            true);
        sourceEditText.setOnEditorActionListener(editorActionListener);
        targetEditText.setOnEditorActionListener(editorActionListener);

        sourceEditText.addOnLayoutChangeListener(new SourceLayoutListener(this));
        targetEditText.addOnLayoutChangeListener(new TargetLayoutListener(this));

        final Activity activity = getActivity();
        // The host activity must be a DialogActivity, or this cast throws ClassCastException. When
        // it allows the default fragment, both WebViews start without scrollbars.
        final boolean historyDialog = ((DialogActivity) activity).allowsDefaultFragment();
        if (historyDialog) {
            sourceWebView.setVerticalScrollBarEnabled(false);
            sourceWebView.setHorizontalScrollBarEnabled(false);
            targetWebView.setVerticalScrollBarEnabled(false);
            targetWebView.setHorizontalScrollBarEnabled(false);
        }

        viewTopToBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.view_top_to_bottom);
        viewTopToBottomReverse = AnimationUtils.loadAnimation(getActivity(), R.anim.view_top_to_bottom_reverse);
        viewBottomToTop = AnimationUtils.loadAnimation(getActivity(), R.anim.view_bottom_to_top);
        viewBottomToTopReverse = AnimationUtils.loadAnimation(getActivity(), R.anim.view_bottom_to_top_reverse);
        viewGrow = AnimationUtils.loadAnimation(getActivity(), R.anim.view_grow);
        sourceVoicePanel.setVisibility(View.VISIBLE);
        targetVoicePanel.setVisibility(View.VISIBLE);

        // Each speak button gets its own mode listener, holding this fragment and the activity.
        sourceSpeakButton.setOnClickListener(new SourceModeClickListener(this, activity));
        targetSpeakButton.setOnClickListener(new TargetModeClickListener(this, activity));
    }

    protected void initialize(View root) {
        // On the first launch only, a leftover ".translator.dat" file in the app's files directory
        // is deleted if it is writable. The flag is then stored with a synchronous commit.
        // bindViews must precede onSpeakStateChanged and handleLaunchIntent, because both write to
        // the bound views.
        boolean isFirstLaunched =
            preferences.getBoolean("is_first_launched", true);
        if (isFirstLaunched) {
            String path = root.getContext().getFilesDir().toString();
            path = path + "/.translator.dat";
            File temp = new File(path);
            if (temp.exists() && temp.canWrite()) {
                temp.delete();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_launched", false);
            editor.commit();
        }
        bindViews(root);
        onSpeakStateChanged(false);
        final Activity activity = getActivity();
        Intent intent = activity.getIntent();
        handleLaunchIntent(intent);
    }

    protected void handleLaunchIntent(final Intent intent) {
        // Only request_code 3005 is handled. A translated launch stages the "data" marker for
        // onResume. Otherwise the texts go straight into the fields and the source translate
        // button appears for non-empty source text. In both cases the activity intent is replaced
        // with an empty one, so a later call reads request_code 0 and does nothing.
        final int launchType = intent.getIntExtra("request_code", 0);
        boolean outgoingTranslated =
            intent.getBooleanExtra("is_translated", false);
        if (launchType != 0 && launchType == 3005) {
            if (outgoingTranslated) {
                sourceText = "data";
                translatedSourceLanguage = intent.getStringExtra("source_language");
                resultSourceText = intent.getStringExtra("source_text");
                translatedTargetLanguage = intent.getStringExtra("target_language");
                resultTargetText = intent.getStringExtra("target_text");
                translateDirection = intent.getIntExtra("direction", 200);
                getActivity().setIntent(new Intent());
            } else {
                String text =
                    intent.getStringExtra("source_text");
                sourceEditText.setText(text);
                text = intent.getStringExtra("target_text");
                targetEditText.setText(text);
                text = sourceEditText.getText().toString();
                if (!text.isEmpty()) {
                    sourceTranslateButton.setVisibility(View.VISIBLE);
                }
                getActivity().setIntent(new Intent());
            }
        }
    }

    @Override
    protected void onEmptyInput(int direction) {
        // Hides the keyboard of the panel named by direction, so 200 is the source field and
        // anything else the target.
        hideKeyboard(direction == 200 ?
            sourceEditText : targetEditText);
        setSpeechHidden(false);
    }

    protected void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void closeTranslator() {
        // Keyboards are hidden and the receiver released before the base class closes the screen.
        // The null assignment keeps onDestroy from unregistering again.
        if(sourceEditing || targetEditing) {
            hideKeyboard(sourceEditText);
            hideKeyboard(targetEditText);
        }

        if (responseReceiver != null) {
            getActivity().unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
        super.closeTranslator();
    }

    protected void openFullscreen(boolean isSource) {
        // Announces the full-screen view, stops any speech and hides both keyboards before
        // starting FullscreenActivity. It passes the trimmed panel text, the storeEnabled value as
        // the HTML flag, and the module-mode flag from the host. For the source side, an "unknown"
        // language falls back to the last detected source language.
        getActivity().sendBroadcast(new Intent("com.sec.android.app.translator.FULLSCREEN_ACTIVITY_OPENED"));
        stopSpeak();
        hideKeyboard(sourceEditText);
        hideKeyboard(targetEditText);
        final Intent intent = new Intent(getActivity(), FullscreenActivity.class);
        intent.putExtra("is_source", isSource);
        intent.putExtra("is_html_source_text", storeEnabled);
        intent.putExtra("is_translator_module_mode",((DialogActivity) getActivity()).allowsDefaultFragment());
        String language;
        if (isSource) {
            intent.putExtra("text", sourceEditText.getText().toString().trim());
            language = getSourceLanguage();
            if (language.equals("unknown")
                && translatedSourceLanguage != null && !translatedSourceLanguage.isEmpty()) {
                language = translatedSourceLanguage;
            }
            intent.putExtra("language", language);
        } else {
            intent.putExtra("text", targetEditText.getText().toString().trim());
            language = getTargetLanguage();
            if (language.equals("unknown")
                && translatedSourceLanguage != null && !translatedSourceLanguage.isEmpty()) {
                language = translatedTargetLanguage;
            }
            intent.putExtra("language", language);
        }
        startActivity(intent);
    }

    @Override
    protected void cancelPendingMessages() {
        // Besides the base class's messages, handler messages 10, 11 and 12 are cancelled.
        super.cancelPendingMessages();
        handler.removeMessages(10);
        handler.removeMessages(11);
        handler.removeMessages(12);
    }

    @Override
    public String getSourceLanguage() {
        // Resolved lazily, once per field lifetime. A stored preference wins. Otherwise the device
        // locale decides and the choice is persisted. For example, en-US or en-GB gives "es-ES", a
        // supported fr-FR gives "en-US", and an unsupported locale with no matching language gives
        // "es-ES". Unlike the target side, the field is set directly, so no widget broadcast is
        // sent.
        if (sourceLanguage == null) {
            String source = preferences.getString("key_source_language", "");
            if (source.isEmpty()) {
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                String country = locale.getCountry();
                String fullName = language + '-' + country;
                // When the language-country pair is not supported, the first supported code with
                // the same language is used. For "pt" that is whichever "pt-…" entry comes first
                // in the language table.
                if (!isSupportedLanguage(fullName)) {
                    String full = findFullLocale(language);
                    if (!full.isEmpty()) {
                        fullName = full;
                    }
                }
                if (fullName.equals("en-US")
                    || fullName.equals("en-GB")) {
                    fullName = "es-ES";
                } else if (isSupportedLanguage(fullName)) {
                        fullName = "en-US";
                } else {
                    fullName = "es-ES";
                }
                source = fullName;
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("key_source_language", source);
                edit.commit();
            }
            sourceLanguage = source;
        }
        return super.getSourceLanguage();
    }

    @Override
    public void setSourceLanguage(String source) {
        // Persists the choice with a synchronous commit. It then sends a package-restricted
        // broadcast so this app's language widget refreshes, and relabels both panels through
        // onSpeakStateChanged.
        super.setSourceLanguage(source);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("key_source_language", source);
        edit.commit();
        final Intent languageWidgetUpdateIntent
            = new Intent("com.sec.android.app.translator.GET_LANGUAGE_WIDGET");
        languageWidgetUpdateIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(languageWidgetUpdateIntent);
        onSpeakStateChanged(false);
    }

    @Override
    public String getTargetLanguage() {
        // The default target follows the device locale itself. A supported de-DE stays "de-DE". An
        // unsupported locale with no same-language entry falls back to "en-US". The value goes
        // through setTargetLanguage, so it is stored and broadcast.
        if (targetLanguage == null) {
            String target = preferences.getString("key_target_language", "");
            if (target.isEmpty()) {
                final Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                String country = locale.getCountry();
                String fullName = language + '-' + country;
                if (!isSupportedLanguage(fullName)) {
                    String full = findFullLocale(language);
                    if (!full.isEmpty()) {
                        fullName = full;
                    } else {
                        fullName = "en-US";
                    }
                }
                target = fullName;
            }
            setTargetLanguage(target);
        }
        return super.getTargetLanguage();
    }

    @Override
    public void setTargetLanguage(final String target) {
        // This persists and broadcasts like setSourceLanguage, but it does not call
        // onSpeakStateChanged.
        super.setTargetLanguage(target);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("key_target_language", target);
        edit.commit();
        final Intent languageWidgetUpdateIntent
        = new Intent("com.sec.android.app.translator.GET_LANGUAGE_WIDGET");
        languageWidgetUpdateIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(languageWidgetUpdateIntent);
    }

    @Override
    public void showTargetText(final String target) {
        // The "speak" label is loaded in the target language by briefly switching the shared
        // resources Configuration locale and then switching it back. The swap must be undone right
        // away, or every later string lookup would use the target locale. Simplified Chinese is
        // announced to accessibility as plain Chinese.
        targetLanguageButton.setText(target);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale tempLocale = configuration.locale;
        configuration.locale = toLocale(target);
        resources.updateConfiguration(configuration, null);
        targetSpeakButton.setText(resources.getString(R.string.speak));
        configuration.locale = tempLocale;
        resources.updateConfiguration(configuration, null);
        targetLanguageButton.setContentDescription(getString(R.string.select_language) + " : " + target);
        String description = getString(R.string.speak_in, target);
        if (target.equals(getString(R.string.simplified_chinese))) {
            description = getString(R.string.speak_in, getString(R.string.chinese));
        }
        targetSpeakButton.setContentDescription(description);
    }

    @Override
    protected void onSpeakStateChanged(boolean changeInputTarget) {
        // Refreshes both language labels first. When changeInputTarget is true, a highlighted
        // panel that holds the input method is unhighlighted and its hint made transparent. The
        // source panel is checked first.
        showSourceText(languageTable.toDisplayName(this.getSourceLanguage()));
        showTargetText(languageTable.toDisplayName(this.getTargetLanguage()));
        if (changeInputTarget) {
            if (sourceEditText.isInputMethodTarget() && sourcePanelBlue) {
                sourceEditText.setHintTextColor(Color.TRANSPARENT);
                setPanelState(0, false);
            } else if (targetEditText.isInputMethodTarget() && targetPanelBlue) {
                targetEditText.setHintTextColor(Color.TRANSPARENT);
                setPanelState(1, false);
            }
        }
        boolean isSourceEmpty = sourceEditText.getText().toString().trim().isEmpty();
        boolean isTargetEmpty = targetEditText.getText().toString().trim().isEmpty();
        // A blank panel hides its translate and readout buttons and gets a spoken description
        // built from the edit-box template plus the language name. A panel with text clears that
        // description. In storeEnabled mode both of its buttons stay hidden. Otherwise its readout
        // ends up visible, and when the field is focused its translate button shows while the
        // other panel's hides.
        if (isSourceEmpty) {
            sourceTranslateButton.setVisibility(View.GONE);
            sourceReadoutButton.setVisibility(View.GONE);
            String sourceContentDescription =
                getString(R.string.accessibility_template_edit_box) +
                languageTable.toDisplayName(getSourceLanguage());
            sourceEditText.setContentDescription(sourceContentDescription);
        } else {
            if (storeEnabled) {
                sourceReadoutButton.setVisibility(View.GONE);
                sourceTranslateButton.setVisibility(View.GONE);
            } else {
                if (sourceEditText.isFocused()) {
                    sourceReadoutButton.setVisibility(View.GONE);
                    sourceTranslateButton.setVisibility(View.VISIBLE);
                    targetTranslateButton.setVisibility(View.GONE);
                }
                sourceReadoutButton.setVisibility(View.VISIBLE);
            }
            sourceEditText.setContentDescription("");
        }
        if (isTargetEmpty) {
            targetTranslateButton.setVisibility(View.GONE);
            targetReadoutButton.setVisibility(View.GONE);
            String targetContentDescription =
                getString(R.string.accessibility_template_edit_box) +
                languageTable.toDisplayName(getTargetLanguage());
            targetEditText.setContentDescription(targetContentDescription);
        } else {
            if (storeEnabled) {
                targetReadoutButton.setVisibility(View.GONE);
                targetTranslateButton.setVisibility(View.GONE);
            } else {
                targetReadoutButton.setVisibility(View.GONE);
                if (targetEditText.isFocused()) {
                    sourceTranslateButton.setVisibility(View.GONE);
                    targetTranslateButton.setVisibility(View.VISIBLE);
                }
                targetReadoutButton.setVisibility(View.VISIBLE);
            }
            targetEditText.setContentDescription("");
        }
        // Options menu items depend on the panel contents, so the menu is rebuilt after every
        // refresh.
        getActivity().invalidateOptionsMenu();
        // With isSupportsVoice returning true in this class, voice panels are never hidden here.
        if (!isSupportsVoice()) {
            sourceVoicePanel.setVisibility(View.GONE);
            targetVoicePanel.setVisibility(View.GONE);
        }
    }

    /**
     * A hook that gates the voice panels and speak buttons. onResume and onSpeakStateChanged hide
     * them when it returns false.
     */
    protected boolean isSupportsVoice() {
        return true;
    }

    @Override
    public boolean onKeyDownEvent(int keyCode, KeyEvent keyEvent) {

        // The readout shortcut ignores Ctrl, the translate shortcut ignores Alt.
        final int metaExceptCtrl = keyEvent.getMetaState()
            & ~KeyEvent.META_CTRL_MASK;

        final int metaExceptAlt = keyEvent.getMetaState()
            & ~KeyEvent.META_ALT_MASK;

        final Activity activity = getActivity();
        final View currentFocused = activity.getCurrentFocus();

        if (currentFocused != null) {
            if (KeyEvent.metaStateHasNoModifiers(metaExceptCtrl)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_T:
                        if (currentFocused.getId() == R.id.edit_text_source) {
                            if (!sourceEditText.getText().toString().trim().equals("")) {
                                sourceReadoutButton.setPressed(true);
                                sourceReadoutButton.performClick();
                                sourceReadoutButton.setPressed(false);
                            }
                        } else if (currentFocused.getId() == R.id.edit_text_target) {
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

            if (KeyEvent.metaStateHasNoModifiers(metaExceptAlt)) {
            switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (currentFocused.getId() == R.id.edit_text_source) {
                            if (!sourceEditText.getText().toString().trim().equals("")) {
                                sourceTranslateButton.setPressed(true);
                                sourceTranslateButton.performClick();
                            }
                        } else if (currentFocused.getId() == R.id.edit_text_target) {
                            if (!targetEditText.getText().toString().trim().equals("")) {
                                targetTranslateButton.setPressed(true);
                                targetTranslateButton.performClick();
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

    private String findFullLocale(String language) {
        // Returns the first entry in the language table whose part before "-" equals the given
        // language. It returns an empty string when nothing matches or the fragment is detached.
        String locale = "";
        final Activity activity = getActivity();
        if (activity != null) {
            final LanguagePreferences preferences = new LanguagePreferences(activity);
            final String[][] languages = preferences.getLanguages();
            for (int j = 0; j < languages.length; j++) {
                String[] languageCodes = languages[j][0].split("-");
                if (languageCodes[0].equals(language)) {
                    locale = languages[j][0];
                    break;
                }
            }
        }
        return locale;
    }

    public void lockForListScreen() {
        // Called before a list screen replaces this one. It drops all pending speak and readout
        // requests and locks the screen to portrait.
        sourceTtsPending = false;
        targetTtsPending = false;
        sourceSpeakPending = false;
        targetSpeakPending = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private Intent createVoiceInputIntent(final String language,
        final String languageDisplayName, final int requestType) {
        Intent intent = new Intent(getActivity(), VoiceInputActivity.class);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra("request_stt_type", requestType);
        return intent;
    }

    protected void requestSpeechPermission(int requestCode) {
        // The checks run in this order: a missing data connection shows a network toast and stops,
        // and an active call shows a toast and stops. Only then is the request code remembered.
        // Devices with telephony get the general no-network message, or its China variant. Other
        // devices get the non-phone message.
        if (!DeviceUtils.isDataConnected()) {
            TranslatorBaseActivity activity =
                (TranslatorBaseActivity) getActivity();
            if (activity != null) {
                if (activity.hasTelephony() || DeviceUtils.isDataConnected()) {
                    if (DeviceUtils.isChina()) {
                        Toast.makeText(getActivity(),
                            getString(R.string.error_message_no_network_china),
                            Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.error_message_no_network),
                            Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(),
                        getString(R.string.error_message_no_network_for_non_phone),
                        Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        Activity activity = getActivity();
        if ((activity != null) && DeviceUtils.isInCall(activity.getApplicationContext())) {
            Toast.makeText(activity, R.string.error_message_unavailable_during_call,
                Toast.LENGTH_SHORT).show();
            return;
        }
        pendingRequestCode = requestCode;

        // Before runtime permissions, or when the audio permissions are already held, voice input
        // starts immediately. Otherwise the permissions are requested with code 3003 and the flow
        // continues in onRequestPermissionsResult.
        if (!PermissionUtils.isRuntimePermissionSupported()) {
            Log.d("Translator", "Requested permissions are granted at install time below M "
                + "and are always available at runtime.");
            launchVoiceInput(requestCode);
            return;
        }
        if (PermissionUtils.hasPermissions(getActivity(),
            TranslatorConstants.AUDIO_PERMISSIONS)) {
            Log.i("Translator", "TRANSLATE permission has already been granted."
                + " Displaying camera preview.");
            launchVoiceInput(requestCode);
        } else {
            Log.i("Translator",
                "TRANSLATE permission has NOT been granted. Requesting permission.");
            for (String permission : TranslatorConstants.AUDIO_PERMISSIONS) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    Log.i("Translator", permission + " : "
                        + "Displaying translate permission rationale to provide additional context.");
                }
            }
            requestPermissions(TranslatorConstants.AUDIO_PERMISSIONS, 3003);
        }
    }

    public void launchVoiceInput(final int requestCode) {
        // 310 dictates in the source language and any other code in the target language. The call
        // is ignored while dictation is running or while autoSpeak blocks it.
        String language;

        if (requestCode == 310) {
            language = getSourceLanguage();
        } else {
            language = getTargetLanguage();
        }
        if (speechInProgress || autoSpeak) {
            return;
        }
        String languageDisplayName = languageTable.toDisplayName(language);
        Intent intent = createVoiceInputIntent(language, languageDisplayName, requestCode);
        intent.putExtra("is_source_panel_color_blue", sourcePanelBlue);
        intent.putExtra("is_target_panel_color_blue", targetPanelBlue);
        // Hides the requesting panel's speak button. onActivityResult makes both buttons visible
        // again when the result arrives. The text-to-speech engine is released before the
        // recognizer activity starts. speechInProgress is set only after startActivityForResult.
        if (requestCode == 310) {
            pendingSpeechTarget = 310;
            sourceSpeakButton.setVisibility(View.INVISIBLE);
        } else {
            pendingSpeechTarget = 311;
            targetSpeakButton.setVisibility(View.INVISIBLE);
        }
        setSpeechHidden(true);
        if (!ttsEngine.destroy())
            Log.i("Translator", "destroy of mTtsHelper is failed");
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_select_fade_in,
            R.anim.activity_select_fade_out);
        speechInProgress = true;

        if (requestCode == 310) {
            LogManager.getInstance().addEventLog("1000",
            "2131", getSourceLanguage(), getTargetLanguage());
        } else {
            LogManager.getInstance().addEventLog("1000",
            "2132", getSourceLanguage(), getTargetLanguage());
        }
    }

    @Override
    public void startTranslation(int direction) {
        if (!DeviceUtils.isDataConnected()) {
            onEmptyInput(direction);
        }
        if (translateTask == null
                || translateTask.getStatus() != AsyncTask.Status.RUNNING) {
            super.startTranslation(direction);
        } else {
            Log.w("Translator", "TranslateTask is already running.");
            onEmptyInput(direction);
        }
    }

    private void restorePanelStates() {
        // Reapplies the stored highlight flags, then applies the same orientation rule as
        // onResume. This assumes the fragment is still attached to its activity.
        setPanelState(0, sourcePanelOpen);
        setPanelState(1, targetPanelOpen);
        if(alreadyTranslated)
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setPanelState(int panelMode, boolean highlight) {
        // Highlighting a panel gives it white text on the translate background, swaps the readout
        // tint to the normal background color, shows the copy button and marks the speak button
        // translated. Unhighlighting reverses each step and hides copy. Index values other than 0
        // and 1 do nothing. When the fragment is detached, even the open and blue flags are left
        // unchanged.
        final Activity activity = getActivity();
        if (activity != null) {
            final Resources resources = activity.getResources();
            if (resources != null) {
                int whiteFont = resources.getColor(R.color.common_text_color_white);
                int blackFont = resources.getColor(R.color.common_text_color_black);
                int normalPanel = resources.getColor(R.color.common_bg_color);
                int highlightedPanel = resources.getColor(R.color.translate_bg_color);
                if (panelMode == 0) {
                    sourcePanelOpen = highlight;
                    if (highlight) {
                        sourceEditText.setTextColor(whiteFont);
                        sourceTextPanel.setBackgroundColor(highlightedPanel);
                        sourceReadoutButton.setColorFilter(normalPanel);
                        sourcePanelBlue = true;
                        sourceVoicePanel.setBackgroundColor(highlightedPanel);
                        sourceSpeakButton.setTranslated(true);
                        this.sourceCopyButton.setVisibility(View.VISIBLE);
                        // When the system shows button backgrounds, the speak button also gets the
                        // accessibility background variant that matches the highlight state.
                        if (DeviceUtils.isButtonBackgroundShown()) {
                            sourceSpeakButton.getButton().setBackgroundResource(
                                R.drawable.button_speak_accessibility_translated_bg);
                        }
                    } else {
                        sourceTextPanel.setBackgroundColor(normalPanel);
                        sourceEditText.setTextColor(blackFont);
                        sourceReadoutButton.setColorFilter(highlightedPanel);
                        sourcePanelBlue = false;
                        sourceVoicePanel.setBackgroundColor(normalPanel);
                        sourceSpeakButton.setTranslated(false);
                        this.sourceCopyButton.setVisibility(View.GONE);
                        if (DeviceUtils.isButtonBackgroundShown()) {
                            sourceSpeakButton.getButton().setBackgroundResource(
                                R.drawable.button_speak_accessibility_normal_bg);
                        }
                    }
                } else if (panelMode == 1) {
                    targetPanelOpen = highlight;
                    if (highlight) {
                        targetEditText.setTextColor(whiteFont);
                        targetTextPanel.setBackgroundColor(highlightedPanel);
                        targetReadoutButton.setColorFilter(normalPanel);
                        targetPanelBlue = true;
                        targetVoicePanel.setBackgroundColor(highlightedPanel);
                        targetSpeakButton.setTranslated(true);
                        this.targetCopyButton.setVisibility(View.VISIBLE);
                        if (DeviceUtils.isButtonBackgroundShown()) {
                            targetSpeakButton.getButton().setBackgroundResource(
                                R.drawable.button_speak_accessibility_translated_bg);
                        }
                    } else {
                        targetTextPanel.setBackgroundColor(normalPanel);
                        targetEditText.setTextColor(blackFont);
                        targetReadoutButton.setColorFilter(highlightedPanel);
                        targetPanelBlue = false;
                        targetVoicePanel.setBackgroundColor(normalPanel);
                        targetSpeakButton.setTranslated(false);
                        this.targetCopyButton.setVisibility(View.GONE);
                        if (DeviceUtils.isButtonBackgroundShown()) {
                            targetSpeakButton.getButton().setBackgroundResource(
                                R.drawable.button_speak_accessibility_normal_bg);
                        }
                    }
                }
            }
        }
    }

    private void setSpeechHidden(final boolean hidden) {
    }

    /**
     * Ends the editing state of both panels once the editor screen has opened.
     */
    void finishEditing() {
        sourceEditing = false;
        targetEditing = false;
    }

    /**
     * Re-enables the speak buttons that onPause made unclickable. onResume does not do this
     * itself.
     */
    final void enableSpeakButtons() {
        sourceSpeakButton.getButton().setClickable(true);
        targetSpeakButton.getButton().setClickable(true);
    }

    @Override
    protected void retryTranslate(int errorCode) {
        super.retryTranslate(errorCode);
        switch (errorCode) {
        case 110:
            requestSpeechPermission(storeJobDirection);
            break;
        default:
            break;
        }
    }

    final void applyScrollMargins() {
        // Top and end margins come from dimension resources and are written into both scroll
        // views' params. In storeEnabled mode the WebViews get the same top margin.
        final Resources resources = getResources();
        final int marginTop =
            resources.getDimensionPixelSize(R.dimen.dialog_scroll_view_margin_top);
        final int marginEnd =
            resources.getDimensionPixelSize(R.dimen.dialog_scroll_view_margin_right);
        FrameLayout.LayoutParams sourceLp =
            (FrameLayout.LayoutParams) sourceScrollView.getLayoutParams();
        FrameLayout.LayoutParams targetLp =
            (FrameLayout.LayoutParams) targetScrollView.getLayoutParams();
        sourceLp.topMargin = marginTop;
        targetLp.topMargin = marginTop;
        sourceLp.setMarginEnd(marginEnd);
        targetLp.setMarginEnd(marginEnd);
        if (storeEnabled) {
            sourceLp = (FrameLayout.LayoutParams) sourceWebView.getLayoutParams();
            targetLp = (FrameLayout.LayoutParams) targetWebView.getLayoutParams();
            sourceLp.topMargin = marginTop;
            targetLp.topMargin = marginTop;
        }
    }

    final void showEditTexts() {
        // The plain text fields are shown only outside storeEnabled mode, which displays text
        // through the WebViews.
        if (!storeEnabled) {
            sourceEditText.setVisibility(View.VISIBLE);
            targetEditText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSourceText(final String source) {
        sourceLanguageButton.setText(source);
        if (!source.equals(getString(R.string.auto_detect))) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            Locale tempLocale = configuration.locale;
            configuration.locale = toLocale(source);
            resources.updateConfiguration(configuration, null);
            sourceSpeakButton.setText(resources.getString(R.string.speak));
            configuration.locale = tempLocale;
            resources.updateConfiguration(configuration, null);
        }
        sourceLanguageButton.setContentDescription(getString(R.string.select_language) + " : " + source);
        String description = getString(R.string.speak_in, source);
        if (source.equals(getString(R.string.simplified_chinese))) {
            description = getString(R.string.speak_in, getString(R.string.chinese));
        }
        sourceSpeakButton.setContentDescription(description);
    }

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

    @Override
    protected void enableSourceReadout() {
        Log.i("Translator", "startSourceTTS");
        if(sourceReadoutButton != null && !DeviceUtils.isInCall(getActivity().getApplicationContext())){
            sourceReadoutButton.setImageResource(R.drawable.animation_tts);
            sourceTtsAnimation = (AnimationDrawable) sourceReadoutButton.getDrawable();
            sourceTtsAnimation.start();
        }
    }

    @Override
    protected void disableSourceReadout() {
        Log.i("Translator", "stopSourceTTS");
        if (sourceTtsAnimation != null) {
            if (sourceTtsAnimation.isRunning()) {
                sourceTtsAnimation.stop();
            }
        }
        if(sourceReadoutButton != null){
            ColorStateList colorStateList = sourceReadoutButton.getImageTintList();
            sourceReadoutButton.setImageResource(R.drawable.translator_btn_tts_03);
            sourceReadoutButton.setImageTintList(colorStateList);
        }
    }

    @Override
    protected void enableTargetReadout() {
        Log.i("Translator", "startTargetTTS");
        if(targetReadoutButton != null && !DeviceUtils.isInCall(getActivity().getApplicationContext())){
            targetReadoutButton.setImageResource(R.drawable.animation_tts);
            targetTtsAnimation = (AnimationDrawable) targetReadoutButton.getDrawable();
            targetTtsAnimation.start();
        }
    }

    @Override
    protected void disableTargetReadout() {
        Log.i("Translator", "stopTargetTTS");
        if (targetTtsAnimation != null) {
            if (targetTtsAnimation.isRunning()) {
                targetTtsAnimation.stop();
                if (targetReadoutButton != null){
                    ColorStateList colorStateList = sourceReadoutButton.getImageTintList();
                    targetReadoutButton.setImageResource(R.drawable.translator_btn_tts_03);
                    sourceReadoutButton.setImageTintList(colorStateList);
                }
            }
        }
    }

    @Override
    protected void enableButtons() {
        if (sourceReadoutButton != null) {
            sourceReadoutButton.setClickable(true);
        }
    }

    @Override
    protected void updateButtons() {
        if (targetReadoutButton != null) {
            targetReadoutButton.setClickable(true);
        }
    }

    @Override
    protected void onTranslateResult(final TranslateRequest request) {
        Log.d("Translator", "doAfterTranslationSuccess");
        int direction = request.direction;
        String source = request.sourceLang;
        String target = request.targetLang;
        String originalText = request.originalText;
        String translatedText = request.translatedText;
        if (storeEnabled) {
            if (direction == 200) {
                targetWebView.setVerticalScrollBarEnabled(true);
                targetWebView.setHorizontalScrollBarEnabled(true);
                targetWebView.loadDataWithBaseURL(null, translatedText, "text/html", "utf-8", null);
                targetWebView.setBackgroundColor(
                    getResources().getColor(R.color.output_bg));
                targetWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                sourceWebView.loadDataWithBaseURL(null, originalText, "text/html", "utf-8", null);
                sourceWebView.setBackgroundColor(Color.WHITE);
                sourceWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        if (direction == 200) {
            translatedText.length();
            targetEditText.setText(translatedText);
            setPanelState(0, false);
            setPanelState(1, true);
            sourcePanelBlue = false;
            targetPanelBlue = true;

        } else {
            originalText.length();
            sourceEditText.setText(originalText);
            setPanelState(0, true);
            setPanelState(1, false);
            sourcePanelBlue = true;
            targetPanelBlue = false;
        }
        // Hides the keyboard. Automatic readout follows only while the fragment is resumed. If it
        // is not, onResume's needToReadOut path handles readout for results staged through
        // onActivityResult.
        onEmptyInput(direction);
        if (isResumed()) {
            boolean readAfterTranslation = preferences.getBoolean(
                "readout_after_translation", false);
            Log.d("Translator","MainFragment_doTranslationSuccess::ReadOut:"+readAfterTranslation);
            if (readAfterTranslation) {
                AccessibilityManager am = (AccessibilityManager)
                    (getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE));
                if (am != null && am.isEnabled() && am.isTouchExplorationEnabled()) {
                    Log.d("Translator", "VoiceAssistance is on. Auto readout is not work.");
                } else {
                    if (direction == 200) {
                        speak(target, translatedText, 2002);
                    } else {
                        speak(source, originalText, 2001);
                    }
                }
            }
        }
    }

    @Override
    protected void onTranslateStateChanged(int direction) {
        Activity activity = getActivity();
        if (((DialogActivity) activity).allowsDefaultFragment()) {
            if(getSourceLanguage().equals("unknown")){
                translatedSourceLanguage ="";
                sourceReadoutButton.setEnabled(false);
            }
        }
        if (storeEnabled) {
            if (direction == 200)
                targetWebView.loadData("<html><body></body></html>", "text/html", null);
            else
                sourceWebView.loadData("<html><body></body></html>", "text/html", null);
        } else {
            if (direction == 200)
                targetEditText.setText("");
            else
                sourceEditText.setText("");
        }
        setPanelState(0, false);
        setPanelState(1, false);
        onEmptyInput(direction);
    }

    @Override
    protected void runTranslateTask(int direction) {
        if (translateTask == null
                || translateTask.getStatus() != AsyncTask.Status.RUNNING) {
            super.runTranslateTask(direction);
        } else {
            Log.w("Translator", "TranslateTask is already running.");
            hideKeyboard(translateDirection == 200 ?
                sourceEditText : targetEditText);
            setSpeechHidden(false);
        }
    }

    /**
     * Applies the accessibility speak background whenever the system shows button backgrounds. It
     * switches back to the normal background only on the first resume after that setting turns
     * off, which accessibilityEnabled tracks.
     */
    private void updateSpeakBackground() {
        if (DeviceUtils.isButtonBackgroundShown()){
            accessibilityEnabled = true;
            sourceSpeakButton.getButton().setBackgroundResource(
                R.drawable.button_speak_accessibility_normal_bg);
            targetSpeakButton.getButton().setBackgroundResource(
                R.drawable.button_speak_accessibility_normal_bg);
        } else if (accessibilityEnabled){
            sourceSpeakButton.getButton().setBackgroundResource(
                R.drawable.button_speak_normal_bg);
            targetSpeakButton.getButton().setBackgroundResource(
                R.drawable.button_speak_normal_bg);
            accessibilityEnabled = false;
        }
    }

    /**
     * Replaces only a language that is already set and differs ignoring case. Each replacement
     * clears that panel's saved text and both open flags. A new source sets direction 201 and a
     * new target sets 200. If both change, the target check runs last, so the direction ends at
     * 200.
     */
    public void updateLanguages(final String source, final String target) {

        if ((sourceLanguage != null) && !sourceLanguage.equalsIgnoreCase(source)) {
            sourceLanguage = source;
            savedSourceText = "";
            sourcePanelOpen = false;
            targetPanelOpen = false;
            translateDirection = 201;
        }
        if ((targetLanguage != null) && !targetLanguage.equalsIgnoreCase(target)) {
            targetLanguage = target;
            savedTargetText = "";
            sourcePanelOpen = false;
            targetPanelOpen = false;
            translateDirection = 200;
        }
    }

    /**
     * Re-reads the top margins for the readout and copy buttons. The source button's params object
     * is edited and assigned to both buttons of each pair. The speak buttons then reapply their
     * own dimensions.
     */
    private void updateButtonMargins(){
        Log.d("Translator", "ViewHeight : " + getActivity().getWindowManager()
            .getDefaultDisplay().getHeight() + "ViewWidth : " + getActivity().getWindowManager()
            .getDefaultDisplay().getWidth());

        final int readOutButtonTopMargin = getResources().getDimensionPixelSize(
            R.dimen.dialog_readout_button_margin_top);

        ViewGroup.MarginLayoutParams readOutlp = (ViewGroup.MarginLayoutParams)sourceReadoutButton.getLayoutParams();
        readOutlp.topMargin = readOutButtonTopMargin;
        sourceReadoutButton.setLayoutParams(readOutlp);
        targetReadoutButton.setLayoutParams(readOutlp);


        final int copyButtonTopMargin = getResources().getDimensionPixelSize(
            R.dimen.dialog_copy_button_margin_top);

        ViewGroup.MarginLayoutParams copyBtnLP = (ViewGroup.MarginLayoutParams)sourceCopyButton.getLayoutParams();
        copyBtnLP.topMargin = copyButtonTopMargin;
        sourceCopyButton.setLayoutParams(copyBtnLP);
        targetCopyButton.setLayoutParams(copyBtnLP);

        Log.d("Translator", "CopyButton TopMargin : " + copyButtonTopMargin);
        sourceSpeakButton.applyDimensions();
        targetSpeakButton.applyDimensions();
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        stopSpeak();
    }

}
