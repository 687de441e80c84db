/*
 * Runs a two-panel translation screen: text that is typed, spoken, or passed in through the
 * launching intent or a content-provider row goes through an AsyncTask to a shared Translator, and
 * the result fills the opposite panel. It also writes a history row and, when the caller asks for
 * it, a broadcast, activity result or provider row. Most deferred UI work goes through a
 * DialogHandler that holds the fragment weakly; its delayed messages re-enable buttons, retry
 * speech, poll cancellation, redraw the help guide and start pending translations, and every
 * message is dropped once mIsFinished is set. Taps that start a translation or voice input first
 * pass checkNetworkState, which on refusal shows one dialog that carries the job and its
 * parameter. A help mode walks through numbered steps and lets only the expected view act at each
 * step.
 */
package com.sec.android.app.translator;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.sec.clipboard.ClipboardExManager;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.sec.android.touchwiz.widget.TwCheckBox;
import com.sec.android.touchwiz.widget.TwCompoundButton;
import com.sec.translator.Translator;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment holding the source and target text panels. It dispatches their button clicks, gates
 * input during the help guide, and relays out the buttons on configuration changes.
 *
 * Dialogs find this fragment in R.id.right_frame to read languages, help mode and the handler, so
 * a different fragment there turns those lookups into no-ops.
 */
public class DialogBaseFragment extends TranslatorBaseFragment implements View.OnClickListener, ValueChangeListener {

  /**
   * 110 is also the value of RESPONSE_FOR_SOURCE_TEXT and the literal direction that the source
   * translate button passes to doTranslate, so all three must stay equal. 111 is the direction
   * used by the target panel's translate button.
   */
  protected static final int DIRECTION_SOURCE_TO_TARGET = 110;
  protected static final int DIRECTION_TARGET_TO_SOURCE = 111;

  /**
   * Request codes that doVoiceInput hands to startActivityForResult. onActivityResult compares
   * against the literals 100 and 101, so these values cannot change on their own.
   */
  private static final int STT_REQUEST_CODE_SOURCE = 100;
  private static final int STT_REQUEST_CODE_TARGET = 101;

  /**
   * Outer copies of DialogHandler's message ids with matching values; for example
   * MSG_START_HELP_GUIDE and DialogHandler.MSG_SHOW_HELP are both 6. Much of the code sends bare
   * numbers, so any renumbering must change both classes and every literal.
   */
  private static final int MSG_ENABLE_VOICE_BUTTONS = 0;
  private static final int MSG_ENABLE_READOUT_BUTTONS = 1;
  private static final int MSG_ENABLE_USING_EDITTEXTS = 2;
  private static final int MSG_DO_TRANSLATE = 3;
  private static final int MSG_DO_TTS_SPEAK = 4;
  private static final int MSG_DISMISS_CANCELLING_PROGRESS_DIALOG = 5;
  protected static final int MSG_START_HELP_GUIDE = 6;
  protected static final int MSG_END_HELP_GUIDE = 7;
  private static final int MSG_RESET_DO_NOT_DISPLAY_SIGNIN_POPUP_FLAG = 8;
  private static final int MSG_SOFT_KEYBOARD_STATE_CHANGED = 9;
  private static final int MSG_CHECK_NEED_TO_TRANSLATE = 10;

  /**
   * Equals the 700 ms delay that sendDelayedMsgForResetDoNotDisplaySigninPopupFlag waits before it
   * clears the sign-in suppression flag.
   */
  protected static final int DO_NOT_DISPLAY_SIGN_IN_POPUP_DELAY = 700;

  /**
   * Job names passed to checkNetworkState together with a request code or direction, and from
   * there into the network and charges dialogs, which receive both so the blocked voice (120) or
   * translate (121) job can be run again.
   */
  private static final int JOB_DOING_VOICE = 120;
  private static final int JOB_DOING_TRANSLATE = 121;

  /**
   * Bundle keys for saved state. onSaveInstanceState writes the same strings as literals,
   * including the 'tanslated_direction' spelling, so a key changed here must also change there;
   * otherwise restore reads defaults.
   */
  private static final String KEY_ALREADY_TRANSLATED = "already_translated";
  private static final String KEY_TRANSLATING = "translating";
  private static final String KEY_TRANSLATED_DIRECTION = "tanslated_direction";
  private static final String KEY_TRANSLATED_SOURCE_LANGUAGE = "translated_source_language";
  private static final String KEY_TRANSLATED_TARGET_LANGUAGE = "translated_target_language";
  private static final String KEY_HELP_MODE = "help_mode";
  private static final String KEY_HELP_STEP = "help_step";
  private static final String KEY_NEED_TO_SIGN_IN_SAMSUNG_ACCOUNT = "need_to_sign_in_samsung_account";

  protected static final int CONTENT_SOURCE = 0;
  protected static final int CONTENT_TARGET = 1;
  
  // Help dialog steps.
  protected static final int HELP_STEP_PREPARE = 0;
  /**
   * Only steps 1, 3, 5 and 6 limit clicks in onClick. Steps 2 and 4 mean a tablet language popup
   * is open, 7 is set when the translate tap is accepted, and 8 is set when a translation
   * succeeds.
   */
  protected static final int HELP_STEP_SELECT_SOURCE_LANGUAGE = 1;
  protected static final int HELP_STEP_SELECT_SPINNER_SOURCE_LANGUAGE = 2;
  protected static final int HELP_STEP_SELECT_TARGET_LANGUAGE = 3;
  protected static final int HELP_STEP_SELECT_SPINNER_TARGET_LANGUAGE = 4;
  protected static final int HELP_STEP_INPUT_SOURCE_TEXT = 5;
  protected static final int HELP_STEP_PRESS_TRANSLATE_BUTTON = 6;
  protected static final int HELP_STEP_TRANSLATING = 7;
  protected static final int HELP_STEP_COMPLETE = 8;

  protected static final boolean USE_GOOGLE_VOICE_ENGINE = false;

  /**
   * finish() and sendResult write this same action string as a literal, so a listener for the
   * result matches every path.
   */
  protected static final String ACTION_INTENT = "com.sec.android.app.translator.TRANSLATE_RESULT";
  /**
   * Equal to DIRECTION_SOURCE_TO_TARGET. doTranslate compares its direction argument with this
   * value to decide which editor to read.
   */
  protected final static int RESPONSE_FOR_SOURCE_TEXT = 110;
  protected static final String TAG = "Translator";
  /**
   * HELP_DIALOG_MIC_ICON and HELP_DIALOG_SWAP_LANGUAGE serve as help steps 5 and 6. The latter is
   * also handler message 6, which redraws the current guide. HELP_DIALOG_TIME_OUT is message 9,
   * the AxT9 hide message, which onSoftKeyboardShown removes on entry.
   */
  protected static final int HELP_DIALOG_MIC_ICON = 5;
  protected static final int HELP_DIALOG_SWAP_LANGUAGE = 6;
  protected static final int HELP_DIALOG_TIME_OUT = 9;

  /**
   * Display names for the tablet popups, rebuilt by initLanguageArray. Popup item positions index
   * directly into these arrays.
   */
  protected String[] mArraySourceLanguage;
  protected String[] mArrayTargetLanguage;

  protected Button mButtonSourceLanguage;
  protected Button mButtonTargetLanguage;

  protected ListPopupWindow mPopupSource;
  protected ListPopupWindow mPopupTarget;

  protected ImageButton mImageButtonTranslateSource;
  protected ImageButton mImageButtonTranslateTarget;

  private ImageButton mImageButtonDeleteSource;
  private ImageButton mImageButtonDeleteTarget;

  protected ImageButton mImageButtonReadoutSource;
  protected ImageButton mImageButtonReadoutTarget;

  protected ImageButton mImageButtonVoice;

  protected ImageButton mImageButtonShowFullScreenSource;
  protected ImageButton mImageButtonShowFullScreenTarget;

  /**
   * mCaller comes from the intent and is used both as an extra and as the target package of the
   * result broadcast. mClientID is sent with every translate request.
   */
  protected String mCaller;
  protected String mClientID;

  // UI메세지 Main thread에서 처리
  protected DialogHandler mHandler;

  /**
   * Both are read from intent extras in processIntent. They decide whether the OK menu item sends
   * at once or opens SelectResultDialog, and which texts are checked there at first.
   */
  private boolean mGetAlwaysSourceAndTargetText;

  private boolean mDoNotUseSelectResultDialog;

  protected CustomEditText mEditTextSourceText;
  protected CustomEditText mEditTextTargetText;

  private FrameLayout mSourceTextPanel;
  private FrameLayout mTargetTextPanel;

  private ScrollView mScrollViewSource;
  private ScrollView mScrollViewTarget;

  /**
   * The web views replace the editors when the intent marks the source as HTML. The editors then
   * stay invisible but still hold the raw text that the task translates.
   */
  protected WebView mWebViewSourceText;
  protected WebView mWebViewTargetText;

  protected CustomSpeakButton mCustomSpeakButtonSource;
  protected CustomSpeakButton mCustomSpeakButtonTarget;

  protected LinearLayout mVoicePanel;

  protected DBHelper mDBHelper;
  protected TextToSpeechHelper mTtsHelper;

  /**
   * Tracks which panel is being read aloud: 2001 for the source and 2002 for the target, as
   * onClick passes them to doSpeak. 2000 means nothing is being read and is restored by the TTS
   * onDone and onError callbacks. The readout icons and the tap-again-to-stop behaviour depend on
   * this value.
   */
  private int mCurrentSpeakingTtsType = 2000;

  protected SharedPreferences mPreference;

  protected String mSourceLanguage;
  protected String mTargetLanguage;

  /**
   * Row id of the caller's content-provider item. It stays -1 until processIntent reads it, and it
   * forms the row URI used by sendResult, finish and the cancel menu item.
   */
  protected long mItemID = -1L;
  /**
   * True once a translation result is on screen. Together with mIsTranslating it keeps
   * processIntent from overwriting restored texts and languages after recreation.
   */
  protected boolean mIsAlreadyTranslated;
  // whether the current text is HTML
  private boolean mIsHtmlSourceText;
  /**
   * mIsNeedToTranslate asks checkNeedToTranslate to translate the preloaded text once.
   * mIsTranslating records that a task was running when state was saved, so the recreated fragment
   * repeats it.
   */
  private boolean mIsNeedToTranslate;
  private boolean mIsTranslating;

  /**
   * Remembers that the sign-in dialog was shown. The next checkNeedToTranslate that finds an
   * account can then queue the pending translation. The flag is saved across recreation.
   */
  private boolean mNeedToSignInSamsungAccount;

  /**
   * Shown while a user cancel is in progress. mCancellingTryDismissCount counts the 50 ms polls of
   * message 5, so the dialog goes away after at most 200 polls, about 10 seconds, even if the
   * translator never leaves the canceling state.
   */
  private ProgressDialog mCancellingDialog;
  private int mCancellingTryDismissCount = 0;

  /**
   * True while a LanguageDialog is on screen. The dialog's onResume, onDismiss and onDestroy keep
   * it in sync. While set, no second language or voice dialog opens and the help guide waits.
   */
  private boolean mIsShowingLanguageDialog;

  private CustomRelativeLayout mCustomRelativeLayout;

  /**
   * Read once in onCreate. onConfigurationChanged and updateUi read the same resource again into
   * locals.
   */
  boolean isLayoutTablet;

  /**
   * A single Translator shared by every TranslateItem, so onDestroy and the progress dialog's
   * cancel listener can cancel whichever request is running.
   */
  private Translator mTranslate = null;

  private LanguageHelper mLanguageHelper;

  /**
   * Carries one request into TranslateTask and the result back out. The constructor fills only the
   * text of the side being translated. The task then writes the other side's text, the detected
   * source language when the request's source was 'unknown', and errorCode, which is 0 on success.
   */
  class TranslateItem {
    public int direction;
    public String sourceText;
    public String targetText;
    public String sourceLanguage;
    public String targetLanguage;
    public Translator translate;
    public int errorCode;

    public TranslateItem(int direction, String text, String sourceLanguage, String targetLanguage, Translator translate) {
      this.direction = direction;
      if (direction == DIRECTION_SOURCE_TO_TARGET) {
        this.sourceText = text;
      } else {
        this.targetText = text;
      }
      this.sourceLanguage = sourceLanguage;
      this.targetLanguage = targetLanguage;
      this.translate = translate;
    }
  }

  /**
   * Only one task may run at a time; while its status is RUNNING, doTranslate logs and starts
   * nothing.
   */
  protected AsyncTask<TranslateItem, Void, TranslateItem> mTranslateTask;

  /**
   * Intent mode. 'viewer' and 'input' change which menu items and buttons appear; an empty or
   * other value takes neither mode branch.
   */
  private String mMode = "";
  /**
   * Set once a result or cancel broadcast has gone out, so finish() does not send a second one.
   */
  protected boolean mIsSentBoradCastIntent = false;
  protected boolean mUseBoradCastReceiver;
  protected boolean mUseContentProvider;
  /**
   * While true, checkNeedToTranslate skips the sign-in dialog and goes on to the translation flow.
   * It is set after the add-account screen opens and cleared 700 ms later by handler message 8.
   */
  protected boolean mDoNotDisplaySigninDialog;

  /**
   * Set in finish(). DialogHandler drops every message once it is true, and the delayed layout
   * runnable posted by onConfigurationChanged also checks it.
   */
  private boolean mIsFinished;
  /**
   * Direction and languages of the last successful translation. The direction, source to target by
   * default, is reused to repeat a translation after recreation or sign-in. The languages go into
   * results and replace 'unknown' when text is read aloud, opened full screen or starred.
   */
  private int mTranslatedDirection = DIRECTION_SOURCE_TO_TARGET;
  private String mTranslatedSourceLanguage = "";
  private String mTranslatedTargetLanguage = "";

  /**
   * Help steps run from 1 to 8. Only steps 1, 3, 5 and 6 restrict which view may be tapped.
   */
  private int mHelpDialogStep = HELP_STEP_PREPARE;
  private boolean mIsHelpMode;

  /**
   * Sent as a string with each request. It is 1 unless the intent supplies
   * translation_engine_type.
   */
  private int mTranslationEngineType = 1;

  /**
   * Visibility and movability of the AxT9 keypad info window from the last broadcast.
   * onSoftKeyboardShown treats a visible window the same way as an open hard keyboard.
   */
  private AxT9InfoReceiver mAxT9InfoReceiver;
  private boolean mIsAxT9InfoVisible;
  private boolean mIsAxT9InfoMovable;

  /**
   * The translating progress dialog. While it exists, onPostExecute still applies its result, and
   * the help guide does not move back from step 7.
   */
  private ProgressDialog mProgressDialog;
  /**
   * Prevents launching the voice activity twice. onActivityResult clears it for request codes 100
   * and 101.
   */
  private boolean mIsShowingVoiceInputDialog;
  private TwHelpAnimatedDialog mHelpDialog;
  /**
   * mIsSoftKeyboardShown and mIsFloatingKeyboardShown are derived in onSoftKeyboardShown.
   * mIsHardKeyboardOpen is refreshed in onResume and watched for changes in
   * onConfigurationChanged.
   */
  protected boolean mIsSoftKeyboardShown;
  protected boolean mIsFloatingKeyboardShown;
  private boolean mIsHardKeyboardOpen;

  /**
   * Creates the translator, TTS helper and preferences, restores saved flags, builds the handler,
   * deletes provider rows marked sent more than an hour ago, registers the AxT9 receiver and sets
   * up the action bar. The receiver is unregistered by finish() or by onDestroy, whichever runs
   * first.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mTranslate = new Translator();

    mTtsHelper = new TextToSpeechHelper(getActivity().getApplicationContext(), mTextToSpeechHelperStatusListener);

    mPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());

    // Help mode and step are restored through their setters, so a recreated fragment resumes the
    // guide at the same step; onResume then schedules the redraw.
    if (savedInstanceState != null) {
      mIsAlreadyTranslated = savedInstanceState.getBoolean(KEY_ALREADY_TRANSLATED);
      mIsTranslating = savedInstanceState.getBoolean(KEY_TRANSLATING);
      mTranslatedDirection = savedInstanceState.getInt(KEY_TRANSLATED_DIRECTION);
      mTranslatedSourceLanguage = savedInstanceState.getString(KEY_TRANSLATED_SOURCE_LANGUAGE);
      mTranslatedTargetLanguage = savedInstanceState.getString(KEY_TRANSLATED_TARGET_LANGUAGE);
      mNeedToSignInSamsungAccount = savedInstanceState.getBoolean(KEY_NEED_TO_SIGN_IN_SAMSUNG_ACCOUNT);

      setHelpMode(savedInstanceState.getBoolean(KEY_HELP_MODE));
      setHelpDialogStep(savedInstanceState.getInt(KEY_HELP_STEP));
    }

    mLanguageHelper = new LanguageHelper(getActivity());
    mHandler = new DialogHandler(this);

    // Delete already sent items that are older than one hour
    mDBHelper = new DBHelper(getActivity());
    // Only rows with sent = 1 qualify. sendResult sets that flag, with a fresh time stamp, after
    // it broadcasts a provider-backed result.
    Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://com.sec.android.app.translator.provider/data"), new String[] { "_id", "time_stamp" }, "sent=?", new String[] { "1" }, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        String itemID = cursor.getString(0);
        long timestamp = cursor.getLong(1);
        // The cutoff is recomputed for each row as now minus one hour. A row stamped 90 minutes
        // ago falls before the cutoff and is deleted; one stamped 30 minutes ago is kept.
        Calendar now = Calendar.getInstance();
        now.getTime();
        now.add(Calendar.HOUR_OF_DAY, -1);

        Calendar currentBroadcastIntentCheckTimeStamp = Calendar.getInstance();
        currentBroadcastIntentCheckTimeStamp.setTimeInMillis(timestamp);

        if (currentBroadcastIntentCheckTimeStamp.before(now)) {
          // A failed delete is logged and the loop moves on to the next row.
          try {
            getActivity().getContentResolver().delete(Uri.parse("content://com.sec.android.app.translator.provider/data/" + itemID), null,
                null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      cursor.close();
    }

    // The receiver only reacts to the 'ResponseAxT9Info' action registered here.
    mAxT9InfoReceiver = new AxT9InfoReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ResponseAxT9Info");
    getActivity().registerReceiver(mAxT9InfoReceiver, intentFilter);

    getActivity().getActionBar().setTitle(R.string.app_name);
    // Phone layouts show the up affordance without the home icon; tablet layouts show the title
    // and home icon instead.
    isLayoutTablet = getResources().getBoolean(R.bool.layout_tablet);
    if (!isLayoutTablet) {
      getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
          ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
    } else {
      getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
    }

    setHasOptionsMenu(true);
  }

  /**
   * initViews wires the views and reads the launching intent, then both editors get IME options
   * for the current languages. initViews must run first so the editors exist.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_dialog, container, false);

    initViews(v);

    setSourceImeLanguage(getSourceLanguage());
    setTargetImeLanguage(getTargetLanguage());

    return v;
  }

  /**
   * Re-enables what onPause disabled. The voice buttons come back 300 ms later through handler
   * message 0, not right away.
   */
  @Override
  public void onResume() {
    super.onResume();

    mButtonSourceLanguage.setClickable(true);
    mButtonTargetLanguage.setClickable(true);
    mImageButtonTranslateSource.setClickable(true);
    mImageButtonTranslateTarget.setClickable(true);
    mImageButtonShowFullScreenSource.setClickable(true);
    mImageButtonShowFullScreenTarget.setClickable(true);

    mHandler.removeMessages(MSG_ENABLE_VOICE_BUTTONS);
    mHandler.sendEmptyMessageDelayed(MSG_ENABLE_VOICE_BUTTONS, 300);

    enableReadoutButtons();

    // The guide is scheduled 600 ms ahead only in help mode, with an account present, no help
    // dialog already showing and no language dialog open. A pending copy of the message is removed
    // first, so there is never more than one.
    if (isHelpMode()) {
      if (hasSamsungAccount()) {
        if (mHelpDialog == null || !mHelpDialog.isShowing()) {
          if (!mIsShowingLanguageDialog) {
            mHandler.removeMessages(MSG_START_HELP_GUIDE);
            mHandler.sendEmptyMessageDelayed(MSG_START_HELP_GUIDE, 600);
          }
        }
      }
    }

    // Records whether a hardware QWERTY keyboard is open now, so onConfigurationChanged reacts
    // only when this changes.
    if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
      mIsHardKeyboardOpen = true;
    } else {
      mIsHardKeyboardOpen = false;
    }

    // In module mode, if the root layout has not been measured yet, the translation check moves to
    // handler message 10 after 100 ms. The voice setup below is then skipped for this resume.
    Activity activity = getActivity();
    if (activity != null && activity instanceof DialogActivity) {
      DialogActivity dialogActivity = (DialogActivity) activity;
      if (dialogActivity.isTranslatorModuleMode() && mCustomRelativeLayout.getMeasuredHeight() == 0) {
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_NEED_TO_TRANSLATE, 100);
        return;
      }
    }

    // Without voice support both speak buttons are disabled and the voice panel is taken out of
    // the layout.
    if (isSupportsVoice()) {
      mCustomSpeakButtonSource.setEnabled(true);
      mCustomSpeakButtonTarget.setEnabled(true);
    } else {
      mCustomSpeakButtonSource.setEnabled(false);
      mCustomSpeakButtonTarget.setEnabled(false);
      mVoicePanel.setVisibility(View.GONE);
    }
    // May show the sign-in or network dialog, or start the translation the intent requested.
    checkNeedToTranslate();
  }

  /**
   * Stops speech, drops any queued speak retry and releases the held audio focus, so nothing
   * speaks while paused.
   */
  @Override
  public void onPause() {
    mButtonSourceLanguage.setClickable(false);
    mButtonTargetLanguage.setClickable(false);
    mImageButtonTranslateSource.setClickable(false);
    mImageButtonTranslateTarget.setClickable(false);

    cancelSpeak();
    mHandler.removeMessages(MSG_DO_TTS_SPEAK);
    if (mTtsHelper != null) {
      mTtsHelper.requestHoldAudioFocus(false);
    }

    mHandler.removeMessages(MSG_ENABLE_VOICE_BUTTONS);

    // Only the voice control used in the current mode is made unclickable: the single button in
    // module mode, otherwise both speak buttons.
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      mImageButtonVoice.setClickable(false);
    } else {
      mCustomSpeakButtonSource.getButton().setClickable(false);
      mCustomSpeakButtonTarget.getButton().setClickable(false);
    }

    super.onPause();
  }

  /**
   * Hides the keyboard while the editors still have a window token.
   */
  @Override
  public void onDestroyView() {

    if (mIsSoftKeyboardShown || mIsFloatingKeyboardShown) {
      hideInputMethod(mEditTextSourceText);
      hideInputMethod(mEditTextTargetText);
    }
    super.onDestroyView();
  }

  /**
   * Teardown order: pending messages first, so no handler callback touches released objects; then
   * the database; then any running translation and its progress dialog; then the TTS engine; then
   * both web views after they are detached from their panels; then the clipboard UI; and finally
   * the receiver, unless finish() already unregistered it.
   */
  @Override
  public void onDestroy() {
    removeAllHandlerMessages();

    if (mDBHelper != null) {
      mDBHelper.close();
    }

    if (mTtsHelper != null) {
      mTtsHelper.requestHoldAudioFocus(false);
    }

    // Nulling mProgressDialog here also makes a late onPostExecute return early.
    if (mTranslateTask != null && mTranslateTask.getStatus() == AsyncTask.Status.RUNNING) {
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
        mProgressDialog = null;
      }

      if (mTranslate != null && mTranslate.isExecuting()) {
        mTranslate.cancel();
      }
      mTranslateTask.cancel(true);
    }

    if (mTtsHelper != null) {
      cancelSpeak();
      mTtsHelper.shutdown();
      mTtsHelper = null;
    }

    if (mWebViewSourceText != null) {
      mSourceTextPanel.removeView(mWebViewSourceText);
      mWebViewSourceText.setFocusable(true);
      mWebViewSourceText.getSettings().setBuiltInZoomControls(false);
      mWebViewSourceText.removeAllViews();
      mWebViewSourceText.clearCache(true);
      mWebViewSourceText.clearHistory();
      mWebViewSourceText.destroy();
    }

    if (mWebViewTargetText != null) {
      mTargetTextPanel.removeView(mWebViewTargetText);
      mWebViewTargetText.setFocusable(true);
      mWebViewTargetText.getSettings().setBuiltInZoomControls(false);
      mWebViewTargetText.removeAllViews();
      mWebViewTargetText.clearCache(true);
      mWebViewTargetText.clearHistory();
      mWebViewTargetText.destroy();
    }

    // The service lookup may return null, and the code checks for that before use.
    ClipboardExManager clipboardManager = (ClipboardExManager) getActivity().getSystemService("clipboardEx");
    if (clipboardManager != null && clipboardManager.isShowing()) {
      clipboardManager.dismissUIDataDialog();
    }

    // finish() nulls this field after unregistering, so the receiver is never unregistered twice.
    if (mAxT9InfoReceiver != null) {
      getActivity().unregisterReceiver(mAxT9InfoReceiver);
      mAxT9InfoReceiver = null;
    }

    super.onDestroy();
  }

  /**
   * Callbacks from the TTS helper are moved to the UI thread before any view is touched.
   */
  private TextToSpeechHelper.OnTextToSpeechHelperStatusListener mTextToSpeechHelperStatusListener = new TextToSpeechHelper.OnTextToSpeechHelperStatusListener() {
    // Lights the icon of the panel being read, chosen by mCurrentSpeakingTtsType. The pending 250
    // ms re-enable is removed because enableReadoutButtons runs now, and the menu is refreshed so
    // the speech-rate item reflects the speaking state.
    @Override
    public void onStart() {
      // UI Thread only.
      getActivity().runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mHandler.removeMessages(MSG_ENABLE_READOUT_BUTTONS);
          enableReadoutButtons();
          if (mCurrentSpeakingTtsType == 2001) {
            mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input_on);
            mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output);
          } else if (mCurrentSpeakingTtsType == 2002) {
            mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input);
            mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output_on);
          }

          Activity activity = getActivity();
          if (activity != null) {
            activity.invalidateOptionsMenu();
          }
        }
      });

    }

    // Nothing happens when the engine becomes ready; doSpeak checks readiness itself.
    @Override
    public void onReady() {
    }

    // Resets both icons and marks nothing as speaking, so the next readout tap speaks instead of
    // stopping.
    @Override
    public void onError() {

      getActivity().runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mHandler.removeMessages(MSG_ENABLE_READOUT_BUTTONS);
          enableReadoutButtons();
          mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input);
          mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output);
          mCurrentSpeakingTtsType = 2000;

          Activity activity = getActivity();
          if (activity != null) {
            activity.invalidateOptionsMenu();
          }
        }
      });
    }

    // Same reset as onError, for normal completion.
    @Override
    public void onDone() {
      getActivity().runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mHandler.removeMessages(MSG_ENABLE_READOUT_BUTTONS);
          enableReadoutButtons();
          mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input);
          mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output);
          mCurrentSpeakingTtsType = 2000;

          Activity activity = getActivity();
          if (activity != null) {
            activity.invalidateOptionsMenu();
          }
        }
      });

    }
  };

  /**
   * Runs after every edit in either editor. In help mode it enforces the guide: typing in the
   * source editor at step 5 or 6 moves to step 6 and closes the current guide; anything is allowed
   * at step 7; at every other step the text is cleared with a toast and updateUi is skipped.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (isHelpMode()) {
        if ((mHelpDialogStep == HELP_STEP_INPUT_SOURCE_TEXT || mHelpDialogStep == HELP_STEP_PRESS_TRANSLATE_BUTTON) && mEditTextSourceText
            .isInputMethodTarget()) {

          if (mHelpDialog != null && mHelpDialog.isShowing()) {
            setHelpDialogStep(HELP_STEP_PRESS_TRANSLATE_BUTTON);
            mHelpDialog.dismiss();
          }

        } else if (mHelpDialogStep == HELP_STEP_TRANSLATING) {
          // Do nothing. To input texts are possible during translating texts.
        } else {
          // To proceed help guide, user must input source texts. This is not a last step.
          // If user input source or target texts at wrong edit text, just show toast and clear the text.

          if (!mEditTextSourceText.getText().toString().isEmpty()) {
            // Clearing the text calls this watcher again; that nested call finds the source editor
            // empty and shows no toast for it.
            Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
            mEditTextSourceText.setText("");
          }

          if (!mEditTextTargetText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
            mEditTextTargetText.setText("");
          }
          return;
        }
      }

      // updateUi reads getActivity(), which is null while the fragment is not added, so edits that
      // arrive then skip the refresh.
      if (isAdded()) {
        updateUi();
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * The IME done action clicks the translate button of the editor in use, so the same help and
   * network checks apply. Returning false leaves the default done handling to the framework.
   */
  private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_DONE) {

        if (v.equals(mEditTextSourceText)) {
          mImageButtonTranslateSource.callOnClick();
        } else {
          mImageButtonTranslateTarget.callOnClick();
        }
      }

      return false;
    }
  };

  /**
   * Consumes DPAD_LEFT, both down and up, when the cursor sits at position 0, so focus does not
   * leave the editor to the left. Other keys, or left with the cursor further in, pass through.
   */
  private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      CustomEditText editText = (CustomEditText) v;
      if (editText != null && editText.getSelectionStart() == 0) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_DPAD_LEFT:
            return true;

          default:
            break;
        }
      }
      return false;
    }
  };
  
  // Receives the AxT9 keypad window state and hides its info window shortly after
  private class AxT9InfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals("ResponseAxT9Info")) {
        // Both extras default to false when they are absent from the broadcast.
        mIsAxT9InfoVisible = intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
        mIsAxT9InfoMovable = intent.getBooleanExtra("AxT9IME.isMovableKeypad", false);
        // Each broadcast queues its own delayed message; earlier pending ones are not removed.
        // The info window is hidden 500 ms after the keypad state arrives.
        mHandler.sendEmptyMessageDelayed(MSG_SOFT_KEYBOARD_STATE_CHANGED, 500);
      }
    }

  }

  // Links inside the HTML text are not followed; a toast is shown instead.
  private WebViewClient mWebViewClient = new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Toast.makeText(getActivity(), getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
      return true;
    }
  };

  /**
   * Ends the screen. In module mode with broadcast delivery and no result sent yet, it first
   * broadcasts result_code 0 to the caller and deletes the provider row. It then clears handler
   * messages, releases audio focus, hides keyboards and unregisters the receiver.
   */
  public void finish() {
    if ( ((DialogActivity)getActivity()).isTranslatorModuleMode() && mUseBoradCastReceiver && !mIsSentBoradCastIntent) {
      Intent intent = new Intent();
      intent.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");
      intent.putExtra("result_code", 0);
      intent.putExtra("caller", mCaller);
      if (mUseContentProvider) {
        try {
          getActivity().getContentResolver().delete(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(mItemID)), null, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        intent.putExtra("item_id", mItemID);
      }
      getActivity().sendBroadcast(intent);
      mIsSentBoradCastIntent = true;
    }
    // Pending messages are removed before the activity finishes, so no delayed translation or
    // speech starts while it closes.
    removeAllHandlerMessages();
    if (mTtsHelper != null) {
      mTtsHelper.requestHoldAudioFocus(false);
    }
    if (mIsSoftKeyboardShown || mIsFloatingKeyboardShown) {
      hideInputMethod(mEditTextSourceText);
      hideInputMethod(mEditTextTargetText);
    }
    if (mAxT9InfoReceiver != null) {
      getActivity().unregisterReceiver(mAxT9InfoReceiver);
      mAxT9InfoReceiver = null;
    }
    // Set before the activity finishes, so later handler messages and checkNetworkState calls do
    // nothing.
    mIsFinished = true;
    getActivity().finish();
  }

  /**
   * Central click dispatch for the buttons registered with this listener. In help mode, steps 1,
   * 3, 5 and 6 accept only the one view the guide points at; any other view shows a toast and is
   * ignored. Other steps fall through to normal handling.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (isHelpMode()) {
      boolean finished = false;
      // In help mode only the view expected by the current guide step is accepted
      switch (mHelpDialogStep) {
        case 1:
          if (viewId != R.id.button_source_language) {
            finished = true;
          }
          break;
        case 3:
          if (viewId != R.id.button_target_language) {
            finished = true;
          }
          break;
        case 5:
          if (viewId != R.id.edit_text_source) {
            finished = true;
          }
          break;
        case 6:
          if (viewId != R.id.image_button_translate_source) {
            finished = true;
          }
          break;
        default:
          break;
      }
      if (finished) {
        Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
        return;
      }
    }
    // Phones open a LanguageDialog (type 0 for source, 1 for target) unless a voice or language
    // dialog is already up; tablets use a popup anchored to the button.
    switch (viewId) {
      case R.id.button_source_language:
        if (!isLayoutTablet) {
          if (!mIsShowingVoiceInputDialog && !mIsShowingLanguageDialog) {
            LanguageDialog languageDialog = LanguageDialog.newInstance(0, mIsAlreadyTranslated);
            languageDialog.show(getFragmentManager(), "LanguageDialog");
            setShowingLanguageDialogState(true);
          }
        } else if (!isHelpMode()) {
          if (mPopupTarget.isShowing()) {
            mPopupTarget.dismiss();
          }
          populateSourceSpinners();
          mPopupSource.setModal(true);
          mPopupSource.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
          mPopupSource.show();
        } else if (!mPopupSource.isShowing()) {
          populateSourceSpinners();
          mPopupSource.setForceIgnoreOutsideTouch(true);
          mPopupSource.show();
          mButtonTargetLanguage.setClickable(false);
          setHelpDialogStep(2);
          dismissHelpDialog();
        } else {
          mPopupSource.dismiss();
          setHelpDialogStep(1);
          showHelpGuideStep(1);
        }
        break;
      // The button stays unclickable until onResume, so a double tap cannot open two full-screen
      // activities.
      case R.id.image_button_show_fullscreen_source:
        openFullScreenPanel(true);
        v.setClickable(false);
        break;
      // Clearing the source stops speech only if the source panel is the one being read.
      case R.id.image_button_delete_source:
        mEditTextSourceText.setText("");
        if (mCurrentSpeakingTtsType == 2001) {
          cancelSpeak();
        }
        break;
      // The module-mode voice button always listens in the source language, with request code 100.
      case R.id.image_button_voice:
        if (checkNetworkState(120, 100)) {
          doVoiceInput(100);
        }
        break;
      // Reads the trimmed source aloud. If the source is 'unknown', the language detected by the
      // last translation is used; if nothing was detected, a toast says so. A tap while this panel
      // is speaking stops it instead.
      case R.id.image_button_readout_source:
        String sourceText = mEditTextSourceText.getText().toString().trim();
        if (!sourceText.isEmpty()) {
          String sourceLanguage = getSourceLanguage();
          if (sourceLanguage.equals("unknown") && mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.isEmpty()) {
            sourceLanguage = mTranslatedSourceLanguage;
          }
          if (sourceLanguage.equals("unknown")) {
            Toast.makeText(getActivity(), R.string.error_detected_language_is_not_supported, Toast.LENGTH_SHORT).show();
          } else if (mCurrentSpeakingTtsType == 2001 && mTtsHelper.isSpeaking()) {
            cancelSpeak();
          } else {
            doSpeak(sourceLanguage, sourceText, 2001);
          }
        }
        break;
      // At help step 6 the accepted tap closes the guide, moves to step 7 and refreshes the menu.
      // The keyboard is hidden before the network check, which may show a dialog.
      case R.id.image_button_translate_source:
        if (isHelpMode() && mHelpDialog != null && mHelpDialog.isShowing() && mHelpDialogStep == 6) {
          mHelpDialog.dismiss();
          setHelpDialogStep(7);
          getActivity().invalidateOptionsMenu();
        }
        hideInputMethod(mEditTextSourceText);
        if (checkNetworkState(121, 110)) {
          doTranslate(110);
        }
        break;
      // Mirrors the source language button. The tablet path rebuilds the language arrays first
      // because the target list depends on the current source.
      case R.id.button_target_language:
        if (!isLayoutTablet) {
          if (!mIsShowingVoiceInputDialog && !mIsShowingLanguageDialog) {
            LanguageDialog languageDialog = LanguageDialog.newInstance(1, mIsAlreadyTranslated);
            languageDialog.show(getFragmentManager(), "LanguageDialog");
            setShowingLanguageDialogState(true);
          }
        } else if (!isHelpMode()) {
          if (mPopupSource.isShowing()) {
            mPopupSource.dismiss();
          }
          initLanguageArray();
          populateTargetSpinners();
          mPopupTarget.setModal(true);
          mPopupTarget.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
          mPopupTarget.show();
        } else if (!mPopupTarget.isShowing()) {
          initLanguageArray();
          populateTargetSpinners();
          mPopupTarget.setForceIgnoreOutsideTouch(true);
          mPopupTarget.show();
          mButtonSourceLanguage.setClickable(false);
          setHelpDialogStep(4);
          dismissHelpDialog();
        } else {
          mPopupTarget.dismiss();
          setHelpDialogStep(3);
          showHelpGuideStep(3);
        }
        break;
      case R.id.image_button_show_fullscreen_target:
        openFullScreenPanel(false);
        v.setClickable(false);
        break;
      case R.id.image_button_delete_target:
        mEditTextTargetText.setText("");
        if (mCurrentSpeakingTtsType == 2002) {
          cancelSpeak();
        }
        break;
      // Unlike the source side, the target language is used as it is, with no fallback to a
      // detected language.
      case R.id.image_button_readout_target:
        String targetText = mEditTextTargetText.getText().toString().trim();
        if (!targetText.isEmpty()) {
          String targetLanguage = getTargetLanguage();
          if (mCurrentSpeakingTtsType == 2002 && mTtsHelper.isSpeaking()) {
            cancelSpeak();
          } else {
            doSpeak(targetLanguage, targetText, 2002);
          }
        }
        break;
      // Mirrors the source translate button with direction 111, without the help-step handling.
      case R.id.image_button_translate_target:
        hideInputMethod(mEditTextTargetText);
        if (checkNetworkState(121, 111)) {
          doTranslate(111);
        }
        break;
    }
  }

  /**
   * Handles results from the voice activity started by doVoiceInput. The showing flag is cleared
   * for any result code. Only RESULT_OK fills the matching panel, puts the cursor at the end and
   * translates in that panel's direction (110 for source, 111 for target), subject to the network
   * check.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 100 || requestCode == 101) {
      mIsShowingVoiceInputDialog = false;
      if (resultCode == Activity.RESULT_OK) {
        String resultText = data.getStringExtra(RecognizerIntent.EXTRA_RESULTS);
        if (requestCode == 100) {
          // The recognition result fills the panel with the cursor at its end, and
          // a translation in that panel's direction follows.
          mEditTextSourceText.setText(resultText);
          mEditTextSourceText.setSelection(resultText.length());
          if (checkNetworkState(121, 110)) {
            doTranslate(110);
          }
        } else {
          mEditTextTargetText.setText(resultText);
          mEditTextTargetText.setSelection(resultText.length());
          if (checkNetworkState(121, 111)) {
            doTranslate(111);
          }
        }
      }
    }
  }

  /**
   * A task still running at save time is recorded as translating. checkNeedToTranslate in the
   * recreated fragment then runs a translation in mTranslatedDirection, the direction stored by
   * the last successful translation (source to target by default).
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("already_translated", mIsAlreadyTranslated);
    outState.putInt("tanslated_direction", mTranslatedDirection);
    outState.putString("translated_source_language", mTranslatedSourceLanguage);
    outState.putString("translated_target_language", mTranslatedTargetLanguage);
    if (mTranslateTask != null && mTranslateTask.getStatus() == AsyncTask.Status.RUNNING) {
      mIsTranslating = true;
    }
    outState.putBoolean("translating", mIsTranslating);
    outState.putBoolean("need_to_sign_in_samsung_account", mNeedToSignInSamsungAccount);
    outState.putBoolean("help_mode", isHelpMode());
    outState.putInt("help_step", mHelpDialogStep);
  }

  /**
   * Reacts to rotation and keyboard changes. It reports a hard keyboard opening or closing,
   * re-reads margins and gravities from the new resources, re-applies the scroll-view margins,
   * refreshes the menu, restarts the help guide and closes any open tablet language popup.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Reacts only to changes: onSoftKeyboardShown runs only when the open state actually flips,
    // for example from closed to open when a keyboard slides out.
    if (newConfig.keyboard == Configuration.KEYBOARD_QWERTY && newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
      if (!mIsHardKeyboardOpen) {
        mIsHardKeyboardOpen = true;
        onSoftKeyboardShown(true);
      }
    } else {
      if (mIsHardKeyboardOpen) {
        mIsHardKeyboardOpen = false;
        onSoftKeyboardShown(false);
      }
    }

    // Resetting to -1 makes the root layout listener recompute the top position from the action
    // bar height on the next layout, since that height can differ after rotation.
    mCustomRelativeLayout.setTopPositionByScreen(-1);

    Resources resource = getResources();
    int sourceLanguageButtonRightMargin = resource.getDimensionPixelSize(R.dimen.dialog_select_language_button_margin_right);
    if (mIsHtmlSourceText) {
      sourceLanguageButtonRightMargin = resource.getDimensionPixelSize(R.dimen.dialog_select_language_button_margin_right_html);
    }
    ((FrameLayout.LayoutParams) mButtonSourceLanguage.getLayoutParams()).rightMargin = sourceLanguageButtonRightMargin;
    ((FrameLayout.LayoutParams) mButtonTargetLanguage.getLayoutParams()).rightMargin = sourceLanguageButtonRightMargin;

    FrameLayout.LayoutParams deleteSourceTextButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonDeleteSource.getLayoutParams();
    FrameLayout.LayoutParams deleteTargetTextButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonDeleteTarget.getLayoutParams();
    int deleteTextButtonTopMargin = resource.getDimensionPixelSize(R.dimen.dialog_delete_text_button_margin_top);
    int deleteTextButtonRightMargin = resource.getDimensionPixelSize(R.dimen.dialog_delete_text_button_margin_right);
    deleteSourceTextButtonLayoutParams.topMargin = deleteTextButtonTopMargin;
    deleteTargetTextButtonLayoutParams.topMargin = deleteTextButtonTopMargin;
    deleteSourceTextButtonLayoutParams.rightMargin = deleteTextButtonRightMargin;
    deleteTargetTextButtonLayoutParams.rightMargin = deleteTextButtonRightMargin;

    boolean layoutTablet = resource.getBoolean(R.bool.layout_tablet);
    FrameLayout.LayoutParams readoutSourceTextButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonReadoutSource.getLayoutParams();
    FrameLayout.LayoutParams readoutTargetTextButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonReadoutTarget.getLayoutParams();
    // Portrait puts the readout buttons bottom-right and phone landscape puts them top-right.
    // Landscape tablets keep the gravity their layout already has.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      readoutSourceTextButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      readoutTargetTextButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    } else if (!layoutTablet) {
      readoutSourceTextButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
      readoutTargetTextButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    }
    readoutSourceTextButtonLayoutParams.bottomMargin = resource.getDimensionPixelSize(R.dimen.dialog_readout_button_margin_bottom);
    readoutTargetTextButtonLayoutParams.bottomMargin = resource.getDimensionPixelSize(R.dimen.dialog_readout_button_margin_bottom);
    readoutSourceTextButtonLayoutParams.rightMargin = resource.getDimensionPixelSize(R.dimen.dialog_readout_button_margin_right);
    readoutTargetTextButtonLayoutParams.rightMargin = resource.getDimensionPixelSize(R.dimen.dialog_readout_button_margin_right);
    readoutSourceTextButtonLayoutParams.topMargin = resource.getDimensionPixelSize(R.dimen.dialog_readout_button_margin_top);
    readoutTargetTextButtonLayoutParams.topMargin = resource.getDimensionPixelSize(R.dimen.dialog_readout_button_margin_top);

    FrameLayout.LayoutParams voiceInputButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonVoice.getLayoutParams();
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      voiceInputButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    } else if (!layoutTablet) {
      voiceInputButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    }
    int voiceButtonTopMargin = resource.getDimensionPixelSize(R.dimen.dialog_voice_button_margin_top);
    int voiceButtonBottomMargin = resource.getDimensionPixelSize(R.dimen.dialog_voice_button_margin_bottom);
    int voiceButtonRightMargin = resource.getDimensionPixelSize(R.dimen.dialog_voice_button_margin_right);
    voiceInputButtonLayoutParams.topMargin = voiceButtonTopMargin;
    voiceInputButtonLayoutParams.bottomMargin = voiceButtonBottomMargin;
    voiceInputButtonLayoutParams.rightMargin = voiceButtonRightMargin;

    FrameLayout.LayoutParams translateSourceTextButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonTranslateSource.getLayoutParams();
    FrameLayout.LayoutParams translateTargetTextButtonLayoutParams = (FrameLayout.LayoutParams) mImageButtonTranslateTarget.getLayoutParams();
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      translateSourceTextButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      translateTargetTextButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    } else if (!layoutTablet) {
      translateSourceTextButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
      translateTargetTextButtonLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
    }
    int translateButtonTopMargin = resource.getDimensionPixelSize(R.dimen.dialog_translate_button_margin_top);
    int translateButtonBottomMargin = resource.getDimensionPixelSize(R.dimen.dialog_translate_button_margin_bottom);
    int translateButtonRightMargin = resource.getDimensionPixelSize(R.dimen.dialog_translate_button_margin_right);
    translateSourceTextButtonLayoutParams.topMargin = translateButtonTopMargin;
    translateTargetTextButtonLayoutParams.topMargin = translateButtonTopMargin;
    translateSourceTextButtonLayoutParams.bottomMargin = translateButtonBottomMargin;
    translateTargetTextButtonLayoutParams.bottomMargin = translateButtonBottomMargin;
    translateSourceTextButtonLayoutParams.rightMargin = translateButtonRightMargin;
    translateTargetTextButtonLayoutParams.rightMargin = translateButtonRightMargin;

    // With a text selection in landscape, the scroll-view margins change 600 ms later; otherwise
    // they change at once. The delayed runnable skips the work if the fragment has finished in the
    // meantime.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && (mEditTextSourceText.hasSelection() || mEditTextTargetText.hasSelection())) {
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!mIsFinished) {
            changeTextPanelLayoutParams();
          }
        }
      }, 600);
    } else {
      changeTextPanelLayoutParams();
    }
    getActivity().invalidateOptionsMenu();

    // Any shown guide is closed and redrawn 600 ms later through message 6, once the new layout
    // has placed the views it points at.
    if (isHelpMode() && !mIsShowingLanguageDialog && hasSamsungAccount()) {
      if (mHelpDialog != null && mHelpDialog.isShowing()) {
        mHelpDialog.dismiss();
      }
      mHandler.removeMessages(6);
      mHandler.sendEmptyMessageDelayed(6, 600);
    }

    // A popup open across rotation is closed and the help step goes back to the matching
    // language-button step, 1 for source or 3 for target, even outside help mode.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (mPopupSource != null && mPopupSource.isShowing()) {
        mPopupSource.dismiss();
        setHelpDialogStep(1);
      } else if (mPopupTarget != null && mPopupTarget.isShowing()) {
        mPopupTarget.dismiss();
        setHelpDialogStep(3);
      }
    }
  }

  /**
   * Viewer mode shows favourites and share, input mode shows OK and cancel, and the speech-rate
   * item is shown except for HTML in module mode.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    MenuItem menuOk = menu.findItem(R.id.menu_ok_at_dialog);
    MenuItem menuCancel = menu.findItem(R.id.menu_cancel_at_dialog);
    MenuItem menuFavorites = menu.findItem(R.id.menu_favorites_at_dialog);
    MenuItem menuShare = menu.findItem(R.id.menu_share_at_dialog);
    MenuItem menuTtsSpeechRate = menu.findItem(R.id.menu_tts_speech_rate_at_dialog);
    if (mMode != null && mMode.equals("viewer")) {
      menuOk.setVisible(false);
      menuCancel.setVisible(false);
      if (mIsHtmlSourceText) {
        menuFavorites.setVisible(false);
        menuShare.setVisible(false);
      } else {
        if (isRunningOnlyModuleModeAtDevice()) {
          menuFavorites.setVisible(false);
        } else {
          menuFavorites.setVisible(true);
        }
        menuShare.setVisible(true);
      }

      // Share and favourites are enabled only when both panels hold text. The favourite icon and
      // title then show whether this exact pair of languages and texts is already starred. If the
      // source is 'unknown' and nothing was detected, the lookup is skipped and the icon keeps its
      // last state.
      if (!mEditTextSourceText.getText().toString().trim().isEmpty() && !mEditTextTargetText.getText().toString().trim().isEmpty()) {
        menuShare.setEnabled(true);
        menuFavorites.setEnabled(true);

        ContentValues cv = new ContentValues();
        String sourceLanguage = getSourceLanguage();
        if (sourceLanguage.equals("unknown") && mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.isEmpty()) {
          sourceLanguage = mTranslatedSourceLanguage;
        }
        if (!sourceLanguage.equals("unknown")) {
          cv.put("sourcelang", sourceLanguage);
          cv.put("sourcetext", mEditTextSourceText.getText().toString().trim());
          cv.put("targetlang", getTargetLanguage());
          cv.put("targettext", mEditTextTargetText.getText().toString().trim());
          if (mDBHelper.isExistedAtStarredTable(cv)) {
            menuFavorites.setIcon(R.drawable.action_bar_icon_star_yellow);
            menuFavorites.setTitle(R.string.remove_from_favorites);
          } else {
            menuFavorites.setIcon(R.drawable.action_bar_favorites_icon);
            menuFavorites.setTitle(R.string.add_to_favorites);
          }
        }
      } else {
        menuShare.setEnabled(false);
        menuFavorites.setEnabled(false);
      }

    } else if (mMode != null && mMode.equals("input")) {
      menuOk.setVisible(true);
      menuCancel.setVisible(true);
      menuFavorites.setVisible(false);
      menuShare.setVisible(false);
      // OK needs a non-empty result in the target panel.
      if (!mEditTextTargetText.getText().toString().trim().isEmpty()) {
        menuOk.setEnabled(true);
      } else {
        menuOk.setEnabled(false);
      }
    } 

    // HTML content in module mode has no readable text, so the speech-rate item is hidden there.
    if (((DialogActivity) getActivity()).isTranslatorModuleMode() && mIsHtmlSourceText) { 
      menuTtsSpeechRate.setVisible(false);          
    } else  { 
      menuTtsSpeechRate.setVisible(true);
      // The speech-rate item is disabled only while speech is playing with the helper's wake lock
      // enabled.
      if(mTtsHelper.isSpeaking()){
        if(!mTtsHelper.isWakeLockEnabled()) {
          menuTtsSpeechRate.setEnabled(true);
        } else{
          menuTtsSpeechRate.setEnabled(false);
        }
      } else { 
        menuTtsSpeechRate.setEnabled(true);
      } 
    }
  }

  /**
   * Inflates the dialog menu and clears the up affordance that onCreate enabled on phone layouts.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.activity_dialog, menu);
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int menuId = item.getItemId();

    switch (menuId) {
    // Home stops speech and, while the soft keyboard is up, hides it and closes the drawer when
    // the host is a MainActivity.
    case android.R.id.home:
      cancelSpeak();
      if (mIsSoftKeyboardShown) {
        hideInputMethod(mEditTextSourceText);
        hideInputMethod(mEditTextTargetText);

        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
          ((MainActivity) activity).closeDrawer();
        }
      }
      break;

    // Cancel reports RESULT_CANCELED either as a broadcast to the caller, deleting the provider
    // row when one is used, or as the activity result. The sent flag set here keeps finish() from
    // broadcasting again.
    case R.id.menu_cancel_at_dialog:
      if (mUseBoradCastReceiver) {
        Intent intent = new Intent();
        intent.setAction(ACTION_INTENT);
        intent.putExtra("result_code", Activity.RESULT_CANCELED);
        intent.putExtra("caller", mCaller);
        if (mUseContentProvider) {
          try {
            getActivity().getContentResolver().delete(
                Uri.parse("content://com.sec.android.app.translator.provider/data/"
                    + String.valueOf(mItemID)), null, null);
          } catch (Exception e) {
            e.printStackTrace();
          }
          intent.putExtra("item_id", mItemID);
        }

        getActivity().sendBroadcast(intent);
        mIsSentBoradCastIntent = true;
      } else {
        getActivity().setResult(Activity.RESULT_CANCELED);
      }
      finish();
      break;

    // OK sends at once for HTML content or when the caller turned off the selection dialog,
    // choosing both texts or just the target. Otherwise SelectResultDialog lets the user choose,
    // with both texts checked first when the caller always wants both.
    case R.id.menu_ok_at_dialog:
      if (mIsHtmlSourceText || mDoNotUseSelectResultDialog) {
        if (mGetAlwaysSourceAndTargetText) {
          sendResult(true, true);
        } else {
          sendResult(false, true);
        }
      } else {
        String source = mEditTextSourceText.getText().toString().trim();
        String target = mEditTextTargetText.getText().toString().trim();
        SelectResultDialog dialog = SelectResultDialog.newInstance(
            source, target, mGetAlwaysSourceAndTargetText);
        dialog.show(getFragmentManager(), "SelectResultDialog");
      }
      break;

    // Favourites toggles the current pair in the starred table, using the detected language when
    // the source is 'unknown'.
    case R.id.menu_favorites_at_dialog:
      ContentValues values = new ContentValues();
      String sourceLang = getSourceLanguage();
      if (sourceLang.equals("unknown")
          && mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.isEmpty()) {
        sourceLang = mTranslatedSourceLanguage;
      }
      values.put("sourcelang", sourceLang);
      values.put("sourcetext", mEditTextSourceText
          .getText().toString().trim());
      values.put("targetlang", getTargetLanguage());
      values.put("targettext", mEditTextTargetText
          .getText().toString().trim());
      AccessibilityManager accessibilityManager = AccessibilityManager
          .getInstance(getActivity());
      // Removal first looks up the row key. A key of 0 or less, or a delete that touches no row,
      // shows a failure toast. Success toasts appear only when accessibility is enabled.
      if (mDBHelper.isExistedAtStarredTable(values)) {
        long key_id = mDBHelper.getStarredKeyIdByContent(values);
        if (key_id > 0) {
          long result = mDBHelper.deleteStarredRow((int) key_id);
          if (result > 0) {
            if (accessibilityManager.isEnabled()) {
              Toast.makeText(
                  getActivity(),
                  getString(R.string.removed_from_favorites),
                  Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(getActivity(),
                getString(R.string.error_message_failed),
                Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(getActivity(),
              getString(R.string.error_message_failed),
              Toast.LENGTH_SHORT).show();
        }

        getActivity().invalidateOptionsMenu();
      } else {
        // A full table offers to open SelectActivity on the starred table (mode 0) instead of
        // inserting.
        if (mDBHelper.isStarredTableFull()) {
          AlertDialog.Builder builder = new AlertDialog.Builder(
              getActivity());
          builder.setMessage(R.string.dialog_message_unable_to_add_favourite);
          builder.setTitle(R.string.favorites);
          builder.setPositiveButton(android.R.string.ok,
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                    int id) {
                  Intent intent = new Intent(getActivity(),
                      SelectActivity.class);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  intent.putExtra("table", "Starred");
                  intent.putExtra("mode", 0);
                  startActivity(intent);
                }
              });
          builder.setNegativeButton(android.R.string.cancel,
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                    int id) {
                }
              });
          AlertDialog alertDialog = builder.create();
          alertDialog.show();
        } else {
          // Insert returns a positive row id on success. -1002 reports a duplicate, -1001 and
          // -1000 report a failure, and any other value is silent.
          long result = mDBHelper.insertStarredTable(values);
          if (result > 0) {
            if (accessibilityManager.isEnabled()) {
              Toast.makeText(getActivity(),
                  getString(R.string.added_to_favorites),
                  Toast.LENGTH_SHORT).show();
            }
            getActivity().invalidateOptionsMenu();
          } else {
            switch ((int) result) {
            case -1002:
              Toast.makeText(
                  getActivity(),
                  getString(R.string.error_message_already_registered),
                  Toast.LENGTH_SHORT).show();
              break;
            case -1001:
            case -1000:
              Toast.makeText(getActivity(),
                  getString(R.string.error_message_failed),
                  Toast.LENGTH_SHORT).show();
              break;
            default:
              break;
            }
          }
        }
      }
      break;

    // Shares source and target separated by a blank line made of two platform line separators.
    case R.id.menu_share_at_dialog:
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
      String newLine = System.getProperty("line.separator");
      String textToBeShared = mEditTextSourceText.getText().toString()
          .trim() + newLine + newLine;
      textToBeShared += mEditTextTargetText.getText().toString().trim();
      shareIntent.putExtra(Intent.EXTRA_TEXT, textToBeShared);
      shareIntent.putExtra("theme", 2);

      startActivity(Intent.createChooser(shareIntent,
          getString(R.string.share_via)));
      break;

    case R.id.menu_tts_speech_rate_at_dialog:
      TextToSpeechHelper.SpeechRateDialog speechRateDialog = TextToSpeechHelper.SpeechRateDialog
          .newInstance();
      speechRateDialog.show(getFragmentManager(), "SpeechRateDialog");
      break;
    }

    // The superclass still sees every item, whether handled here or not.
    return super.onOptionsItemSelected(item);
  }

  /**
   * CustomRelativeLayout reports whether a soft keyboard takes space.
   */
  @Override
  public void onValueChanged(boolean shown) {
    onSoftKeyboardShown(shown);
  }

  /**
   * Recomputes keyboard state and panel layout. It first removes a pending AxT9 hide message (id
   * 9) and closes the tablet popups. The soft or floating flag is set only while an AxT9 info
   * window is visible or a hard keyboard is open; otherwise both flags end false whatever was
   * reported.
   */
  public void onSoftKeyboardShown(boolean isShowing) {
    mHandler.removeMessages(HELP_DIALOG_TIME_OUT);
    if (mSourceTextPanel == null || mTargetTextPanel == null) {
      return;
    }

    if (mPopupSource != null && mPopupSource.isShowing()) {
      mPopupSource.dismiss();
    }

    if (mPopupTarget != null && mPopupTarget.isShowing()) {
      mPopupTarget.dismiss();
    }

    // For example, with the AxT9 window visible, shown=true gives soft=true and floating=false,
    // while shown=false gives soft=false and floating=true.
    if (mIsAxT9InfoVisible || mIsHardKeyboardOpen) {
      if (isShowing) {
        mIsSoftKeyboardShown = true;
        mIsFloatingKeyboardShown = false;
      } else {
        mIsSoftKeyboardShown = false;
        mIsFloatingKeyboardShown = true;
      }
    } else {
      mIsSoftKeyboardShown = false;
      mIsFloatingKeyboardShown = false;
    }

    Activity activity = getActivity();
    if (isDrawerMenuLayout() == false && activity != null && activity instanceof MainActivity) {
      FragmentManager fragmentManager = ((MainActivity) activity)
          .getFragmentManager();
      Fragment fragment = fragmentManager.findFragmentById(R.id.left_frame);
      if (fragment != null && fragment instanceof MenuFragment) {
        MenuFragment menuFragment = (MenuFragment) fragment;
      }
    }

    // With no keyboard: the drawer is unlocked outside help mode, a showing step 6 guide is
    // redrawn after 400 ms, both panels become visible, and the voice button and panel come back
    // as the mode allows.
    if (!mIsSoftKeyboardShown && !mIsFloatingKeyboardShown) {
      if (isDrawerMenuLayout()) {
        if (isHelpMode() == false && activity != null
            && activity instanceof MainActivity) {
          activity.getActionBar().setHomeButtonEnabled(true);

          DrawerLayout layout = ((MainActivity) activity).getDrawerLayout();
          if (layout != null) {
            layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
          }
        }
      }

      if (isHelpMode() && mHelpDialog != null && mHelpDialog.isShowing()
          && mHelpDialogStep == HELP_DIALOG_SWAP_LANGUAGE) {
        if (mHelpDialog != null && mHelpDialog.isShowing()) {
          mHelpDialog.dismiss();
        }

        mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
        mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 400);
      }

      // An empty source at step 6 leaves nothing to translate, so the guide goes back to step 5
      // and is redrawn after 50 ms.
      if (isHelpMode() && mHelpDialogStep == HELP_DIALOG_SWAP_LANGUAGE) {
         if(mEditTextSourceText.getText().toString().trim().isEmpty()) {
          setHelpDialogStep(HELP_DIALOG_MIC_ICON);
          mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
          mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 50);
         }
      }

      mSourceTextPanel.setVisibility(View.VISIBLE);
      mTargetTextPanel.setVisibility(View.VISIBLE);
      mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      if (((DialogActivity) getActivity()).isTranslatorModuleMode()
          && mIsHtmlSourceText == false && mMode != null
          && mMode.equals("viewer") == false && isSupportsVoice()) {
        mImageButtonVoice.setVisibility(View.VISIBLE);
      } else {
        mImageButtonVoice.setVisibility(View.INVISIBLE);
      }
      mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);

      if (((DialogActivity) getActivity()).isTranslatorModuleMode() == false
          && isSupportsVoice()) {
        mVoicePanel.setVisibility(View.VISIBLE);
      }
    } else {
      // A keyboard is up, so the drawer is locked closed. The focused editor shows its delete
      // button when it holds text, and a soft keyboard hides the other panel.
      if (isDrawerMenuLayout() && activity != null
          && activity instanceof MainActivity) {
        DrawerLayout layout = ((MainActivity) activity).getDrawerLayout();
        if (layout != null) {
          layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
      }

      // Focus in the source editor while the step 5 guide is showing moves the guide to step 6.
      if (mEditTextSourceText.isInputMethodTarget()) {
        if (isHelpMode() && mHelpDialog != null
            && mHelpDialog.isShowing()
            && mHelpDialogStep == HELP_DIALOG_MIC_ICON) {
          setHelpDialogStep(HELP_DIALOG_SWAP_LANGUAGE);
          mHelpDialog.dismiss();
        }

        if (!mEditTextSourceText.getText().toString().trim().isEmpty()) {
          mImageButtonDeleteSource.setVisibility(View.VISIBLE);
          // In landscape the delete button takes the voice button's place.
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mImageButtonVoice.setVisibility(View.INVISIBLE);
          }
        } else {
          mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
          if (((DialogActivity) getActivity()).isTranslatorModuleMode()
              && mIsHtmlSourceText == false
              && mMode != null
              && mMode.equals("viewer") == false
              && isSupportsVoice()) {
            mImageButtonVoice.setVisibility(View.VISIBLE);
          } else {
            mImageButtonVoice.setVisibility(View.INVISIBLE);
          }
        }
        // Only a soft keyboard hides the target panel; with a floating keyboard both panels stay
        // visible.
        if (mIsSoftKeyboardShown) {
          mTargetTextPanel.setVisibility(View.GONE);
        } else {
          mTargetTextPanel.setVisibility(View.VISIBLE);
        }
        mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      } else if (mEditTextTargetText.isInputMethodTarget()) {
        if (!mEditTextTargetText.getText().toString().trim().isEmpty()) {
          mImageButtonDeleteTarget.setVisibility(View.VISIBLE);
        } else {
          mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
        }
        if (mIsSoftKeyboardShown) {
          mSourceTextPanel.setVisibility(View.GONE);
        } else {
          mSourceTextPanel.setVisibility(View.VISIBLE);
        }
        mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      }

      if (((DialogActivity) getActivity()).isTranslatorModuleMode() == false) {
        if (mIsSoftKeyboardShown) {
          mVoicePanel.setVisibility(View.GONE);
        } else {
          mVoicePanel.setVisibility(View.VISIBLE);
        }
      }
    }

  }

  /**
   * Starts a TranslateTask for one direction unless the network is down, a task is already running
   * or the panel is empty. In help mode every refusal redraws the guide through message 6 after 50
   * ms; an empty panel first moves the guide back to step 5. Direction 110 reads the source editor
   * and any other value reads the target editor.
   */
  public void doTranslate(int direction) {
    if (isDataNetworkConnected() == false) {
      TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
      if (activity != null) {
        // The toast text depends on whether the device is a phone or has mobile data and, for
        // those devices, on the regional model.
        if (activity.isPhoneType() == false
            && activity.hasMobileDataFeature() == false) {
          Toast.makeText(
              getActivity(),
              getString(R.string.error_message_no_network_for_non_phone),
              Toast.LENGTH_LONG).show();
        } else {
          if (DeviceInfo.isChineseModel()) {
            Toast.makeText(getActivity(),
                getString(R.string.error_message_no_network_china),
                Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(getActivity(),
                getString(R.string.error_message_no_network),
                Toast.LENGTH_LONG).show();
          }
        }
      }

      if (isHelpMode()) {
        mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
        mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 50);
      }
    } else if (mTranslateTask != null && mTranslateTask.getStatus() == AsyncTask.Status.RUNNING) {
      Log.w(TAG, "TranslateTask is already running.");
      if (isHelpMode()) {
        mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
        mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 50);
      }
    } else {
      String source = "";
      if (direction == RESPONSE_FOR_SOURCE_TEXT) {
        source = mEditTextSourceText.getText().toString().trim();
      } else {
        source = mEditTextTargetText.getText().toString().trim();
      }

      if (source.isEmpty()) {
        if (isHelpMode()) {
          setHelpDialogStep(HELP_DIALOG_MIC_ICON);
          mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
          mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 50);
        }
      } else {
        int lengthBefore = source.length();
        source = source.trim(); // remove new line
        int lengthAfter = source.length();
        if (lengthAfter != lengthBefore) {
          if (direction == RESPONSE_FOR_SOURCE_TEXT) {
            mEditTextSourceText.setText(source);
          } else {
            mEditTextTargetText.setText(source);
          }
        }

        // The guide is closed and its pending redraw removed, so it does not sit over the progress
        // dialog.
        if (isHelpMode()) {
          mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
          if (mHelpDialog != null && mHelpDialog.isShowing()) {
            mHelpDialog.dismiss();
          }
        }

        // The request captures the languages current at this moment; changing them later does not
        // affect it. Clearing mIsAlreadyTranslated lets processIntent reload intent data if the
        // fragment is recreated during the request, and any speech is stopped.
        mTranslateTask = new TranslateTask().execute(new TranslateItem(
            direction, source, getSourceLanguage(), getTargetLanguage(), mTranslate));
        mIsAlreadyTranslated = false;
        cancelSpeak();
      }
    }
  }

  /**
   * Passes the language to the input method as a 'defaultLanguage=' private option and restarts
   * input so it applies at once; for example 'de-DE' becomes 'defaultLanguage=de'.
   */
  public void setSourceImeLanguage(String languageCode) {
    mEditTextSourceText
        .setPrivateImeOptions("defaultLanguage="
            + convertImeLanguage(languageCode));
    restartInputMethod(mEditTextSourceText);
  }

  public void setTargetImeLanguage(String languageCode) {
    mEditTextTargetText
        .setPrivateImeOptions("defaultLanguage="
            + convertImeLanguage(languageCode));
    restartInputMethod(mEditTextTargetText);
  }

  /**
   * Maps the eleven supported app codes to input-method tags: just the language for 'ko', 'ja',
   * 'de', 'it' and 'ru', otherwise language_COUNTRY. Any other code, including 'unknown', returns
   * null, which string concatenation in the callers turns into 'null'.
   */
  public String convertImeLanguage(String languageCode) {
    String language = null;
    if (languageCode.equals("ko-KR")) {
      language = "ko";
    } else if (languageCode.equals("en-US")) {
      language = "en_US";
    } else if (languageCode.equals("en-GB")) {
      language = "en_GB";
    } else if (languageCode.equals("zh-CN")) {
      language = "zh_CN";
    } else if (languageCode.equals("ja-JP")) {
      language = "ja";
    } else if (languageCode.equals("fr-FR")) {
      language = "fr_FR";
    } else if (languageCode.equals("es-ES")) {
      language = "es_ES";
    } else if (languageCode.equals("de-DE")) {
      language = "de";
    } else if (languageCode.equals("it-IT")) {
      language = "it";
    } else if (languageCode.equals("pt-BR")) {
      language = "pt_BR";
    } else if (languageCode.equals("ru-RU")) {
      language = "ru";
    }

    return language;
  }

  /**
   * Loads the last source language from preferences on first use. An empty preference becomes
   * 'unknown' and is saved through setSourceLanguage, which also updates the IME, the UI and the
   * pair check.
   */
  public String getSourceLanguage() {
    if (mSourceLanguage == null) {
      String language = mPreference.getString(
          "key_module_last_source_language", "");
      if (language.isEmpty()) {
        language = "unknown";
        // setSourceLanguage assigns mSourceLanguage before it calls updateUi, so the
        // getSourceLanguage calls made from there return 'unknown' instead of recursing.
        setSourceLanguage(language);
      }

      mSourceLanguage = language;
    }

    return mSourceLanguage;
  }

  /**
   * Stores the code in memory and preferences, updates the IME language and the buttons, then
   * checks that the current target is still offered for this source and replaces it if not.
   */
  public void setSourceLanguage(String language) {
    mSourceLanguage = language;

    SharedPreferences.Editor editor = mPreference.edit();
    editor.putString("key_module_last_source_language", language);
    editor.commit();

    setSourceImeLanguage(language);
    updateUi();
    checkLanguageCombination();
  }

  /**
   * Resolves the target on first use: the saved preference first; else the device locale as
   * 'language-COUNTRY' when supported, so French in France gives 'fr-FR'; else the first sorted
   * code that differs from the source, via getHighPriorityTargetLanguageCode. Unlike the source
   * getter, it does not write the fallback to preferences.
   */
  public String getTargetLanguage() {
    if (mTargetLanguage == null) {
      String language = mPreference.getString(
          "key_module_last_target_language", "");
      if (language.isEmpty()) {
        Locale defaultLocale = Locale.getDefault();
        String languageCode = defaultLocale.getLanguage();
        String countryCode = defaultLocale.getCountry();
        String localeCode = languageCode + "-" + countryCode;
        // The locale code must match the supported list exactly, so a locale such as English in
        // India, 'en-IN', falls through to the priority list.
        if (isSupportedLanguageCode(localeCode)) { // check whether
                              // supported or not
          language = localeCode;
        } else {
          language = getHighPriorityTargetLanguageCode("");
        }
      }

      mTargetLanguage = language;
    }

    return mTargetLanguage;
  }

  /**
   * Persists the target, updates the IME and checks the pair. It does not relabel the button;
   * callers do that with setTargetLanguageButtonName.
   */
  public void setTargetLanguage(String language) {
    mTargetLanguage = language;

    SharedPreferences.Editor editor = mPreference.edit();
    editor.putString("key_module_last_target_language", language);
    editor.commit();

    setTargetImeLanguage(language);
    checkLanguageCombination();
  }

  /**
   * Updates the button label and the source speak button. For any name other than auto-detect, the
   * speak button text is read in the chosen language by swapping the Resources locale, reading the
   * string and restoring the saved locale. Simplified Chinese is shown under the shorter Chinese
   * label.
   */
  public void setSourceLanguageButtonName(String languageName) {
    mButtonSourceLanguage.setText(languageName);

    if (languageName.equals(getString(R.string.auto_detect)) == false) {
      if (languageName
          .equals(getString(R.string.simplified_chinese))) {
        mCustomSpeakButtonSource
            .setSubText(getString(R.string.chinese));
      } else {
        mCustomSpeakButtonSource.setSubText(languageName);
      }
      Resources res = getResources();
      Configuration conf = res.getConfiguration();
      // updateConfiguration changes this Resources object in place, so the saved locale is put
      // back right after the lookup; otherwise later strings would come out in the picked
      // language.
      Locale saveLocale = conf.locale;
      conf.locale = getLocaleByLanguageName(languageName);
      res.updateConfiguration(conf, null);
      mCustomSpeakButtonSource.setText(res.getString(R.string.speak));
      conf.locale = saveLocale;
      res.updateConfiguration(conf, null);
    }

    // Accessibility text names the language: on the voice button in module mode, otherwise on the
    // source speak button.
    mButtonSourceLanguage.setContentDescription(getString(R.string.select_language)
        + " : " + languageName);
    CharSequence temp = getString(R.string.speak_in, languageName);
    if (languageName
        .equals(getString(R.string.simplified_chinese))) {
      temp = getString(R.string.speak_in, getString(R.string.chinese));
    }
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      mImageButtonVoice.setContentDescription(temp);
    } else {
      mCustomSpeakButtonSource.setContentDescription(temp);
    }
  }

  /**
   * Same as the source variant, but without an auto-detect case, and the speak button's content
   * description is set only outside module mode.
   */
  public void setTargetLanguageButtonName(String languageName) {
    mButtonTargetLanguage.setText(languageName);
    if (languageName.equals(getString(R.string.simplified_chinese))) {
      mCustomSpeakButtonTarget.setSubText(getString(R.string.chinese));
    } else {
      mCustomSpeakButtonTarget.setSubText(languageName);
    }
    Resources res = getResources();
    Configuration conf = res.getConfiguration();
    Locale saveLocale = conf.locale;
    conf.locale = getLocaleByLanguageName(languageName);
    res.updateConfiguration(conf, null);
    mCustomSpeakButtonTarget.setText(res.getString(R.string.speak));
    conf.locale = saveLocale;
    res.updateConfiguration(conf, null);
    mButtonTargetLanguage.setContentDescription(getString(R.string.select_language)
        + " : " + languageName);
    if (((DialogActivity) getActivity()).isTranslatorModuleMode() == false) {
      CharSequence temp = getString(R.string.speak_in, languageName);
      if (languageName
          .equals(getString(R.string.simplified_chinese))) {
        temp = getString(R.string.speak_in, getString(R.string.chinese));
      }
      mCustomSpeakButtonTarget.setContentDescription(temp);
    }
  }

  public int getLastTranslatedDirection() {
    return mTranslatedDirection;
  }

  /**
   * Delivers the chosen text and finishes. 'target_text' holds the source alone, the target alone,
   * or both joined by two line separators; (false, false) also yields both. With a content
   * provider the texts go into the caller's row instead of the intent. Delivery is a broadcast if
   * the caller asked for one, otherwise the activity result.
   */
  public void sendResult(boolean sourceSelected, boolean targetSelected) {
    Intent intent = new Intent();
    intent.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");

    String targetText = null;
    if (sourceSelected && !targetSelected) {
      targetText = mEditTextSourceText.getText().toString().trim();
    } else if (!sourceSelected && targetSelected) {
      targetText = mEditTextTargetText.getText().toString().trim();
    } else {
      String newLine = System.getProperty("line.separator");
      targetText = mEditTextSourceText.getText().toString().trim() +
          newLine + newLine + mEditTextTargetText.getText().toString().trim();
    }
    if (mUseContentProvider) {
      ContentValues values = new ContentValues();

      // The reported languages come from the last successful translation, not the current
      // selection, so a detected language is reported in place of 'unknown'.
      values.put("source_language", mTranslatedSourceLanguage);
      values.put("source_text", mEditTextSourceText.getText().toString().trim());
      values.put("target_language", mTranslatedTargetLanguage);
      values.put("target_text", targetText);

      getActivity().getContentResolver().update(
          Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(mItemID)), values, null, null);
    } else {
      intent.putExtra("source_language", mTranslatedSourceLanguage);
      intent.putExtra("source_text", mEditTextSourceText.getText().toString().trim());
      intent.putExtra("target_language", mTranslatedTargetLanguage);
      intent.putExtra("target_text", targetText);
    }

    // Only the broadcast path carries result_code 1, the caller and, with a provider, the item id;
    // the activity-result path sends just the texts and languages.
    if (mUseBoradCastReceiver) {
      intent.putExtra("result_code", 1);
      intent.putExtra("caller", mCaller);
      if (mUseContentProvider) {
        intent.putExtra("item_id", mItemID);
      }

      // The texts go to the caller's package alone.
      intent.setPackage(mCaller);
      getActivity().sendBroadcast(intent);
      mIsSentBoradCastIntent = true;

      // Marking the row sent with a fresh time stamp lets the cleanup in onCreate delete it once
      // an hour has passed.
      if (mUseContentProvider) {
        ContentValues values = new ContentValues();
        values.put("time_stamp", System.currentTimeMillis());
        values.put("sent", 1);
        getActivity().getContentResolver().update(
          Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(mItemID)), values, null, null);
      }
    } else {
      getActivity().setResult(Activity.RESULT_OK, intent);
    }

    finish();
  }

  /**
   * These setters persist the warning dialogs' do-not-show-again choices. checkNetworkState reads
   * the charge and WLAN keys with a default of true, and the speak button listeners read the
   * disclaimer key with a default of false.
   */
  public void setShowChargesWarningDialogPreference(boolean checked) {
    SharedPreferences.Editor editor = mPreference.edit();
    editor.putBoolean("key_show_additional_charges_msg", checked);
    editor.commit();
  }

  public void setShowConnectViaWlanWarningDialogPreference(boolean checked) {
    SharedPreferences.Editor editor = mPreference.edit();
    editor.putBoolean("key_show_connect_via_wlan_msg", checked);
    editor.commit();
  }

  public void setShowRoamingChargesWarningDialogPreference(boolean checked) {
    SharedPreferences.Editor editor = mPreference.edit();
    editor.putBoolean("key_show_additional_roaming_charges_msg", checked);
    editor.commit();
  }

  public void setShowDisclaimerDialogPreference(boolean checked) {
    SharedPreferences.Editor editor = mPreference.edit();
    editor.putBoolean("key_show_disclaimer_msg", checked);
    editor.commit();
  }

  /**
   * Opening a language dialog in help mode removes a pending guide redraw and hides the current
   * guide so it cannot cover the list.
   */
  public void setShowingLanguageDialogState(boolean state) {
    mIsShowingLanguageDialog = state;
    boolean isHelpMode = isHelpMode(); // HelpMode

    if (isHelpMode && state) {
      mHandler.removeMessages(6);
      if (mHelpDialog != null && mHelpDialog.isShowing()) {
        mHelpDialog.dismiss();
      }
    }
  }

  /**
   * Shown only while the translator reports it is still canceling. Resetting the counter starts a
   * fresh budget of 200 polls for handler message 5.
   */
  public void showCancellingProgressDialog() {
    if (!isFinished() && mTranslate != null && mTranslate.isCanceling()) {
      Log.w("Translator", "Translate isCanceling = true.");
      mCancellingDialog = ProgressDialog.show(getActivity(), "",
          getString(R.string.cancelling_please_wait), true, false, null);
      mCancellingDialog.setCanceledOnTouchOutside(false);
      mCancellingTryDismissCount = 0;
    }
  }

  public void dismissCancellingProgressDialog() {
    if (mCancellingDialog != null && mCancellingDialog.isShowing()) {
      mCancellingDialog.dismiss();
    }
  }

  /**
   * Keyboard shortcuts for the focused editor: T reads the panel aloud and Enter translates it,
   * each only when the panel has text. The CTRL bits are masked out before the T test and the ALT
   * bits before the Enter test, so Ctrl+T and Alt+Enter match too. Returning false lets the event
   * continue to other handlers.
   */
  @Override
  public boolean onKeyShortcut(int keyCode, KeyEvent event) {
    int filteredMetaState = event.getMetaState() & ~KeyEvent.META_CTRL_MASK;
    int filteredAltMetaState = event.getMetaState() & ~KeyEvent.META_ALT_MASK;

    View focused = getActivity().getCurrentFocus();
    if (focused != null) {
      // Handle keyboard navigation
      if (KeyEvent.metaStateHasNoModifiers(filteredMetaState)) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_T:
          if (focused.getId() == R.id.edit_text_source) {
            if (!mEditTextSourceText.getText().toString().trim().equals("")) {
              mImageButtonReadoutSource.setPressed(true);
              mImageButtonReadoutSource.performClick();
              mImageButtonReadoutSource.setPressed(false);
            }
          } else if (focused.getId() == R.id.edit_text_target) {
            if (!mEditTextTargetText.getText().toString().trim().equals("")) {
              mImageButtonReadoutTarget.setPressed(true);
              mImageButtonReadoutTarget.performClick();
              mImageButtonReadoutTarget.setPressed(false);
            }
          }
        default:
          break;
        }
      }

      // Handle keyboard navigation
      if (KeyEvent.metaStateHasNoModifiers(filteredAltMetaState)) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
          if (focused.getId() == R.id.edit_text_source) {
            if (!mEditTextSourceText.getText().toString().trim().equals("")) {
              mImageButtonTranslateSource.setPressed(true);
              mImageButtonTranslateSource.performClick();
            }
          } else if (focused.getId() == R.id.edit_text_target) {
            if (!mEditTextTargetText.getText().toString().trim().equals("")) {
              mImageButtonTranslateTarget.setPressed(true);
              mImageButtonTranslateTarget.performClick();
            }
          }
        default:
          break;
        }
      }
    }
    return false;
  }

  /**
   * Back first stops speech, then closes an open tablet popup, and each of these consumes the
   * press. Otherwise, in help mode with a guide dialog created, the step resets to 0, and false
   * hands the press to the default handling.
   */
  @Override
  public boolean onBackPressed() {
    if (mTtsHelper.isSpeaking()) {
      cancelSpeak();
      return true;
    }

    if (mPopupSource != null && mPopupSource.isShowing()) {
      mPopupSource.dismiss();
      return true;
    }
    if (mPopupTarget != null && mPopupTarget.isShowing()) {
      mPopupTarget.dismiss();
      return true;
    }

    if (isHelpMode() && mHelpDialog != null) {
      if (mHelpDialogStep >= 1) {
        setHelpDialogStep(0);
      }
    }

    return false;
  }

  public int getSourceTextPanelVisibility() {
    return mSourceTextPanel.getVisibility();
  }

  public int getTargetTextPanelVisibility() {
    return mTargetTextPanel.getVisibility();
  }

  // ********************
  // Protected Functions
  // ********************
  protected void initResourceRefs(View v) {
    // Looks up every view once and wires the listeners. It must run before updateUi and
    // processIntent, which both use these fields.
    mCustomRelativeLayout = (CustomRelativeLayout) v.findViewById(R.id.dialog_layout_root);
    mSourceTextPanel = (FrameLayout) v.findViewById(R.id.dialog_layout_source_text_panel);
    mTargetTextPanel = (FrameLayout) v.findViewById(R.id.dialog_layout_target_text_panel);
    mVoicePanel = (LinearLayout) v.findViewById(R.id.dialog_layout_voice_panel);
    mButtonSourceLanguage = (Button) v.findViewById(R.id.button_source_language);
    mButtonTargetLanguage = (Button) v.findViewById(R.id.button_target_language);
    mImageButtonReadoutSource = (ImageButton) v.findViewById(R.id.image_button_readout_source);
    mImageButtonReadoutTarget = (ImageButton) v.findViewById(R.id.image_button_readout_target);
    mImageButtonShowFullScreenSource = (ImageButton) v.findViewById(R.id.image_button_show_fullscreen_source);
    mImageButtonShowFullScreenTarget = (ImageButton) v.findViewById(R.id.image_button_show_fullscreen_target);
    mImageButtonVoice = (ImageButton) v.findViewById(R.id.image_button_voice);
    mImageButtonDeleteSource = (ImageButton) v.findViewById(R.id.image_button_delete_source);
    mImageButtonDeleteTarget = (ImageButton) v.findViewById(R.id.image_button_delete_target);
    mEditTextSourceText = (CustomEditText) v.findViewById(R.id.edit_text_source);
    mEditTextTargetText = (CustomEditText) v.findViewById(R.id.edit_text_target);
    mWebViewSourceText = (WebView) v.findViewById(R.id.web_view_source_text);
    mWebViewTargetText = (WebView) v.findViewById(R.id.web_view_target_text);

    mScrollViewSource = (ScrollView)v.findViewById(R.id.scroll_view_source);
    mScrollViewTarget = (ScrollView)v.findViewById(R.id.scroll_view_target);

    mCustomSpeakButtonSource = (CustomSpeakButton) v.findViewById(R.id.custom_speak_button_source);
    mCustomSpeakButtonTarget = (CustomSpeakButton) v.findViewById(R.id.custom_speak_button_target);
    mImageButtonTranslateSource = (ImageButton) v.findViewById(R.id.image_button_translate_source);
    mImageButtonTranslateTarget = (ImageButton) v.findViewById(R.id.image_button_translate_target);

    // Module mode uses the single voice button instead of the voice panel.
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      mVoicePanel.setVisibility(View.GONE);
    } else {
      mVoicePanel.setVisibility(View.VISIBLE);
    }

    final Activity activity = getActivity();
    // Speak buttons are refused in help mode. On Korean-model devices the disclaimer must be
    // accepted first, and an already showing disclaimer is not stacked. After the network check,
    // this button listens in the source language with request 100.
    mCustomSpeakButtonSource.getButton().setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (isHelpMode()) {
          Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
        } else {
          if(DeviceInfo.isKoreanModel()) {
            boolean isAcceptDisclaimer = mPreference.getBoolean("key_show_disclaimer_msg", false);
            Fragment prev = getFragmentManager().findFragmentByTag("Disclaimer");
            if (!isAcceptDisclaimer && prev == null) {
              FragmentTransaction ft = getFragmentManager().beginTransaction();

              DisclaimerDialog.newInstance(0).show(ft, "Disclaimer");
              return;
            }
          }
          activity.closeOptionsMenu();
          if (checkNetworkState(120, 100)) {
            doVoiceInput(100);
          }
        }
      }
    });
    // Same flow for the target panel, with disclaimer type 1 and request 101.
    mCustomSpeakButtonTarget.getButton().setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (isHelpMode()) {
          Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
        } else {
          if(DeviceInfo.isKoreanModel()) {
            boolean isAcceptDisclaimer = mPreference.getBoolean("key_show_disclaimer_msg", false);
            Fragment prev = getFragmentManager().findFragmentByTag("Disclaimer");
            if (!isAcceptDisclaimer && prev == null) {
              FragmentTransaction ft = getFragmentManager().beginTransaction();

              DisclaimerDialog.newInstance(1).show(ft, "Disclaimer");
              return;
            }
          }
          activity.closeOptionsMenu();
          if (checkNetworkState(120, 101)) {
            doVoiceInput(101);
          }
        }
      }
    });

    mButtonSourceLanguage.setOnClickListener(this);
    mButtonTargetLanguage.setOnClickListener(this);

    // The popups exist only on tablet layouts and stay null elsewhere, which is why
    // onSoftKeyboardShown, onBackPressed and onConfigurationChanged check them for null.
    if (isLayoutTablet) {
      mPopupSource = new ListPopupWindow(getActivity());
      mPopupTarget = new ListPopupWindow(getActivity());
      initLanguageArray();
      populateSourceSpinners();
      populateTargetSpinners();
      mPopupSource.setAnchorView(mButtonSourceLanguage);
      mPopupTarget.setAnchorView(mButtonTargetLanguage);
      mPopupSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Item positions index the name arrays built by initLanguageArray; the chosen name is
          // mapped back to a code before it is saved.
          setSourceLanguage(mLanguageHelper.getLanguageCodeByLanguageName(mArraySourceLanguage[position]));
          setSourceLanguageButtonName(mArraySourceLanguage[position]);
          mPopupSource.dismiss();
        }
      });

      mPopupTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          setTargetLanguage(mLanguageHelper.getLanguageCodeByLanguageName(mArrayTargetLanguage[position]));
          setTargetLanguageButtonName(mArrayTargetLanguage[position]);

          mPopupTarget.dismiss();
        }
      });
    }

    mImageButtonReadoutSource.setOnClickListener(this);
    mImageButtonReadoutTarget.setOnClickListener(this);
    mImageButtonShowFullScreenSource.setOnClickListener(this);
    mImageButtonShowFullScreenTarget.setOnClickListener(this);
    mImageButtonVoice.setOnClickListener(this);
    mImageButtonDeleteSource.setOnClickListener(this);
    mImageButtonDeleteTarget.setOnClickListener(this);
    mImageButtonTranslateSource.setOnClickListener(this);
    mImageButtonTranslateTarget.setOnClickListener(this);
    mEditTextSourceText.requestFocus();

    // On every layout of the root, the top position is set from the theme's action bar height
    // whenever it was reset to -1. A showing step 6 guide is closed and redrawn 50 ms later so its
    // pointer follows the translate button.
    mCustomRelativeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

      @Override
      public void onLayoutChange(View v, int left, int top, int right,
          int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        if(mCustomRelativeLayout.getTopPositioinByScreen() == -1) {
          TypedValue tv = new TypedValue();
          getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
          int actionBarTopPosition = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
          mCustomRelativeLayout.setTopPositionByScreen(actionBarTopPosition);
        }

        if (isHelpMode() && (mHelpDialogStep == 6 && mHelpDialog != null && mHelpDialog.isShowing())) {
          mHelpDialog.dismiss();
          mHandler.removeMessages(6);
          mHandler.sendEmptyMessageDelayed(6, 50);
        }
      }
    });

    mCustomRelativeLayout.setListener(this);

    mEditTextSourceText.addTextChangedListener(mTextWatcher);
    mEditTextTargetText.addTextChangedListener(mTextWatcher);
    mEditTextSourceText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE", true);
    mEditTextTargetText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE", true);

    mEditTextSourceText.setOnEditorActionListener(mEditorActionListener);
    mEditTextTargetText.setOnEditorActionListener(mEditorActionListener);
    mEditTextSourceText.setOnKeyListener(mOnKeyListener);
    mEditTextTargetText.setOnKeyListener(mOnKeyListener);

    // The layout listeners below pair with the touch listeners: touching one editor disables the
    // other on ACTION_DOWN, and the next layout change of the touched editor enables the other
    // again.
    mEditTextSourceText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

      @Override
      public void onLayoutChange(View v, int left, int top, int right,
          int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mEditTextTargetText.setEnabled(true);
      }
    });
    mEditTextTargetText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

      @Override
      public void onLayoutChange(View v, int left, int top, int right,
          int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mEditTextSourceText.setEnabled(true);
      }
    });

    // Returning false lets the editor handle the touch normally after the other editor is
    // disabled.
    mEditTextSourceText.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent ev) {
        if(v.getId() == R.id.edit_text_source && ev.getAction() == MotionEvent.ACTION_DOWN) {
          mEditTextTargetText.setEnabled(false);
        }
        return false;
      }

    });
    mEditTextTargetText.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent ev) {
        if(v.getId() == R.id.edit_text_target && ev.getAction() == MotionEvent.ACTION_DOWN) {
          mEditTextSourceText.setEnabled(false);
        }
        return false;
      }
    });

    // Module mode hides the web view scroll bars. processIntent turns them on for the source when
    // HTML loads, and onPostExecute does the same for the target.
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      mWebViewSourceText.setVerticalScrollBarEnabled(false);
      mWebViewSourceText.setHorizontalScrollBarEnabled(false);
      mWebViewTargetText.setVerticalScrollBarEnabled(false);
      mWebViewTargetText.setHorizontalScrollBarEnabled(false);
    }
  }

  /**
   * A queued speech request carried in message 4 while the engine finishes stopping.
   */
  class TtsItem {
    public String language;
    public String text;
    public int type;

    public TtsItem(String language, String text, int type) {
      this.language = language;
      this.text = text;
      this.type = type;
    }
  }

  /**
   * Refreshes everything that depends on languages, text, mode and keyboard state: button names,
   * voice button visibility, each panel's delete, readout and translate buttons, editor
   * descriptions, step 6 guide redraws, margins and gravities, and the menu. The text watcher
   * calls it after every edit, and it changes no editor text, which would call the watcher again.
   */
  protected void updateUi() {
    String sourceLanguage = this.mLanguageHelper.getLanguageNameByLanguageCode(getSourceLanguage());
    setSourceLanguageButtonName(sourceLanguage);
    String targetLanguage = this.mLanguageHelper.getLanguageNameByLanguageCode(getTargetLanguage());
    setTargetLanguageButtonName(targetLanguage);
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      if (this.mMode == null || !this.mMode.equals("viewer")) {
        if (this.mIsHtmlSourceText) {
          this.mImageButtonVoice.setVisibility(View.INVISIBLE);
        } else if (isSupportsVoice() && !this.mIsSoftKeyboardShown) {
          this.mImageButtonVoice.setVisibility(View.VISIBLE);
          // The module voice button stays visible but disabled while the source is auto-detect.
          if (getSourceLanguage().equals("unknown")) {
            this.mImageButtonVoice.setEnabled(false);
          } else {
            this.mImageButtonVoice.setEnabled(true);
          }
        } else {
          this.mImageButtonVoice.setVisibility(View.INVISIBLE);
        }
      } else {
        this.mImageButtonVoice.setVisibility(View.INVISIBLE);
      }
    } else {
      this.mImageButtonVoice.setVisibility(View.INVISIBLE);
    }
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      this.mWebViewTargetText.setBackgroundColor(getResources().getColor(R.color.output_bg));
      this.mWebViewTargetText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }
    boolean isSourceTextEmpty = this.mEditTextSourceText.getText().toString().trim().isEmpty();
    boolean isTargetTextEmpty = this.mEditTextTargetText.getText().toString().trim().isEmpty();
    // An empty source hides its action buttons and disables full screen. At help step 6 the
    // pending guide is cancelled because there is nothing to translate.
    if (isSourceTextEmpty) {
      this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      this.mImageButtonReadoutSource.setVisibility(View.INVISIBLE);
      this.mImageButtonTranslateSource.setVisibility(View.INVISIBLE);
      this.mImageButtonShowFullScreenSource.setEnabled(false);
      this.mEditTextSourceText.setContentDescription(new StringBuilder(String.valueOf(getString(R.string.accessibility_template_edit_box))).append(this.mLanguageHelper.getLanguageNameByLanguageCode(getSourceLanguage())).toString());
      if (isHelpMode() && this.mHelpDialogStep == 6) {
        this.mHandler.removeMessages(6);
        if (this.mHelpDialog != null && this.mHelpDialog.isShowing()) {
          this.mHelpDialog.dismiss();
        }
      }
    } else {
      if (((DialogActivity) getActivity()).isTranslatorModuleMode() && this.mMode != null && this.mMode.equals("viewer")) {
        this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      } else if (this.mIsHtmlSourceText) {
        this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      } else if (this.mIsSoftKeyboardShown || this.mIsFloatingKeyboardShown) {
        this.mImageButtonDeleteSource.setVisibility(View.VISIBLE);
      } else {
        this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      }
      if (this.mIsHtmlSourceText) {
        this.mImageButtonReadoutSource.setVisibility(View.INVISIBLE);
        this.mImageButtonTranslateSource.setVisibility(View.INVISIBLE);
      } else {
        this.mImageButtonReadoutSource.setVisibility(View.VISIBLE);
        this.mImageButtonTranslateSource.setVisibility(View.VISIBLE);
        // With text present at step 6, the guide is redrawn 400 ms later so it points at the now
        // visible translate button.
        if (isHelpMode() && this.mHelpDialogStep == 6) {
          if (this.mHelpDialog != null && this.mHelpDialog.isShowing()) {
            this.mHelpDialog.dismiss();
          }
          this.mHandler.removeMessages(6);
          this.mHandler.sendEmptyMessageDelayed(6, 400);
        }
      }
      this.mImageButtonShowFullScreenSource.setEnabled(true);
      this.mEditTextSourceText.setContentDescription("");
    }
    if (isTargetTextEmpty) {
      this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      this.mImageButtonReadoutTarget.setVisibility(View.INVISIBLE);
      this.mImageButtonTranslateTarget.setVisibility(View.INVISIBLE);
      this.mImageButtonShowFullScreenTarget.setEnabled(false);
      this.mEditTextTargetText.setContentDescription(new StringBuilder(String.valueOf(getString(R.string.accessibility_template_edit_box))).append(this.mLanguageHelper.getLanguageNameByLanguageCode(getTargetLanguage())).toString());
    } else {
      if (((DialogActivity) getActivity()).isTranslatorModuleMode() && this.mMode != null && this.mMode.equals("viewer")) {
        this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      } else if (this.mIsHtmlSourceText) {
        this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      } else if (this.mIsSoftKeyboardShown || this.mIsFloatingKeyboardShown) {
        this.mImageButtonDeleteTarget.setVisibility(View.VISIBLE);
      } else {
        this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      }
      if (this.mIsHtmlSourceText) {
        this.mImageButtonReadoutTarget.setVisibility(View.INVISIBLE);
        this.mImageButtonTranslateTarget.setVisibility(View.INVISIBLE);
      } else {
        this.mImageButtonReadoutTarget.setVisibility(View.VISIBLE);
        // In module mode this pass never shows the target translate button.
        if (!((DialogActivity) getActivity()).isTranslatorModuleMode()) {
          this.mImageButtonTranslateTarget.setVisibility(View.VISIBLE);
        }
      }
      this.mImageButtonShowFullScreenTarget.setEnabled(true);
      this.mEditTextTargetText.setContentDescription("");
    }
    // A floating keyboard shows the delete button only for the editor that holds input focus.
    if (this.mIsFloatingKeyboardShown) {
      if (this.mEditTextSourceText.isInputMethodTarget()) {
        if (isSourceTextEmpty) {
          this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
        } else {
          this.mImageButtonDeleteSource.setVisibility(View.VISIBLE);
        }
        this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      } else {
        if (isTargetTextEmpty) {
          this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
        } else {
          this.mImageButtonDeleteTarget.setVisibility(View.VISIBLE);
        }
        this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      }
    }
    int margin = getResources().getDimensionPixelSize(R.dimen.dialog_select_language_button_margin_right);
    if (this.mIsHtmlSourceText) {
      margin = getResources().getDimensionPixelSize(R.dimen.dialog_select_language_button_margin_right_html);
    }
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mButtonSourceLanguage.getLayoutParams();
    layoutParams.rightMargin = margin;
    layoutParams = (FrameLayout.LayoutParams) this.mButtonTargetLanguage.getLayoutParams();
    layoutParams.rightMargin = margin;
    boolean isLayoutTablet = getResources().getBoolean(R.bool.layout_tablet);
    FrameLayout.LayoutParams readoutSourceLayoutParams = (FrameLayout.LayoutParams) this.mImageButtonReadoutSource.getLayoutParams();
    FrameLayout.LayoutParams readoutTargetLayoutParams = (FrameLayout.LayoutParams) this.mImageButtonReadoutTarget.getLayoutParams();
    // Orientation 1 is portrait. Gravity 85 is BOTTOM|RIGHT (80 | 5) and 53 is TOP|RIGHT (48 | 5),
    // the same values onConfigurationChanged sets with the named constants.
    if (getResources().getConfiguration().orientation == 1) {
      readoutSourceLayoutParams.gravity = 85;
      readoutTargetLayoutParams.gravity = 85;
    } else if (!isLayoutTablet) {
      readoutSourceLayoutParams.gravity = 53;
      readoutTargetLayoutParams.gravity = 53;
    }
    FrameLayout.LayoutParams translateSourceLayoutParams = (FrameLayout.LayoutParams) this.mImageButtonTranslateSource.getLayoutParams();
    FrameLayout.LayoutParams translateTargetLayoutParams = (FrameLayout.LayoutParams) this.mImageButtonTranslateTarget.getLayoutParams();
    if (getResources().getConfiguration().orientation == 1) {
      translateSourceLayoutParams.gravity = 85;
      translateTargetLayoutParams.gravity = 85;
    } else if (!isLayoutTablet) {
      translateSourceLayoutParams.gravity = 53;
      translateTargetLayoutParams.gravity = 53;
    }
    FrameLayout.LayoutParams inputlayParams = (FrameLayout.LayoutParams) this.mImageButtonVoice.getLayoutParams();
    if (getResources().getConfiguration().orientation == 1) {
      inputlayParams.gravity = 85;
    } else if (!isLayoutTablet) {
      inputlayParams.gravity = 53;
    }
    getActivity().invalidateOptionsMenu();
  }

  /**
   * Views first, then a UI pass with the stored languages, then the intent, which may replace
   * languages and text.
   */
  protected void initViews(View v) {
    initResourceRefs(v);
    updateUi();
    processIntent(getActivity().getIntent());
  }

  /**
   * Reads the launch request. Languages and source text come from the caller's provider row when
   * use_content_provider is set and the row exists, otherwise from extras. They are applied only
   * on a fresh start or when a translation was interrupted, so a recreated screen keeps its own
   * content. HTML display, mode, delivery options, engine type and the input length cap follow.
   */
  protected void processIntent(Intent intent) {
    this.mClientID = intent.getStringExtra("client_id");
    if (this.mClientID == null) {
      this.mClientID = "CLIENT_ID_PLACEHOLDER";
    }
    this.mUseContentProvider = intent.getBooleanExtra("use_content_provider", false);
    Cursor cursor = null;
    if (this.mUseContentProvider) {
      this.mItemID = intent.getLongExtra("item_id", -1L);
      // Without a positive item id nothing more is read from the intent: mode, HTML, delivery
      // flags and length filter keep their defaults.
      if (this.mItemID <= 0L) {
        return;
      }
      cursor = getActivity().getContentResolver()
          .query(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(this.mItemID)),
          null, null, null, null);
      // An empty cursor has no row to read; fall back to the intent extras.
      if (cursor != null && !cursor.moveToFirst()) {
        cursor.close();
        cursor = null;
      }
    }
    String sourceLanguage = null;
    if (this.mUseContentProvider && this.mItemID > 0 && cursor != null) {
      sourceLanguage = cursor.getString(cursor.getColumnIndex("source_language"));
    } else {
      sourceLanguage = intent.getStringExtra("source_language");
    }
    // A source code outside the supported set is normalised. Null, or a code that is not two
    // letters, becomes 'unknown'. Two-letter codes go through the short-code mapping below, so
    // 'ko' becomes 'ko-KR', while codes it does not list, such as 'fr', are kept as given.
    if (!this.mIsAlreadyTranslated || this.mIsTranslating) {
      if (!isSupportedLanguageCode(sourceLanguage)) {
        if (sourceLanguage == null || sourceLanguage.length() != 2) {
          sourceLanguage = "unknown";
        } else {
          sourceLanguage = getSamsungServerLanguageCode(sourceLanguage);
        }
      }
      // Writing the field and preference directly skips setSourceLanguage's updateUi and pair
      // check at this point.
      this.mSourceLanguage = sourceLanguage;
      SharedPreferences.Editor editor = this.mPreference.edit();
      editor.putString("key_module_last_source_language", this.mSourceLanguage);
      editor.commit();
      String sourceLanguageName = this.mLanguageHelper.getLanguageNameByLanguageCode(this.mSourceLanguage);
      setSourceLanguageButtonName(sourceLanguageName);
    }
    String targetLanguage = null;
    if (this.mUseContentProvider && this.mItemID > 0 && cursor != null) {
      targetLanguage = cursor.getString(cursor.getColumnIndex("target_language"));
    } else {
      targetLanguage = intent.getStringExtra("target_language");
    }
    // A target is taken only if it is supported, either directly or after the two-letter mapping;
    // otherwise the stored or locale-based target stays. The button is relabelled either way.
    if (!this.mIsAlreadyTranslated || this.mIsTranslating) {
      if (isSupportedLanguageCode(targetLanguage)) {
        setTargetLanguage(targetLanguage);
      } else if (targetLanguage != null && targetLanguage.length() == 2) {
        targetLanguage = getSamsungServerLanguageCode(targetLanguage);
        if (isSupportedLanguageCode(targetLanguage)) {
          setTargetLanguage(targetLanguage);
        }
      }
      String targetLanguageName = this.mLanguageHelper.getLanguageNameByLanguageCode(getTargetLanguage());
      setTargetLanguageButtonName(targetLanguageName);
    }
    String sourceText = null;
    if (this.mUseContentProvider && this.mItemID > 0 && cursor != null) {
      sourceText = cursor.getString(cursor.getColumnIndex("source_text"));
    } else {
      sourceText = intent.getStringExtra("source_text");
    }
    if (cursor != null) {
      cursor.close();
    }
    if (!this.mIsAlreadyTranslated || this.mIsTranslating) {
      // Blank text clears the editor; other text is set with the cursor at the end.
      if (sourceText == null || sourceText.trim().isEmpty()) {
        this.mEditTextSourceText.setText("");
      } else {
        this.mEditTextSourceText.setText(sourceText);
        this.mEditTextSourceText.setSelection(sourceText.length());
      }
    }
    // HTML mode hides both editors and their buttons and shows the source in a zoomable web view
    // at 113% text zoom, where taps on links only show a toast. The hidden source editor still
    // holds the HTML, which is what the task sends.
    this.mIsHtmlSourceText = intent.getBooleanExtra("html_source_text", false);
    if (this.mIsHtmlSourceText) {
      this.mEditTextSourceText.setVisibility(View.INVISIBLE);
      this.mEditTextTargetText.setVisibility(View.INVISIBLE);
      this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      this.mImageButtonReadoutSource.setVisibility(View.INVISIBLE);
      this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      this.mImageButtonReadoutTarget.setVisibility(View.INVISIBLE);
      this.mImageButtonVoice.setVisibility(View.INVISIBLE);
      this.mImageButtonTranslateSource.setVisibility(View.INVISIBLE);
      this.mImageButtonTranslateTarget.setVisibility(View.INVISIBLE);
      getActivity().invalidateOptionsMenu();
      this.mWebViewSourceText.getSettings().setBuiltInZoomControls(true);
      this.mWebViewSourceText.getSettings().setDisplayZoomControls(false);
      this.mWebViewSourceText.getSettings().setTextZoom(113);
      this.mWebViewSourceText.setWebViewClient(this.mWebViewClient);
      this.mWebViewTargetText.getSettings().setBuiltInZoomControls(true);
      this.mWebViewTargetText.getSettings().setDisplayZoomControls(false);
      this.mWebViewTargetText.getSettings().setTextZoom(113);
      this.mWebViewTargetText.setWebViewClient(this.mWebViewClient);
      this.mWebViewSourceText.setVerticalScrollBarEnabled(true);
      this.mWebViewSourceText.setHorizontalScrollBarEnabled(true);
      this.mWebViewSourceText.loadDataWithBaseURL(null, this.mEditTextSourceText.getText().toString(), "text/html", "utf-8", null);
      this.mWebViewSourceText.setBackgroundColor(getResources().getColor(R.color.input_bg));
      this.mWebViewSourceText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
      this.mWebViewSourceText.setVisibility(View.VISIBLE);
      this.mWebViewTargetText.setVisibility(View.VISIBLE);
    } else {
      this.mWebViewSourceText.setVisibility(View.GONE);
      this.mWebViewTargetText.setVisibility(View.GONE);
    }
    // In both modes, when the source has text, nothing has been translated yet and an account
    // exists, the editors are hidden and mIsNeedToTranslate tells checkNeedToTranslate to
    // translate and then reveal them.
    this.mMode = intent.getStringExtra("mode");
    if (this.mMode != null && this.mMode.equals("viewer")) {
      this.mImageButtonVoice.setVisibility(View.INVISIBLE);
      this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
      this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
      this.mImageButtonTranslateSource.setVisibility(View.INVISIBLE);
      this.mImageButtonTranslateTarget.setVisibility(View.INVISIBLE);
      intent.getBooleanExtra("editable_source_text", false);
      this.mEditTextSourceText.setHint("");
      this.mEditTextTargetText.setHint("");
      if (!this.mEditTextSourceText.getText().toString().trim().isEmpty() && !this.mIsAlreadyTranslated && hasSamsungAccount()) {
        this.mIsNeedToTranslate = true;
        this.mEditTextSourceText.setVisibility(View.INVISIBLE);
        this.mEditTextTargetText.setVisibility(View.INVISIBLE);
      }
    } else if (this.mMode != null && this.mMode.equals("input")) {
      if (!this.mEditTextSourceText.getText().toString().trim().isEmpty() && !this.mIsAlreadyTranslated && hasSamsungAccount()) {
        this.mIsNeedToTranslate = true;
        this.mEditTextSourceText.setVisibility(View.INVISIBLE);
        this.mEditTextTargetText.setVisibility(View.INVISIBLE);
      }
    }
    // Delivery options read here are used later by the menu items, sendResult and finish.
    this.mUseBoradCastReceiver = intent.getBooleanExtra("use_broadcast_receiver", false);
    this.mCaller = intent.getStringExtra("caller");
    this.mDoNotUseSelectResultDialog = intent.getBooleanExtra("do_not_use_select_result_dialog", false);
    this.mGetAlwaysSourceAndTargetText = intent.getBooleanExtra("get_always_source_and_target_text", false);
    this.mTranslationEngineType = intent.getIntExtra("translation_engine_type", 1);
    // HTML input has no length limit. Plain text is capped at 20000 characters, or at the
    // preloaded length if that is longer, so a 25000-character input is not cut.
    if (this.mIsHtmlSourceText) {
      this.mEditTextSourceText.setFilters(new InputFilter[0]);
    } else {
      int length = this.mEditTextSourceText.getText().length();
      if (length > 20000) {
        this.mEditTextSourceText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
      } else {
        this.mEditTextSourceText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
      }
    }
  }

  /**
   * Speaks text in a language and replaces any current speech. If the engine is still speaking
   * after cancelSpeak, the stop has not taken effect yet, so the request is retried after 50 ms
   * through message 4 while audio focus is held. A ready engine speaks now, and both readout
   * buttons are locked for 250 ms (message 1). A request made while the engine is not ready is
   * dropped silently.
   */
  protected void doSpeak(String language, String text, int ttsType) {
    if (text != null && !text.trim().isEmpty()) {
      cancelSpeak();
      if (this.mTtsHelper.isSpeaking()) {
        Message message = this.mHandler.obtainMessage();
        message.what = 4;
        message.obj = new TtsItem(language, text, ttsType);
        this.mHandler.sendMessageDelayed(message, 50);
        this.mTtsHelper.requestHoldAudioFocus(true);
        return;
      } else if (this.mTtsHelper.isReady()) {
        this.mCurrentSpeakingTtsType = ttsType;
        this.mTtsHelper.speak(language, text, false);
        this.mImageButtonReadoutSource.setClickable(false);
        this.mImageButtonReadoutTarget.setClickable(false);
        this.mHandler.sendEmptyMessageDelayed(1, 250);
      } else {
        return;
      }
    }
  }

  /**
   * Does nothing when mTtsHelper is null, as after onDestroy, or when nothing is being spoken.
   */
  protected void cancelSpeak() {
    if (this.mTtsHelper != null) {
      if (this.mTtsHelper.isSpeaking()) {
        this.mTtsHelper.stop();
      }
    }
  }

  /**
   * Starts the voice activity for request code 100 (source) or 101 (target) in that panel's
   * language. Offline it only shows a toast, and during a phone or communication call it refuses.
   * SpeechKitWrapper is set up with the language first and created again if it reports being
   * released.
   */
  protected void doVoiceInput(int voiceInputType) {
    if (!isDataNetworkConnected()) {
      TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
      if (activity != null) {
        if (activity.isPhoneType() || activity.hasMobileDataFeature()) {
          if (DeviceInfo.isChineseModel()) {
            Toast.makeText(getActivity(), getString(R.string.error_message_no_network_china), Toast.LENGTH_LONG).show();
          } else {
            Toast.makeText(getActivity(), getString(R.string.error_message_no_network), Toast.LENGTH_LONG).show();
          }
        } else {
          Toast.makeText(getActivity(), getString(R.string.error_message_no_network_for_non_phone), Toast.LENGTH_LONG).show();
        }
      }
    } else {
      Activity activity = getActivity();
      if (activity != null) {
        AudioManager am = (AudioManager) activity.getSystemService("audio");
        // Both call audio modes block voice input, and the method returns before any dialog flag
        // changes.
        if (am.getMode() == AudioManager.MODE_IN_CALL || am.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
          Toast.makeText(activity, R.string.error_message_unavailable_during_call, Toast.LENGTH_SHORT).show();
          return;
        }
      }
      String language;
      if (voiceInputType == 100) {
        language = getSourceLanguage();
      } else {
        language = getTargetLanguage();
      }
      // The showing flag set after launch blocks a second launch until onActivityResult clears it.
      if (!(this.mIsShowingVoiceInputDialog || this.mIsShowingLanguageDialog)) {
        SpeechKitWrapper.create(getActivity());
        SpeechKitWrapper.setCurrentLanguage(language);
        if (SpeechKitWrapper.isReleased()) {
          SpeechKitWrapper.create(getActivity());
        }
        startActivityForResult(getVoiceIntent(language, this.mLanguageHelper.getLanguageNameByLanguageCode(language)), voiceInputType);
        this.mIsShowingVoiceInputDialog = true;
      }
    }
  }

  /**
   * Stores the translated direction and languages, writes a history row except for HTML content or
   * a module-only build, and in help mode completes the guide. For direction 111 the row is
   * flipped so its source side is the text that was entered; a sentence typed in the target panel
   * and translated into the source language is stored with that target language as its source.
   */
  protected void doTranslationSuccess(TranslateItem result) {

    mTranslatedDirection = result.direction;
    mTranslatedSourceLanguage = result.sourceLanguage;
    mTranslatedTargetLanguage = result.targetLanguage;

    if (!mIsHtmlSourceText && !isRunningOnlyModuleModeAtDevice()) {
      ContentValues row = new ContentValues();
      if (result.direction == 110) {
        row.put("sourcelang", result.sourceLanguage);
        row.put("sourcetext", result.sourceText);
        row.put("targetlang", result.targetLanguage);
        row.put("targettext", result.targetText);
      } else {
        row.put("sourcelang", result.targetLanguage);
        row.put("sourcetext", result.targetText);
        row.put("targetlang", result.sourceLanguage);
        row.put("targettext", result.sourceText);
      }
      mDBHelper.insertHistoryTable(row);
      getActivity().invalidateOptionsMenu();
    }

    // Step 8 shows the completion dialog and ends the activity 3000 ms later through message 7.
    // Every control is locked in the meantime.
    if (isHelpMode()) {
      setHelpDialogStep(8);
      if (mHelpDialogStep == 8)
      {
        showHelpGuideComplete();
        mHandler.sendEmptyMessageDelayed(7, 3000);
      }

      mButtonSourceLanguage.setClickable(false);
      mButtonTargetLanguage.setClickable(false);
      mImageButtonDeleteSource.setClickable(false);
      mImageButtonDeleteTarget.setClickable(false);
      mImageButtonReadoutSource.setClickable(false);
      mImageButtonReadoutTarget.setClickable(false);
      mImageButtonShowFullScreenSource.setClickable(false);
      mImageButtonShowFullScreenTarget.setClickable(false);
      mImageButtonTranslateSource.setClickable(false);
      mImageButtonTranslateTarget.setClickable(false);
      mCustomSpeakButtonSource.getButton().setClickable(false);
      mCustomSpeakButtonTarget.getButton().setClickable(false);
      mEditTextSourceText.setFocusable(false);
      mEditTextTargetText.setFocusable(false);
    }
  }


  protected void hideInputMethod(View view) {

    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

  }

  /**
   * Needed after private IME options change, so the input method reads them again.
   */
  protected void restartInputMethod(View view) {

    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.restartInput(view);
    }

  }

  /**
   * Makes sure the source and target pair is in the supported list. An auto-detect source accepts
   * any target. Otherwise a missing pair shows a toast, and the target becomes the alphabetically
   * first language name offered for this source; if the names offered are German and French,
   * French is chosen.
   */
  protected void checkLanguageCombination() {
    String currentSourceLanguage = getSourceLanguage();
    String currentTargetLanguage = getTargetLanguage();
    if (currentSourceLanguage.equals("unknown")) return;

    LanguageHelper languageHelper = new LanguageHelper(getActivity());

    String[][] supportedLanguages = languageHelper.getSupportedLanguage();
    for (String[] languages : supportedLanguages) {
      if (languages[0].equals(currentSourceLanguage) && languages[1].equals(currentTargetLanguage)) {
        return;
      }
    }
    Toast.makeText(getActivity(), getString(R.string.error_message_set_output_language_again), Toast.LENGTH_LONG).show();

    ArrayList<String> languagesArray = new ArrayList<String>();
    for (String[] languages : supportedLanguages) {
      if (languages[0].equals(currentSourceLanguage)) {
        languagesArray.add(languageHelper.getLanguageNameByLanguageCode(languages[1]));
      }
    }
    String[] contents = new String[languagesArray.size()];
    languagesArray.toArray(contents);
    Arrays.sort(contents);
    setTargetLanguage(languageHelper.getLanguageCodeByLanguageName(contents[0]));
    setTargetLanguageButtonName(contents[0]);
  }

  /**
   * Returns the code that follows the given one in the list sorted by display name, skipping the
   * current source. The list drops auto-detect and then turns names into codes. Passing '' gives
   * index -1, so the first code is returned, or the second if the first equals the source.
   */
  protected String getHighPriorityTargetLanguageCode(String languageCode) {
    String languages[] = getResources().getStringArray(R.array.languages);
    Arrays.sort(languages);
    ArrayList<String> languageArray = new ArrayList<String>();
    for (int i = 0; i < languages.length; i++) {
      languageArray.add(languages[i]);
    }
    String autoDetectString = getString(R.string.auto_detect);
    languageArray.remove(autoDetectString);
    for (int i = 0; i < languageArray.size(); i++) {
      languageArray.set(i, mLanguageHelper.getLanguageCodeByLanguageName(languageArray.get(i)));
    }

    // When the next code equals the source, the call repeats from that code, so the result is the
    // one after it.
    int index = languageArray.indexOf(languageCode);
    String returnValue;
    if (getSourceLanguage().equals(languageArray.get(index + 1))) {
      returnValue = getHighPriorityTargetLanguageCode(languageArray.get(index + 1));
    } else {
      returnValue = languageArray.get(index + 1);
    }
    return returnValue;
  }

  /**
   * Stops speech, hides keyboards and opens FullscreenActivity with one panel's trimmed text, its
   * language and the display flags. The source language falls back to the detected one when it is
   * 'unknown'.
   */
  protected void openFullScreenPanel(boolean isSource) {

    cancelSpeak();

    hideInputMethod(mEditTextSourceText);
    hideInputMethod(mEditTextTargetText);

    Intent intent = new Intent(getActivity(), FullscreenActivity.class);
    intent.putExtra("is_source", isSource);
    intent.putExtra("is_html_source_text", mIsHtmlSourceText);
    intent.putExtra("is_translator_module_mode", ((DialogActivity) getActivity()).isTranslatorModuleMode());
    if (isSource) {
      intent.putExtra("text", mEditTextSourceText.getText().toString().trim());
      String language = getSourceLanguage();
      if (language.equals("unknown") && mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.isEmpty()) {
        language = mTranslatedSourceLanguage;
      }
      intent.putExtra("language", language);
    } else {
      intent.putExtra("text", mEditTextTargetText.getText().toString().trim());
      String language = getTargetLanguage();
      if (language.equals("unknown") && mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.isEmpty()) {
        language = mTranslatedTargetLanguage;
      }
      intent.putExtra("language", language);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
  }

  /**
   * True when at least one account of the sign-in account type is registered on the device.
   */
  protected boolean hasSamsungAccount() {

    AccountManager manager = AccountManager.get(getActivity());
    if (manager != null) {
      Account[] samsungAccnts = manager.getAccountsByType("com.osp.app.signin");
      if (samsungAccnts.length > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Maps the short codes callers may pass to app codes: 'en' to 'en-US', 'ch' to 'zh-CN', 'ja' to
   * 'ja-JP', 'ko' to 'ko-KR' and 'en_UK' to 'en-GB'. Anything else is returned unchanged.
   */
  protected String getSamsungServerLanguageCode(String language_code) {
    String ret;

    if (language_code.equals("en")) {
      ret = "en-US";
    } else if (language_code.equals("ch")) {
      ret = "zh-CN";
    } else if (language_code.equals("ja")) {
      ret = "ja-JP";
    } else if (language_code.equals("ko")) {
      ret = "ko-KR";
    } else if (language_code.equals("en_UK")) {
      ret = "en-GB";
    } else {
      ret = language_code;
    }
    return ret;
  }

  /**
   * Gate before a voice (120) or translate (121) job. Returns true only when the job may run now;
   * otherwise it shows at most one dialog, always under the 'NetworkErrorDialog' tag, carrying the
   * job and its parameter. Without Wi-Fi, on phones or mobile-data devices, the checks run in
   * order: airplane mode, mobile data off, roaming blocked or roaming charges, no active
   * connection, then the charges warning.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  protected boolean checkNetworkState(int doingJobName, int jobParam) {
    if (isFinished()) return false;

    if (!isWifiNetworkConnected()) {

      FragmentTransaction ft = getFragmentManager().beginTransaction();

      Fragment prev = getFragmentManager().findFragmentByTag("NetworkErrorDialog");
      // An existing dialog under this tag means a check is already pending, so the job is refused
      // without showing another dialog.
      if (prev != null) return false;

      TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
      boolean isPhoneType = true;
      boolean hasMobileDataFeature = true;
      if (activity != null) {
        isPhoneType = activity.isPhoneType();
        hasMobileDataFeature = activity.hasMobileDataFeature();
      }

      if (isPhoneType || hasMobileDataFeature) {
        int airplaneMode;
        // Airplane mode and data roaming moved to Settings.Global in API 17; older releases read
        // the System and Secure tables.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
          airplaneMode = Settings.System.getInt(getActivity().getContentResolver(),
              Settings.System.AIRPLANE_MODE_ON, 0);
        } else {
          airplaneMode = Settings.Global.getInt(getActivity().getContentResolver(),
              Settings.Global.AIRPLANE_MODE_ON, 0);
        }
        if (airplaneMode != 0) {
          NetworkErrorDialog.newInstance(1, doingJobName, jobParam)
              .show(ft, "NetworkErrorDialog");
          return false;
        }

        ConnectivityManager connService = (ConnectivityManager) getActivity()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connService.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        int dataRoaming = 0;
        if (netInfo != null && netInfo.isRoaming()) {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dataRoaming = Settings.Secure.getInt(getActivity().getContentResolver(),
                Settings.Secure.DATA_ROAMING, 0);
          } else {
            dataRoaming = Settings.Global.getInt(getActivity().getContentResolver(),
                Settings.Global.DATA_ROAMING, 0);
          }
        }

        // On Korean-model devices, mobile data being off blocks only when a mobile network exists
        // and is not roaming; on other devices it blocks whenever mobile data is disabled.
        if (DeviceInfo.isKoreanModel()) {
          if (netInfo != null && !netInfo.isRoaming() && !connService.getMobileDataEnabled()) {
            NetworkErrorDialog.newInstance(2, doingJobName, jobParam)
                .show(ft, "NetworkErrorDialog");
            return false;
          }
        } else {
          if (!connService.getMobileDataEnabled()) {
            NetworkErrorDialog.newInstance(2, doingJobName, jobParam)
                .show(ft, "NetworkErrorDialog");
            return false;
          }
        }
        // While roaming, a roaming setting other than 1 blocks with the roaming dialog. When
        // roaming is allowed, the roaming charges warning appears until the user opts out.
        if (netInfo != null && netInfo.isRoaming()) {
          if (dataRoaming != 1) {
            NetworkErrorDialog.newInstance(3, doingJobName, jobParam)
                .show(ft, "NetworkErrorDialog");
            return false;
          } else if (mPreference.getBoolean("key_show_additional_roaming_charges_msg", true)) {
            ChargesWarningDialog.newInstance(1, doingJobName, jobParam)
                .show(ft, "NetworkErrorDialog");
            return false;
          }
        }
      }

      // Devices without phone or mobile data reach this point too. No active connection at all
      // shows the no-signal dialog (type 4), which offers a retry.
      if (!isDataNetworkConnected()) {
        NetworkErrorDialog.newInstance(4, doingJobName, jobParam)
            .show(ft, "NetworkErrorDialog");
        return false;
      }

      // The general charges warning is shown until its do-not-show-again choice is saved; only
      // then does a connected mobile device pass.
      if (isPhoneType || hasMobileDataFeature) {
        if (mPreference.getBoolean("key_show_additional_charges_msg", true)) {
          ChargesWarningDialog.newInstance(0, doingJobName, jobParam)
              .show(ft, "NetworkErrorDialog");
          return false;
        }
      }
    } else if (DeviceInfo.isChineseModel()) {
      final String DIALOG_TAG = "NetworkErrorDialog";
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      // With Wi-Fi connected, only Chinese-model devices can be stopped, by the WLAN notice; all
      // others pass at once.
      if (mPreference.getBoolean("key_show_connect_via_wlan_msg", true)) {
        ChargesWarningDialog chargesWarningDialog = ChargesWarningDialog.newInstance(2, doingJobName, jobParam);
        chargesWarningDialog.show(ft, DIALOG_TAG);

        return false;
      }
    }
    return true;
  }

  /**
   * True when any active network is connected, Wi-Fi or mobile.
   */
  protected boolean isDataNetworkConnected() {
    ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    return (networkInfo != null && networkInfo.isConnected());
  }

  protected boolean isFinished() {
    return mIsFinished;
  }

  protected boolean isHelpMode() {
    return mIsHelpMode;
  }

  /**
   * True when this package's version name is longer than two characters and ends in '.c' in either
   * case. If the package manager cannot find the package, the result is false. A true result hides
   * favourites and skips history.
   */
  @SuppressLint("DefaultLocale")
  protected boolean isRunningOnlyModuleModeAtDevice() {
    boolean ret = false;
    try {
      PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
      String versionName = packageInfo.versionName;
      int length = versionName.length();
      if (length > 2 && versionName.substring(length - 2, length).toLowerCase().equals(".c")) {
        ret = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      ret = false;
    }
    return ret;
  }

  /**
   * Twelve codes are accepted, 'unknown' included; null or empty is rejected.
   */
  protected boolean isSupportedLanguageCode(String languageCode) {
    if (languageCode == null || languageCode.isEmpty()) return false;

    return languageCode.equals("unknown") ||
      languageCode.equals("ko-KR") ||
      languageCode.equals("en-US") ||
      languageCode.equals("en-GB") ||
      languageCode.equals("zh-CN") ||
      languageCode.equals("ja-JP") ||
      languageCode.equals("fr-FR") ||
      languageCode.equals("es-ES") ||
      languageCode.equals("de-DE") ||
      languageCode.equals("it-IT") ||
      languageCode.equals("pt-BR") ||
      languageCode.equals("ru-RU");
  }

  /**
   * Always false in module mode. Otherwise voice is supported only if the named system library
   * file exists and the named package is installed.
   */
  protected boolean isSupportsVoice() {
    PackageManager pm = getActivity().getPackageManager();
    boolean isSVoiceInstalled = false;

    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      isSVoiceInstalled = false;
    } else {
      File file = new File("/system/lib/libSamsungVoiceEngine.so");
      if (file.exists()) {
        isSVoiceInstalled = true;
        try {
          pm.getApplicationInfo("com.vlingo.midas", 0);
        } catch (PackageManager.NameNotFoundException e) {
          isSVoiceInstalled = false;
        }
      }
    }
    return isSVoiceInstalled;
  }

  /**
   * Checks only the Wi-Fi network's own connected state, whatever network is active.
   */
  protected boolean isWifiNetworkConnected() {
    boolean ret = false;
    ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    if (networkInfo != null) {
      if (networkInfo.isConnected()) {
        ret = true;
      }
    }
    return ret;
  }

  protected void setDoNotDisplaySigninDialog(boolean visible) {
    mDoNotDisplaySigninDialog = visible;
  }

  /**
   * Clears mDoNotDisplaySigninDialog after 700 ms through message 8; any earlier pending reset is
   * replaced.
   */
  protected void sendDelayedMsgForResetDoNotDisplaySigninPopupFlag() {
    mHandler.removeMessages(8);
    mHandler.sendEmptyMessageDelayed(8, 700);
  }

  protected int getHelpDialogStep() {
    return mHelpDialogStep;
  }

  protected void setHelpDialogStep(int step) {
    mHelpDialogStep = step;
  }

  protected void setHelpMode(boolean isHelpMode) {
    mIsHelpMode = isHelpMode;
  }

  /**
   * Draws the guide for steps 1, 3, 5 and 6 and does nothing for other steps. The pointer is
   * centred vertically on its target: a language button at top 300 px, 60 px tall, with a 100 px
   * pointer gives topMargin 300 - (100 - 60) / 2 = 280.
   */
  protected void showHelpGuideStep(int guideStep) {
    if (isHelpMode() == false) return;

    int helpPointerHeight = getResources().getDimensionPixelSize(R.dimen.guide_help_dialog_tap_img_height);

    Rect r = new Rect();
    if (guideStep == 1) {
      mButtonSourceLanguage.getGlobalVisibleRect(r);
      int languageButtonHeight = r.bottom - r.top;
      int topMargin = r.top - (helpPointerHeight - languageButtonHeight) / 2;
      showHelpGuide(mButtonSourceLanguage, topMargin, 0, getString(R.string.tap_to_change_input_language));
    } else if (guideStep == 3) {
      mButtonTargetLanguage.getGlobalVisibleRect(r);
      int languageButtonHeight = r.bottom - r.top;
      int topMargin = r.top - (helpPointerHeight - languageButtonHeight) / 2;
      showHelpGuide(mButtonTargetLanguage, topMargin, 0, getString(R.string.tap_to_change_output_language));
    } else if (guideStep == 5) {
      // Step 5 needs taps in the source editor, so the editor is made focusable in touch mode
      // before the guide points at it.
      mEditTextSourceText.setFocusableInTouchMode(true);
      mEditTextSourceText.getGlobalVisibleRect(r);

      int topMargin = r.top;
      showHelpGuide(mEditTextSourceText, topMargin, 0, getString(R.string.type_words_or_sentence));
    } else if (guideStep == 6) {
      mImageButtonTranslateSource.getGlobalVisibleRect(r);
      int translateButtonWidgth = mImageButtonTranslateSource.getWidth();
      int translateButtonHeight = mImageButtonTranslateSource.getHeight();

      Point size = new Point();
      WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getSize(size);
      int screenWidth = size.x;

      int helpPointerWidth = getResources().getDimensionPixelSize(R.dimen.guide_help_dialog_tap_img_width);
      // Centres the pointer horizontally, measured from the right edge: a 1080 px screen and a
      // button with its right edge at 1040 and 80 px wide, with a 120 px pointer, give rightMargin
      // 1080 - 1040 - (120 - 80) / 2 = 20.
      int rightMargin = screenWidth - r.right - (helpPointerWidth - translateButtonWidgth) / 2;
      int topMargin = r.top - (helpPointerHeight - translateButtonHeight) / 2;
      showHelpGuideRight(mImageButtonTranslateSource, rightMargin, topMargin, 2, getString(R.string.tap_to_translate));
    }
  }

  /**
   * Replaces any showing guide with a right-anchored one; cancelling it finishes the screen. The
   * window spans the full screen width and reaches the bottom of the root layout, extended when
   * the pointer would hang below it.
   */
  protected void showHelpGuideRight(View target, int rightMargin, int topMargin, int frameMargin, String text) {
    if (isHelpMode() == false) return;

    if (mHelpDialog != null && mHelpDialog.isShowing()) mHelpDialog.dismiss();

    mHelpDialog = new TwHelpAnimatedDialog(getActivity());
    mHelpDialog.setContentView(R.layout.help_dialog_right_bottom);
    mHelpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface arg0) {
        finish();
      }
    });
    mHelpDialog.setLayoutMarginDialogRight(0, rightMargin, topMargin, 0, frameMargin);
    mHelpDialog.setHelpText(text);
    mHelpDialog.setTouchTransparencyMode(101);
    mHelpDialog.setShowWrongInputToast(true);
    mHelpDialog.setOwnerActivity(getActivity());

    Point size = new Point();
    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getSize(size);
    int screenWidth = size.x;

    Rect r = new Rect();
    mCustomRelativeLayout.getGlobalVisibleRect(r);
    int height = r.bottom;

    mImageButtonTranslateSource.getGlobalVisibleRect(r);
    int bottomSpace = height - r.bottom;
    int helpPointerHeight = getResources().getDimensionPixelSize(R.dimen.guide_help_dialog_tap_img_height);
    int translateButtonHeight = mImageButtonTranslateSource.getMeasuredHeight();
    float needSpace = (float) (helpPointerHeight - translateButtonHeight) / 2;

    // make room below the translate button for the help pointer
    if (needSpace > bottomSpace) {
      // For example, a 100 px pointer on a 60 px button needs 20 px below it; with 5 px available
      // the height grows by 15.
      height += Math.ceil(needSpace - bottomSpace);
    }

    mHelpDialog.getWindow().setLayout(screenWidth, height);
    mHelpDialog.getWindow().setGravity(Gravity.TOP);
    mHelpDialog.show();

  }

  /**
   * Centre-layout guide at the given margins, with the same cancel-finishes behaviour,
   * touch-transparency mode and wrong-input toast as the right-anchored one.
   */
  protected void showHelpGuide(View target, int topMargin, int bottomMargin, String text) {
    if (isHelpMode() == false) return;

    if (mHelpDialog != null && mHelpDialog.isShowing()) mHelpDialog.dismiss();

    mHelpDialog = new TwHelpAnimatedDialog(getActivity());
    mHelpDialog.setContentView(R.layout.help_dialog_center);
    mHelpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface arg0) {
        finish();
      }
    });
    mHelpDialog.setLayoutMarginDialog(topMargin, bottomMargin);
    mHelpDialog.setHelpText(text);
    mHelpDialog.setTouchTransparencyMode(101);
    mHelpDialog.setShowWrongInputToast(true);
    mHelpDialog.setOwnerActivity(getActivity());
    mHelpDialog.show();
  }

  /**
   * The final guide message; doTranslationSuccess schedules the finish separately.
   */
  protected void showHelpGuideComplete() {
    if (isHelpMode()) {
      if (mHelpDialog != null && mHelpDialog.isShowing()) {
        mHelpDialog.dismiss();
      }
      mHelpDialog = new TwHelpAnimatedDialog(getActivity());
      mHelpDialog.setContentView(R.layout.help_dialog_complete);
      mHelpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface arg0) {
          finish();
        }
      });
      mHelpDialog.setHelpText(getString(R.string.tutorial_complete));
      mHelpDialog.setTouchTransparencyMode(101);
      mHelpDialog.setShowWrongInputToast(true);
      mHelpDialog.setOwnerActivity(getActivity());
      mHelpDialog.show();
    }
  }

  /**
   * Re-reads the scroll and web view margins for the current configuration.
   */
  private void changeTextPanelLayoutParams() {

    int scrollViewMarginTop = getResources().getDimensionPixelSize(R.dimen.dialog_scroll_view_margin_top);
    int scrollViewMarginRight = getResources().getDimensionPixelSize(R.dimen.dialog_scroll_view_margin_right);

    ((FrameLayout.LayoutParams) mScrollViewSource.getLayoutParams()).topMargin = scrollViewMarginTop;
    ((FrameLayout.LayoutParams) mScrollViewTarget.getLayoutParams()).topMargin = scrollViewMarginTop;

    ((FrameLayout.LayoutParams) mScrollViewSource.getLayoutParams()).rightMargin = scrollViewMarginRight;
    ((FrameLayout.LayoutParams) mScrollViewTarget.getLayoutParams()).rightMargin = scrollViewMarginRight;

    if (mIsHtmlSourceText) {
      ((FrameLayout.LayoutParams) mWebViewSourceText.getLayoutParams()).topMargin = scrollViewMarginTop;
      ((FrameLayout.LayoutParams) mWebViewTargetText.getLayoutParams()).topMargin = scrollViewMarginTop;
    }

    // View.setBackground exists only from API 16, so older releases keep the layout's background.
    if (Build.VERSION.SDK_INT >= 16) {
      mVoicePanel.setBackground(getResources().getDrawable(R.drawable.translator_btn_bg));
    }
  }

  /**
   * Decides what to do once the screen is usable. With neither network nor account it shows the
   * no-network dialog once. Without an account it shows the sign-in dialog unless suppressed, and
   * while suppressed the translation flow runs anyway. With an account, a sign-in just completed
   * in module mode queues the pending translation; a queued translation then runs after the
   * network check, or else an interrupted one is repeated.
   */
  private void checkNeedToTranslate() {
    if (isDataNetworkConnected() || hasSamsungAccount()) {
      if (!hasSamsungAccount() && !mDoNotDisplaySigninDialog) {
        Fragment prev = getFragmentManager().findFragmentByTag("SignInDialog");
        if (prev == null) {
          FragmentTransaction ft = getFragmentManager().beginTransaction();
          SignInDialog.newInstance().show(ft, "SignInDialog");
        }
        mNeedToSignInSamsungAccount = true;
      } else {
        if (mNeedToSignInSamsungAccount) {
          if (((DialogActivity) getActivity()).isTranslatorModuleMode()
              && !mEditTextSourceText.getText().toString().trim().isEmpty() && !mIsAlreadyTranslated) {
            mIsNeedToTranslate = true;
          }

          mNeedToSignInSamsungAccount = false;
        }

        if (mIsNeedToTranslate) {
          if (checkNetworkState(121, mTranslatedDirection)) {
            // HTML translates at once. Plain text reveals the editors and translates 250 ms later
            // through messages 2 and 3, with the direction carried in arg1. A failed network check
            // still reveals the editors.
            if (mIsHtmlSourceText) {
              doTranslate(mTranslatedDirection);
            } else {
              mHandler.sendEmptyMessageDelayed(DialogBaseFragment.DialogHandler.MSG_ENABLE_USING_EDITTEXTS,
                  250);

              Message msg = mHandler.obtainMessage();
              msg.what = DialogHandler.MSG_DO_TRANSLATE;
              msg.arg1 = mTranslatedDirection;
              mHandler.sendMessageDelayed(msg, 250);
            }
          } else {
            if (!mIsHtmlSourceText) {
              mHandler.sendEmptyMessageDelayed(DialogBaseFragment.DialogHandler.MSG_ENABLE_USING_EDITTEXTS,
                  250);
            }
          }
          // The flag is cleared whether or not the network check passed, so this path runs once
          // per queued request.
          mIsNeedToTranslate = false;
        } else if (mIsTranslating) {
          // Repeats the translation that was running when state was saved, without a network
          // check, then clears the flag.
          doTranslate(mTranslatedDirection);
          mIsTranslating = false;
        }
      }
    } else {
      Fragment prev = getFragmentManager().findFragmentByTag("NetworkErrorDialog");
      if (prev == null) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        NetworkErrorDialog.newInstance(0, -1, -1).show(ft, "NetworkErrorDialog");
      }
    }
  }

  /**
   * Restores the readout buttons after doSpeak locked them, and acts only when one of them is
   * unclickable. The icons show which panel is speaking, or both off. The source button becomes
   * clickable only when a source language is known, selected or detected; the target button always
   * does.
   */
  private void enableReadoutButtons() {
    if (!mImageButtonReadoutSource.isClickable() || !mImageButtonReadoutTarget.isClickable()) {
      if (mTtsHelper != null && mTtsHelper.isSpeaking()) {
        if (mCurrentSpeakingTtsType == 2001) {
          mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input_on);
          mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output);
        } else if (mCurrentSpeakingTtsType == 2002) {
          mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input);
          mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output_on);
        }
      } else {
        mImageButtonReadoutTarget.setImageResource(R.drawable.button_tts_output);
        mImageButtonReadoutSource.setImageResource(R.drawable.button_tts_input);
      }

      // A detected language from the last translation counts as known even while the selection is
      // 'unknown'.
      if ((mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.equals("unknown") && !mTranslatedSourceLanguage
          .isEmpty()) || !getSourceLanguage().equals("unknown")) {
        mImageButtonReadoutSource.setClickable(true);
      }
      mImageButtonReadoutTarget.setClickable(true);
    }
  }

  /**
   * Module mode re-enables the single voice button only in input mode with a known source;
   * otherwise both speak buttons come back.
   */
  private void enableVoiceButtons() {
    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      if (mMode != null && mMode.equals("input") && !getSourceLanguage().equals("unknown")) {
        mImageButtonVoice.setClickable(true);
      }
    } else {
      mCustomSpeakButtonSource.getButton().setClickable(true);
      mCustomSpeakButtonTarget.getButton().setClickable(true);
    }
  }

  /**
   * Reveals the editors that processIntent hid while a first translation was pending; HTML content
   * keeps them hidden.
   */
  private void enableUsingEditTexts() {
    if (!mIsHtmlSourceText) {
      mEditTextSourceText.setVisibility(View.VISIBLE);
      mEditTextTargetText.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Maps a display name to a Locale through its app code; a name whose code is not listed gives
   * null.
   */
  private Locale getLocaleByLanguageName(String languageName) {
    Locale ret = null;

    String languageCode = new LanguageHelper(getActivity()).getLanguageCodeByLanguageName(languageName);
    if (languageCode.equals("ko-KR")) {
      ret = Locale.KOREA;
    } else if (languageCode.equals("en-US")) {
      ret = Locale.US;
    } else if (languageCode.equals("en-GB")) {
      ret = Locale.UK;
    } else if (languageCode.equals("zh-CN")) {
      ret = Locale.CHINA;
    } else if (languageCode.equals("ja-JP")) {
      ret = Locale.JAPAN;
    } else if (languageCode.equals("fr-FR")) {
      ret = Locale.FRANCE;
    } else if (languageCode.equals("es-ES")) {
      ret = new Locale("es", "ES");
    } else if (languageCode.equals("de-DE")) {
      ret = Locale.GERMANY;
    } else if (languageCode.equals("it-IT")) {
      ret = Locale.ITALY;
    } else if (languageCode.equals("pt-BR")) {
      ret = new Locale("pt", "BR");
    } else if (languageCode.equals("ru-RU")) {
      ret = new Locale("ru", "RU");
    }

    return ret;
  }

  /**
   * Intent for the app's VoiceInputActivity; only the language code is passed.
   */
  private Intent getVoiceIntent(String languageCode, String LanguageName) {
    Intent intent = new Intent(getActivity(), VoiceInputActivity.class);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
    return intent;
  }

  /**
   * Removes every message id from 0 to 10 that the handler uses. The layout runnable posted by
   * onConfigurationChanged is not among them and checks mIsFinished itself.
   */
  private void removeAllHandlerMessages() {
    mHandler.removeMessages(DialogHandler.MSG_ENABLE_VOICE_BUTTONS);
    mHandler.removeMessages(DialogHandler.MSG_DO_TRANSLATE);
    mHandler.removeMessages(DialogHandler.MSG_ENABLE_USING_EDITTEXTS);
    mHandler.removeMessages(DialogHandler.MSG_ENABLE_READOUT_BUTTONS);
    mHandler.removeMessages(DialogHandler.MSG_SPEAK);
    mHandler.removeMessages(DialogHandler.MSG_FINISH_CANCELLING_LOADING);
    mHandler.removeMessages(DialogHandler.MSG_SHOW_HELP);
    mHandler.removeMessages(DialogHandler.MSG_FINISH);
    mHandler.removeMessages(DialogHandler.MSG_SET_DO_NOT_DISPLAY_SIGNIN_DIALOG);
    mHandler.removeMessages(DialogHandler.MSG_HIDE_AXT9_INFO_WINDOW);
    mHandler.removeMessages(DialogHandler.MSG_NETWORKSTATE_CHANGED);
  }

  /**
   * Builds the tablet popup name lists. Source: sorted names without auto-detect, with auto-detect
   * put first in module mode; the array sizes take the resource list to hold auto-detect once.
   * Target: with source 'unknown', every name but auto-detect; otherwise the names paired with the
   * source in the supported list, sorted.
   */
  protected void initLanguageArray() {
    // initialize language list
    String autoDetectString = getString(R.string.auto_detect);
    LanguageHelper languageHelper = new LanguageHelper(getActivity());
    String[] languages = getResources().getStringArray(R.array.languages);

    Arrays.sort(languages);
    ArrayList<String> languageArray = new ArrayList<String>();
    int i;

    for (i = 0; i < languages.length; i++) {
      languageArray.add(languages[i]);
    }

    languageArray.remove(autoDetectString);

    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      languageArray.add(0, autoDetectString);
      mArraySourceLanguage = new String[languages.length];
      languageArray.toArray(mArraySourceLanguage);
    } else {
      mArraySourceLanguage = new String[languages.length - 1];
      languageArray.toArray(mArraySourceLanguage);
    }

    String[][] supportedLanguages = languageHelper.getSupportedLanguage();
    ArrayList<String> targetLanguagesArray = new ArrayList<String>();
    String sourceLanguageCode = getSourceLanguage();

    if (sourceLanguageCode.equals("unknown")) {
      for (i = 0; i < languages.length; i++) {
        targetLanguagesArray.add(languages[i]);
      }
      targetLanguagesArray.remove(autoDetectString);
    } else {
      for (i = 0; i < supportedLanguages.length; i++) {
        String[] array = supportedLanguages[i];
        if (array[0].equals(sourceLanguageCode)) {
          targetLanguagesArray.add(languageHelper.getLanguageNameByLanguageCode(array[1]));
        }
      }
    }

    mArrayTargetLanguage = new String[targetLanguagesArray.size()];
    targetLanguagesArray.toArray(mArrayTargetLanguage);

    Arrays.sort(mArrayTargetLanguage);
  }

  /**
   * Marks the current source in a fresh adapter and selects it; a name that is not in the list
   * gives position -1.
   */
  protected void populateSourceSpinners() {
    String selectedLanguageName = mLanguageHelper.getLanguageNameByLanguageCode(getSourceLanguage());
    List<String> mListSourceLanguage = Arrays.asList(mArraySourceLanguage);
    int selectedItemPosition = mListSourceLanguage.indexOf(selectedLanguageName);
    CustomSpinnerAdapter<String> mAdapterSourceLanguage = new CustomSpinnerAdapter<String>(getActivity(),
        R.layout.spinner_dropdown_item, mArraySourceLanguage, selectedItemPosition);

    mPopupSource.setAdapter(mAdapterSourceLanguage);
    mPopupSource.setSelection(selectedItemPosition);
  }

  /**
   * Same as the source popup, but the selection is only passed to the adapter, not set on the
   * popup.
   */
  protected void populateTargetSpinners() {
    String selectedLanguageName = mLanguageHelper.getLanguageNameByLanguageCode(getTargetLanguage());
    List<String> mListTargetLanguage = Arrays.asList(mArrayTargetLanguage);
    int selectedItemPosition = mListTargetLanguage.indexOf(selectedLanguageName);
    CustomSpinnerAdapter<String> mAdapterTargetLanguage = new CustomSpinnerAdapter<String>(getActivity(),
        R.layout.spinner_dropdown_item, mArrayTargetLanguage, selectedItemPosition);

    mPopupTarget.setAdapter(mAdapterTargetLanguage);
  }

  /**
   * Dismisses whether or not the dialog is showing, and keeps the dialog object.
   */
  public void dismissHelpDialog() {
    if (mHelpDialog != null) {
      mHelpDialog.dismiss();
    }
  }

  public LanguageHelper getLanguageHelper() {
    return mLanguageHelper;
  }

  /**
   * These accessors use the popups without null checks, so they depend on the tablet layout, where
   * the popups exist.
   */
  public boolean isShowingSorcePopup() {
    return mPopupSource.isShowing();
  }

  public boolean isShowingTragetPopup() {
    return mPopupTarget.isShowing();
  }

  public void dismissSorcePopup() {
    mPopupSource.dismiss();
  }

  public void dismissTargetPopup() {
    mPopupTarget.dismiss();
  }

  /**
   * Main-thread handler that holds the fragment only weakly, so queued delayed messages do not
   * keep a destroyed fragment alive.
   */
  protected static class DialogHandler extends Handler {

    static final int MSG_DO_TRANSLATE = 3;
    static final int MSG_FINISH = 7;
    static final int MSG_SET_DO_NOT_DISPLAY_SIGNIN_DIALOG = 8;
    static final int MSG_HIDE_AXT9_INFO_WINDOW = 9;
    static final int MSG_NETWORKSTATE_CHANGED = 10;
    private static final int MSG_ENABLE_USING_EDITTEXTS = 2;
    private static final int MSG_ENABLE_VOICE_BUTTONS = 0;
    private static final int MSG_SHOW_HELP = 6;
    private static final int MSG_ENABLE_READOUT_BUTTONS = 1;
    private static final int MSG_SPEAK = 4;
    private static final int MSG_FINISH_CANCELLING_LOADING = 5;
    private final WeakReference<DialogBaseFragment> mTarget;

    DialogHandler(DialogBaseFragment target) {
      mTarget = new WeakReference<DialogBaseFragment>(target);
    }

    @Override
    public void handleMessage(Message msg) {
      // Messages for a fragment that was collected or has finished are dropped here, before any
      // view is touched.
      DialogBaseFragment target = mTarget.get();
      if (target == null || target.isFinished()) {
        return;
      }

      switch (msg.what) {
      case MSG_ENABLE_USING_EDITTEXTS: {
        target.enableUsingEditTexts();
        break;
      }

      case MSG_ENABLE_VOICE_BUTTONS: {
        target.enableVoiceButtons();
        break;
      }

      case MSG_ENABLE_READOUT_BUTTONS: {
        target.enableReadoutButtons();
        break;
      }

      case MSG_DO_TRANSLATE: {
        int direction = msg.arg1;
        target.doTranslate(direction);
        break;
      }

      // Waits in 50 ms steps until the engine stops, then releases the held audio focus and speaks
      // through doSpeak, which checks readiness again.
      case MSG_SPEAK: {
        if (target.mTtsHelper.isSpeaking()) {
          TtsItem item = (TtsItem) msg.obj;
          Message newMsg = target.mHandler.obtainMessage();
          newMsg.what = MSG_SPEAK;
          newMsg.obj = item;
          target.mHandler.sendMessageDelayed(newMsg, 50);
        } else {
          target.mTtsHelper.requestHoldAudioFocus(false);
          TtsItem item = (TtsItem) msg.obj;
          target.doSpeak(item.language, item.text, item.type);
        }

        break;
      }

      // Polls the canceling translator every 50 ms, up to 200 times, then dismisses the cancelling
      // dialog whether or not cancellation has finished.
      case MSG_FINISH_CANCELLING_LOADING: {
        if (target.mTranslate != null && target.mTranslate.isCanceling() && target.mCancellingTryDismissCount < 200) {
          Log.w("Translator", "Translate isCanceling = true.");
          target.mHandler.sendEmptyMessageDelayed(DialogHandler.MSG_FINISH_CANCELLING_LOADING, 50);
          target.mCancellingTryDismissCount++;
        } else {
          target.dismissCancellingProgressDialog();
        }
        break;
      }

      // Waits for layout, polling every 250 ms while the source button has no height, then draws
      // the current step. Step 0 starts the guide at 1; step 7 goes back to 6 unless the
      // translating dialog is still up; step 6 with an empty source shows nothing. No guide
      // appears while a dialog under the 'NetworkErrorDialog' tag exists.
      case MSG_SHOW_HELP: {
        if (target.mButtonSourceLanguage.getMeasuredHeight() <= 0) {
          target.mHandler.sendEmptyMessageDelayed(DialogBaseFragment.DialogHandler.MSG_SHOW_HELP, 250);
        } else {
          if (target.isHelpMode() && target.hasSamsungAccount()) {
            if (target.mHelpDialogStep == 0) {
              target.setHelpDialogStep(1);
            } else if (target.mHelpDialogStep == 7) {
              if (target.mProgressDialog != null && target.mProgressDialog.isShowing()) {
                break;
              } else {
                target.setHelpDialogStep(6);
              }
            } else if (target.mHelpDialogStep == 6) {
              if (target.mEditTextSourceText.getText().toString().trim().isEmpty()) {
                break;
              }
            }

            Fragment f = target.getFragmentManager().findFragmentByTag("NetworkErrorDialog");
            if (f == null) {
              target.showHelpGuideStep(target.mHelpDialogStep);
            }
          }
        }
        break;
      }

      // Finishes the activity directly, without the result broadcast that the fragment's finish()
      // sends, unless the fragment is detached or being removed.
      case MSG_FINISH: {
        if (!target.isDetached() && !target.isRemoving()) {
          Activity activity = target.getActivity();
          if (activity != null) {
            activity.finish();
          }
        }

        break;
      }

      case MSG_SET_DO_NOT_DISPLAY_SIGNIN_DIALOG: {
        target.setDoNotDisplaySigninDialog(false);
        break;
      }

      // Sent 500 ms after each AxT9 broadcast and handled as the keyboard going away.
      case MSG_HIDE_AXT9_INFO_WINDOW: {
        target.onSoftKeyboardShown(false);
        break;
      }

      // Runs the translation check that onResume put off until the first layout.
      case MSG_NETWORKSTATE_CHANGED: {
        target.checkNeedToTranslate();
        break;
      }

      default:
        break;
      }
    }

  }

  /**
   * The type sits in the arguments, so it survives the fragment being recreated. Accepting with type 0
   * replays the source speak button, any other type the target one.
   */
  public static class DisclaimerDialog extends DialogFragment {

    private static final String KEY_DIALOG_TYPE = "type";
    int mType;

    static DisclaimerDialog newInstance(int type) {
      DisclaimerDialog f = new DisclaimerDialog();

      // Supply the dialog type as an argument.
      Bundle args = new Bundle();
      args.putInt(KEY_DIALOG_TYPE, type);
      f.setArguments(args);

      return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      mType = getArguments().getInt(KEY_DIALOG_TYPE);

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      builder.setTitle(R.string.disclaimer_title);
      builder.setMessage(getString(R.string.disclaimer_text));
      builder.setPositiveButton(R.string.accept, new DisclaimerAcceptListener(this));
      builder.setNegativeButton(R.string.decline, new DisclaimerDeclineListener(this));

      return builder.create();
    }
  }

  /**
   * Warns about data charges before a job. Type 0 covers mobile data, 1 roaming and 2 the WLAN
   * notice. The job name and parameter travel in the arguments and are handed to the connect
   * listener.
   */
  public static class ChargesWarningDialog extends DialogFragment {
    private static final String KEY_DIALOG_TYPE = "type";
    private static final String KEY_DIALOG_JOB_NAME = "job";
    private static final String KEY_DIALOG_JOB_PARAM = "param";
    public final static int TYPE_DATA_NETWORK = 0;
    public final static int TYPE_DATA_ROAMING = 1;
    public final static int TYPE_DATA_NETWORK_WLAN = 2;
    TwCheckBox mCheckBoxDoNotShowAgain;

    static ChargesWarningDialog newInstance(int type, int jobName, int jobParam) {
      ChargesWarningDialog f = new ChargesWarningDialog();

      Bundle args = new Bundle();
      args.putInt(KEY_DIALOG_TYPE, type);
      args.putInt(KEY_DIALOG_JOB_NAME, jobName);
      args.putInt(KEY_DIALOG_JOB_PARAM, jobParam);

      f.setArguments(args);

      return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_charges_warning, null);
      final int type = getArguments().getInt(KEY_DIALOG_TYPE);
      final int jobName = getArguments().getInt(KEY_DIALOG_JOB_NAME);
      final int jobParam = getArguments().getInt(KEY_DIALOG_JOB_PARAM);
      final TextView message = (TextView) view.findViewById(R.id.text_view_charges_warning_message);

      // The WLAN title appears only for type 2 on Chinese-model devices; every other case gets the
      // mobile-network title.
      if (DeviceInfo.isChineseModel() && type == TYPE_DATA_NETWORK_WLAN) {
        builder.setTitle(R.string.connect_via_wlan_china);
      } else {
        builder.setTitle(R.string.connect_via_mobile_networks);
      }

      switch (type) {
        case TYPE_DATA_NETWORK:
          if (DeviceInfo.isChineseModel()) {
            message.setText(R.string.additional_charges_msg_china);
          } else {
            message.setText(R.string.additional_charges_msg);
          }
          break;

        case TYPE_DATA_ROAMING:
          message.setText(R.string.message_roaming_extra_charges);
          break;

        case TYPE_DATA_NETWORK_WLAN:
          // Type 2 sets a message only on Chinese-model devices; elsewhere no message text is set
          // here.
          if (DeviceInfo.isChineseModel()) {
            message.setText(R.string.connect_via_wlan_msg_china);
          }
          break;
      }


      mCheckBoxDoNotShowAgain = (TwCheckBox) view.findViewById(R.id.check_box_charges_warning_do_not_show_again);
      mCheckBoxDoNotShowAgain.setOnClickListener(new ChargesWarningCheckBoxListener(this));

      builder.setView(view);

      builder.setNegativeButton(android.R.string.cancel, new ChargesWarningDialogCancelListener(this));

      builder.setPositiveButton(R.string.connect, new ChargesWarningConnectListener(this, type, jobName, jobParam));

      return builder.create();
    }

    /**
     * The checkbox label is set again on every resume.
     */
    @Override
    public void onResume() {
      super.onResume();

      mCheckBoxDoNotShowAgain.setText(R.string.do_not_show_again);
    }

    /**
     * This dialog is shown under the 'NetworkErrorDialog' tag, which keeps the help guide from
     * drawing, so in help mode the guide is requested again 400 ms after the dialog goes away.
     */
    @Override
    public void onDestroy() {
      Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
      if (f != null) {
        if (f instanceof DialogBaseFragment) {
          DialogBaseFragment fragment = (DialogBaseFragment) f;
          if (fragment.isHelpMode()) {
            fragment.mHandler.removeMessages(DialogBaseFragment.DialogHandler.MSG_SHOW_HELP);
            fragment.mHandler.sendEmptyMessageDelayed(DialogBaseFragment.DialogHandler.MSG_SHOW_HELP,
                400);
          }
        }
      }

      super.onDestroy();
    }
  }

  /**
   * Asks for an account. The buttons are handled by their listener classes; cancelling by back or
   * outside touch finishes the screen.
   */
  public static class SignInDialog extends DialogFragment {
    static SignInDialog newInstance() {
      SignInDialog f = new SignInDialog();

      return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      builder.setTitle(android.R.string.dialog_alert_title);

      builder.setMessage(getString(R.string.error_need_a_samsung_account));

      builder.setPositiveButton(android.R.string.ok, new SignInOkListener(this));

      builder.setNegativeButton(android.R.string.cancel, new SignInCancelListener(this));

      return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);

      Activity activity = getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  /**
   * 네트워크를 사용할 수 없는 경우, 오류 다이얼로그를 보여주기 위해 생성된 다이얼로그 프래그먼트
   */
  public static class NetworkErrorDialog extends DialogFragment {
    private static final String KEY_DIALOG_JOB_NAME = "job";
    private static final String KEY_DIALOG_JOB_PARAM = "param";
    private static final String KEY_DIALOG_TYPE = "type";
    public static final int TYPE_NO_NETWORK = 0;
    public static final int TYPE_AIRPLANE_MODE = 1;
    public static final int TYPE_MOBILE_DATA = 2;
    public static final int TYPE_DATA_ROAMING = 3;
    public static final int TYPE_NO_SIGNAL = 4;

    /**
     * The type selects the message and buttons. The job name and parameter reach the retry
     * listener of the no-signal type.
     */
    static NetworkErrorDialog newInstance(int type, int jobName, int jobParam) {
      NetworkErrorDialog f = new NetworkErrorDialog();

      Bundle args = new Bundle();
      args.putInt(KEY_DIALOG_TYPE, type);
      args.putInt(KEY_DIALOG_JOB_NAME, jobName);
      args.putInt(KEY_DIALOG_JOB_PARAM, jobParam);

      f.setArguments(args);
      return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      int type = getArguments().getInt(KEY_DIALOG_TYPE);
      final int jobName = getArguments().getInt(KEY_DIALOG_JOB_NAME);
      final int jobParam = getArguments().getInt(KEY_DIALOG_JOB_PARAM);
      // Only type 4 offers Later and Retry; each of the other types has a single OK button.
      switch (type) {
        case TYPE_NO_NETWORK:
          builder.setTitle(android.R.string.dialog_alert_title);
          TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
          if (activity != null) {
            if (activity.isPhoneType() || activity.hasMobileDataFeature()) {
              if (DeviceInfo.isChineseModel()) {
                builder.setMessage(R.string.error_message_no_network_china);
              } else {
                builder.setMessage(R.string.error_message_no_network);
              }
            } else {
              builder.setMessage(R.string.error_message_no_network_for_non_phone);
            }
          }

          // Only the no-network case closes the activity on OK. The other types just dismiss.
          builder.setPositiveButton(android.R.string.ok, new NoNetworkOkListener(this));
          break;
        case TYPE_AIRPLANE_MODE:
          builder.setTitle(R.string.no_network_connection);
          if (DeviceInfo.isChineseModel()) {
            builder.setMessage(R.string.message_flight_mode_is_enabled_china);
          } else {
            builder.setMessage(R.string.message_flight_mode_is_enabled);
          }

          builder.setPositiveButton(android.R.string.ok, new AirplaneModeOkListener(this));
          break;
        case TYPE_MOBILE_DATA:
          builder.setTitle(R.string.no_network_connection);
          if (DeviceInfo.isChineseModel()) {
            builder.setMessage(R.string.message_mobile_data_is_disabled_china);
          } else {
            builder.setMessage(R.string.message_mobile_data_is_disabled);
          }
          builder.setPositiveButton(android.R.string.ok, new MobileDataOkListener(this));
          break;
        case TYPE_DATA_ROAMING:
          builder.setTitle(R.string.no_network_connection);
          if (DeviceInfo.isChineseModel()) {
            builder.setMessage(R.string.message_data_roaming_is_disabled_china);
          } else {
            builder.setMessage(R.string.message_data_roaming_is_disabled);
          }
          builder.setPositiveButton(android.R.string.ok, new DataRoamingOkListener(this));
          break;
        case TYPE_NO_SIGNAL:
          builder.setTitle(R.string.no_network_connection);
          activity = (TranslatorBaseActivity) getActivity();
          if (activity != null) {
            if (activity.isPhoneType() || activity.hasMobileDataFeature()) {
              builder.setMessage(R.string.message_no_signal_found);
            } else {
              if (DeviceInfo.isChineseModel()) {
                builder.setMessage(R.string.message_no_signal_found_for_non_phone_china);
              } else {
                builder.setMessage(R.string.message_no_signal_found_for_non_phone);
              }
            }
          }
          builder.setNegativeButton(R.string.later, new NoSignalLaterListener(this));
          builder.setPositiveButton(R.string.retry, new NoSignalRetryListener(this, jobName, jobParam));
          break;
      }
      return builder.create();
    }

    /**
     * Back or an outside touch on the no-network type also closes the screen.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      int type = getArguments().getInt(KEY_DIALOG_TYPE);
      if (type == TYPE_NO_NETWORK) {
        Activity activity = getActivity();
        if (activity != null) {
          activity.finish();
        }
      }
    }

    @Override
    public void onDestroy() {
      // The guide redraw is scheduled only when the fragment in R.id.right_frame is this class.
      Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
      if (f != null && f instanceof DialogBaseFragment) {
        // 도움말 모드에서는 핸들러 메시지 6을 0.4초 후에 다시 보낸다.
        DialogBaseFragment fragment = (DialogBaseFragment) f;
        if (fragment.isHelpMode()) {
          fragment.mHandler.removeMessages(6);
          fragment.mHandler.sendEmptyMessageDelayed(6, 400L);
        }
      }
      super.onDestroy();
    }
  }

  /**
   * 언어 선택 다이얼로그
   */
  public static class LanguageDialog extends DialogFragment {
    private static final String KEY_AUTO_TRANSLATE = "auto_translate";
    private static final String KEY_DIALOG_TYPE = "type";
    String[] mLanguageArray;
    int mType;
    boolean mAutoTranslate;
    AlertDialog mDialog;

    /**
     * Type 0 lists source languages and any other type lists target languages; the auto-translate
     * flag is kept in mAutoTranslate.
     */
    static LanguageDialog newInstance(int type, boolean autoTranslate) {
      LanguageDialog f = new LanguageDialog();

      Bundle args = new Bundle();
      args.putInt(KEY_DIALOG_TYPE, type);
      args.putBoolean(KEY_AUTO_TRANSLATE, autoTranslate);
      f.setArguments(args);
      return f;
    }

    /**
     * Builds the list the same way initLanguageArray does, reading the current source from the
     * fragment in R.id.right_frame, and returns null if the activity or that fragment is absent.
     * No item is checked here; onResume checks the current language once the list exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      DialogActivity activity = (DialogActivity) getActivity();
      if(activity == null) {
        return null;
      }

      Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
      if (f == null || !(f instanceof DialogBaseFragment)) {
        return null;
      }
      DialogBaseFragment fragment = (DialogBaseFragment) f;

      mType = getArguments().getInt(KEY_DIALOG_TYPE);
      mAutoTranslate = getArguments().getBoolean(KEY_AUTO_TRANSLATE);
      final LanguageHelper languageHelper = new LanguageHelper(activity);
      // 타입 0은 원본 언어, 그 외는 대상 언어 선택
      if (mType == 0) {
        String[] languages = getResources().getStringArray(R.array.languages);
        Arrays.sort(languages);
        ArrayList<String> languageArray = new ArrayList<String>();
        for (int i = 0; i < languages.length; i++) {
          languageArray.add(languages[i]);
        }
        String autoDetectString = getString(R.string.auto_detect);
        languageArray.remove(autoDetectString);
        if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
          languageArray.add(0, autoDetectString);
          mLanguageArray = new String[languages.length];
          languageArray.toArray(mLanguageArray);
        } else {
          mLanguageArray = new String[languages.length - 1];
          languageArray.toArray(mLanguageArray);
        }
      } else {
        String[][] supportedLanguages = languageHelper.getSupportedLanguage();
        ArrayList<String> targetLanguagesArray = new ArrayList<String>();
        String sourceLanguageCode = fragment.getSourceLanguage();
        if (sourceLanguageCode.equals("unknown")) {
          String[] languages = getResources().getStringArray(R.array.languages);
          Arrays.sort(languages);
          for (int i = 0; i < languages.length; i++) {
            targetLanguagesArray.add(languages[i]);
          }
          String autoDetectString = getString(R.string.auto_detect);
          targetLanguagesArray.remove(autoDetectString);
        } else {
          for (int i = 0; i < supportedLanguages.length; i++) {
            String[] array = supportedLanguages[i];
            if (array[0].equals(sourceLanguageCode)) {
              targetLanguagesArray.add(languageHelper.getLanguageNameByLanguageCode(array[1]));
            }
          }
        }

        mLanguageArray = new String[targetLanguagesArray.size()];
        targetLanguagesArray.toArray(mLanguageArray);
        Arrays.sort(mLanguageArray);
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      int checkedItem = -1;
      builder.setSingleChoiceItems(mLanguageArray, checkedItem, new LanguagePickListener(this, languageHelper));
      builder.setTitle(R.string.change_language);
      builder.setNegativeButton(android.R.string.cancel, new HelpLanguageCancelListener(this));

      mDialog = builder.create();
      return mDialog;
    }

    /**
     * Checks and scrolls to the current language, then marks the language dialog as showing in the
     * host fragment, which holds off the help guide and other dialogs.
     */
    @Override
    public void onResume() {
      super.onResume();
      if (mDialog != null) {
        ListView listView = mDialog.getListView();
        if (mLanguageArray != null) {
          LanguageHelper languageHelper = new LanguageHelper(getActivity());
          String currentLanguage;
          Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);

          if (f == null || !(f instanceof DialogBaseFragment)) {
            return;
          }
          DialogBaseFragment fragment = (DialogBaseFragment) f;

          if (mType == 0) {
            currentLanguage = languageHelper.getLanguageNameByLanguageCode(fragment.getSourceLanguage());
          } else {
            currentLanguage = languageHelper.getLanguageNameByLanguageCode(fragment.getTargetLanguage());
          }

          for (int i = 0; i < mLanguageArray.length; i++) {
            if (mLanguageArray[i].equals(currentLanguage)) {
              listView.setItemChecked(i, true);
              listView.setSelection(i);
              break;
            }
          }
        }
        setLanguageDialog(true);
      }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (mDialog != null && mDialog.getListView() != null) {
        mDialog.getListView().clearAccessibilityFocus();
      }
    }

    /**
     * In help mode, cancelling returns the guide to the language-button step, 1 for source or 3
     * for target, and redraws it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
      Activity activity = getActivity();
      if (activity != null) {
        DialogBaseFragment fragment = null;
        Fragment f = activity.getFragmentManager().findFragmentById(R.id.right_frame);
        if (f != null && f instanceof DialogBaseFragment) {
          fragment = (DialogBaseFragment) f;
        }
        if (fragment != null && fragment.isHelpMode()) {
          int next = (mType == 0) ? 1 : 3;
          fragment.setHelpDialogStep(next);
          fragment.showHelpGuideStep(next);
        }
      }
      super.onCancel(dialog);
    }

    /**
     * Dismiss and destroy both clear the showing flag, so the host fragment is not left blocked.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
      setLanguageDialog(false);
      super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
      setLanguageDialog(false);
      super.onDestroy();
    }

    /**
     * Does nothing if the fragment manager is gone or R.id.right_frame holds another fragment.
     */
    private void setLanguageDialog(boolean showing) {
      FragmentManager fm = getFragmentManager();
      if (fm != null) {
        Fragment f = fm.findFragmentById(R.id.right_frame);
        if (f != null && f instanceof DialogBaseFragment) {
          ((DialogBaseFragment) f).setShowingLanguageDialogState(showing);
        }
      }
    }
  }

  /**
   * 붙여넣을 텍스트(원문/번역문)를 선택하는 다이얼로그 프래그먼트
   */
  public static class SelectResultDialog extends DialogFragment {
    private static final String KEY_CHECKED_ITEMS = "checked_items";
    private static final String KEY_SOURCE_TEXT = "source_text";
    private static final String KEY_TARGET_TEXT = "target_text";
    private static final String KEY_USE_SOURCE_AND_TARGET = "use_source_and_target";
    boolean[] mCheckedItems;
    AlertDialog mDialog;
    /**
     * Lets the user choose the source, the target or both to paste. The target is checked at
     * first, or both when requested, and the choice survives recreation through the saved
     * checked-items array.
     */
    static SelectResultDialog newInstance(String sourceText, String targetText, boolean useSourceAndTarget) {
      SelectResultDialog f = new SelectResultDialog();

      Bundle args = new Bundle();
      args.putString(KEY_SOURCE_TEXT, sourceText);
      args.putString(KEY_TARGET_TEXT, targetText);
      args.putBoolean(KEY_USE_SOURCE_AND_TARGET, useSourceAndTarget);

      f.setArguments(args);
      return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      String sourceText = getArguments().getString(KEY_SOURCE_TEXT);
      String targetText = getArguments().getString(KEY_TARGET_TEXT);
      boolean useSourceAndTarget = getArguments().getBoolean(KEY_USE_SOURCE_AND_TARGET);

      // A saved array takes priority over the defaults from the arguments, so a rotation keeps the
      // user's ticks.
      if (savedInstanceState != null) {
        mCheckedItems = savedInstanceState.getBooleanArray(KEY_CHECKED_ITEMS);
      } else if (useSourceAndTarget) {
        mCheckedItems = new boolean[]{true, true};
      } else {
        mCheckedItems = new boolean[]{false, true};
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(R.string.select_text_to_paste);

      View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_send_result, null);
      TextView textViewSource = (TextView)view.findViewById(R.id.text_view_send_result_dialog_source);
      TwCheckBox checkBoxSource = (TwCheckBox)view.findViewById(R.id.check_box_send_result_dialog_source);
      TextView textViewTarget = (TextView)view.findViewById(R.id.text_view_send_result_dialog_target);
      TwCheckBox checkBoxTarget = (TwCheckBox)view.findViewById(R.id.check_box_send_result_dialog_target);

      textViewSource.setText(sourceText);
      textViewTarget.setText(targetText);

      checkBoxSource.setChecked(mCheckedItems[0]);
      checkBoxTarget.setChecked(mCheckedItems[1]);
      checkBoxSource.setOnClickListener(mClickListener);
      checkBoxTarget.setOnClickListener(mClickListener);
      checkBoxSource.setOnCheckedChangeListener(mCheckedChangeListener);
      checkBoxTarget.setOnCheckedChangeListener(mCheckedChangeListener);

      builder.setView(view);
      builder.setPositiveButton(android.R.string.ok, new SelectResultSendListener(this));
      builder.setNegativeButton(android.R.string.cancel, new SelectResultCancelListener(this));
      mDialog = builder.create();
      return mDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
      outState.putBooleanArray(KEY_CHECKED_ITEMS, mCheckedItems);
    }

    /**
     * OK starts disabled when neither text is checked.
     */
    @Override
    public void onResume() {
      super.onResume();
      if (!mCheckedItems[0] && !mCheckedItems[1]) {
        Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(false);
      }
    }

    private View.OnClickListener mClickListener = new SelectResultClickListener(this);

    private TwCompoundButton.OnCheckedChangeListener mCheckedChangeListener = new SelectResultCheckedListener(this);
  }

  /**
   * Reports a temporary service failure with a single OK button handled by its listener.
   */
  public static class ServiceUnavailableDialog extends DialogFragment {
    static ServiceUnavailableDialog newInstance() {
      ServiceUnavailableDialog f = new ServiceUnavailableDialog();
      return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(android.R.string.dialog_alert_title);
      builder.setMessage(getString(R.string.error_message_service_unavailable_temporarily));
      builder.setPositiveButton(android.R.string.ok, new ServiceUnavailableOkListener(this));
      return builder.create();
    }
  }

  /**
   * Runs one translation off the main thread and applies it on the main thread. mIsUserCanceled
   * suppresses the error toast after a user cancel.
   */
  private class TranslateTask extends AsyncTask<TranslateItem, Void, TranslateItem> {
    private boolean mIsUserCanceled;

    /**
     * Shows a cancelable progress dialog. Cancelling with back asks the translator to stop, shows
     * the cancelling dialog and starts the 50 ms dismiss polling after 250 ms. Outside touches do
     * not cancel.
     */
    @Override
    protected void onPreExecute() {
      mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.translating), true, true,
          new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
              if (mTranslate != null && mTranslate.isExecuting()) {
                Log.v("Translator", "User want to cancel");
                mIsUserCanceled = true;
                mTranslate.cancel();
                showCancellingProgressDialog();
                mHandler.sendEmptyMessageDelayed(5, 250L);
              }
            }
          });
      mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Picks the text and language direction from the item, calls the HTML or text translator
     * synchronously, and maps the returned array back into the item.
     */
    @Override
    protected TranslateItem doInBackground(TranslateItem... contents) {
      TranslateItem content = contents[0];
      String text;
      String srcLang;
      String destLang;

      if (content.direction == 110) {
        text = content.sourceText;
        srcLang = content.sourceLanguage;
        destLang = content.targetLanguage;
      } else {
        text = content.targetText;
        srcLang = content.targetLanguage;
        destLang = content.sourceLanguage;
      }

      String result[] = null;
      if (content.sourceText != null) {
        Log.v("Translator", "input length=" + text.length() + ", " + srcLang + "->" + destLang);
      }

      // 'en-GB' and 'pt-BR' are converted to the server's codes in both directions before the
      // call.
      if (srcLang.equals("en-GB") || srcLang.equals("pt-BR")) {
        srcLang = mLanguageHelper.getSamsungServerLanguageCode(srcLang);
      }

      if (destLang.equals("en-GB") || destLang.equals("pt-BR")) {
        destLang = mLanguageHelper.getSamsungServerLanguageCode(destLang);
      }

      Translator translator = content.translate;
      if (mIsHtmlSourceText) {
        result = translator.translateHtml(text, srcLang, destLang, mClientID,
            String.valueOf(mTranslationEngineType), getActivity().getApplicationContext());
      } else {
        result = translator.translateText(text, srcLang, destLang, mClientID,
            String.valueOf(mTranslationEngineType), getActivity().getApplicationContext());
      }

      // result[0]: translated text, result[1]: detected source language, result[2]: error code
      if (result != null && result[1] != null
          && content.sourceLanguage.equals("unknown")) {

        // Map server-specific language codes back to the app's language codes.
        if (result[1].equals("en-UK")
            || result[1].equals("pt-PT")) {
          content.sourceLanguage = mLanguageHelper.getTranslatorLanguageCode(result[1]);
        } else {
          content.sourceLanguage = result[1];
        }
      }

      // An empty error slot means success, and the trimmed translation goes into the opposite
      // side. A null result gives errorCode -1; otherwise the error slot is parsed as an integer
      // code.
      if (result != null && result[2] == null) {
        if (content.direction == 110) {
          content.targetText = result[0].trim();
        } else {
          content.sourceText = result[0].trim();
        }
        content.errorCode = 0;
        Log.v("Translator", "output length=" + result[0].trim().length());
      } else {
        if (result != null && result[2] != null) {
          content.errorCode = Integer.valueOf(result[2]).intValue();
        } else {
          content.errorCode = -1;
        }
      }
      return content;
    }

    /**
     * Ignored if cancelled, if the activity is finishing, or if onDestroy or onCancelled already
     * cleared the progress dialog. Otherwise marks the translation done and either fills the
     * output or reports the error.
     */
    @Override
    protected void onPostExecute(TranslateItem result) {
      String resultString = "";

      if (isCancelled() || getActivity().isFinishing() || mProgressDialog == null) {
        return;
      }

      mProgressDialog.dismiss();
      mProgressDialog = null;
      mIsAlreadyTranslated = true;
      mIsTranslating = false;

      if (result.errorCode == 0) {

        // In module mode with auto-detect, a supported detected language is announced in a centred
        // toast and enables source readout; an unsupported one disables it.
        if (((DialogActivity) getActivity()).isTranslatorModuleMode() && getSourceLanguage().equals("unknown")) {
          if (result.sourceLanguage != "unknown"
              && isSupportedLanguageCode(result.sourceLanguage)) {
            int Y_OFFSET = 0;
            Toast toast = Toast.makeText(getActivity(), getString(R.string.detect_language) + " : " + mLanguageHelper.getLanguageNameByLanguageCode(result.sourceLanguage), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, Y_OFFSET);
            toast.show();

            mImageButtonReadoutSource.setEnabled(true);
          } else {
            mImageButtonReadoutSource.setEnabled(false);
          }
        } else {
          mImageButtonReadoutSource.setEnabled(true);
        }

        if (mIsHtmlSourceText) {
          // rich text case
          if (result.direction == 110) {
            mWebViewTargetText.setVerticalScrollBarEnabled(true);
            mWebViewTargetText.setHorizontalScrollBarEnabled(true);
            mWebViewTargetText.loadDataWithBaseURL(null, result.targetText, "text/html", "utf-8", null);
            mWebViewTargetText.setBackgroundColor(getResources().getColor(R.color.output_bg));
            mWebViewTargetText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
          } else {
            mWebViewSourceText.loadDataWithBaseURL(null, result.sourceText, "text/html", "utf-8", null);
            mWebViewSourceText.setBackgroundColor(Color.WHITE);
            mWebViewSourceText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
          }
        }

        // Same length rule as processIntent: the output raises the 20000 cap to its own length
        // only when it is longer.
        if (result.direction == 110) {
          int resultStringSize = result.targetText.length();
          if (mIsHtmlSourceText) {
            mEditTextTargetText.setFilters(new InputFilter[] {});
          } else if (resultStringSize > 20000) {
            mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(resultStringSize) });
          } else {
            mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
          }

          mEditTextTargetText.setText(result.targetText);
          mEditTextTargetText.setSelection(mEditTextTargetText.getText().length());
        } else {
          int resultStringSize = result.sourceText.length();
          if (mIsHtmlSourceText) {
            mEditTextSourceText.setFilters(new InputFilter[] {});
          } else if (resultStringSize > 20000) {
            mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(resultStringSize) });
          } else {
            mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
          }

          mEditTextSourceText.setText(result.sourceText);
          mEditTextSourceText.setSelection(mEditTextSourceText.getText().length());
        }

        doTranslationSuccess(result);
      } else {
        Log.e("Translator", "errorCode=" + result.errorCode);

        // A failed auto-detect clears the detected language, so readout and the language fallbacks
        // stop using an old one.
        if (((DialogActivity) getActivity()).isTranslatorModuleMode() && getSourceLanguage().equals("unknown")) {
          mTranslatedSourceLanguage = "";
          mImageButtonReadoutSource.setEnabled(false);
        }

        // On failure the output side is emptied; HTML resets its web view to an empty page and
        // drops the editor's length filter.
        if (mIsHtmlSourceText) {
          // rich text case
          if (result.direction == 110) {
            mWebViewTargetText.loadData("<html><body></body></html>", "text/html", null);
            mEditTextTargetText.setFilters(new InputFilter[] {});
          } else {
            mWebViewSourceText.loadData("<html><body></body></html>", "text/html", null);
            mEditTextSourceText.setFilters(new InputFilter[] {});
          }
        } else {
          if (result.direction == 110) {
            mEditTextTargetText.setText("");
            mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
          } else {
            mEditTextSourceText.setText("");
            mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000) });
          }
        }
        // Error toasts by code: 1004, 1003, 1007 and 1009 each map to a message; 1002 reports an
        // unsupported detected language and names it when auto-detect found a supported code; 1001
        // opens the add-account settings for the sign-in account type and suppresses the sign-in
        // dialog for 700 ms; other codes show a generic error.
        if (!mIsUserCanceled) {
          int duration = Toast.LENGTH_SHORT;
          switch (result.errorCode) {
            case 1004:
              resultString = getString(R.string.error_server_error);
              break;
            case 1003:
              resultString = getString(R.string.error_message_network_error);
              break;
            case 1007:
              resultString = getString(R.string.error_unauthorized_account);
              break;
            case 1009:
              resultString = getString(R.string.error_unexpected_exception);
              break;
            case 1002:
              if (((DialogActivity) getActivity()).isTranslatorModuleMode() && getSourceLanguage().equals("unknown")) {
                if (result.sourceLanguage != "unknown"
                    && isSupportedLanguageCode(result.sourceLanguage)) {
                  duration = Toast.LENGTH_LONG;
                  String ls = System.getProperty("line.separator");
                  resultString = getString(R.string.detect_language) + " : "
                      + mLanguageHelper.getLanguageNameByLanguageCode(result.sourceLanguage) + ls
                      + getString(R.string.error_detected_language_is_not_supported);
                } else {
                  resultString = getString(R.string.error_detected_language_is_not_supported);
                }
              } else {
                resultString = getString(R.string.error_detected_language_is_not_supported);
              }
              break;
            case 1001:
              // no sign-in account: open the add-account settings
              Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
              intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.osp.app.signin" });
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
              startActivity(intent);
              setDoNotDisplaySigninDialog(true);
              sendDelayedMsgForResetDoNotDisplaySigninPopupFlag();
              break;
            default:
              resultString = getString(R.string.error_unknown_error);
              break;
          }

          Toast.makeText(getActivity(), resultString, duration).show();
        }
      }
    }

    /**
     * Dismisses the progress dialog while the activity is still alive; cancel(true) from onDestroy
     * ends up here instead of in onPostExecute.
     */
    @Override
    protected void onCancelled() {
      Log.v("Translator", "onCanceled");

      Activity activity = getActivity();
      if (activity != null && !activity.isFinishing()) {
        if (mProgressDialog != null) {
          mProgressDialog.dismiss();
          mProgressDialog = null;
        }
      }
    }
  }
}
