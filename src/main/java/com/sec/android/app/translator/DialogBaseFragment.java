package com.sec.android.app.translator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.sec.clipboard.ClipboardExManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.sec.voiceservice.translatelib.Translate;
import java.util.Calendar;

public class DialogBaseFragment extends TranslatorBaseFragment implements View.OnClickListener, CustomRelativeLayout.Listener {

  protected static final int DIRECTION_SOURCE_TO_TARGET = 110;
  protected static final int DIRECTION_TARGET_TO_SOURCE = 111;

  private static final int STT_REQUEST_CODE_SOURCE = 100;
  private static final int STT_REQUEST_CODE_TARGET = 101;

  /**
   * Message codes for mHandler. Each must be distinct, because removeMessages uses them to cancel
   * pending work.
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

  protected static final int DO_NOT_DISPLAY_SIGN_IN_POPUP_DELAY = 700;

  private static final int JOB_DOING_VOICE = 120;
  private static final int JOB_DOING_TRANSLATE = 121;

  /**
   * These strings are keys in the saved Bundle. Renaming one loses that value when state is
   * restored.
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
  protected static final int HELP_STEP_SELECT_SOURCE_LANGUAGE = 1;
  protected static final int HELP_STEP_SELECT_SPINNER_SOURCE_LANGUAGE = 2;
  protected static final int HELP_STEP_SELECT_TARGET_LANGUAGE = 3;
  protected static final int HELP_STEP_SELECT_SPINNER_TARGET_LANGUAGE = 4;
  protected static final int HELP_STEP_INPUT_SOURCE_TEXT = 5;
  protected static final int HELP_STEP_PRESS_TRANSLATE_BUTTON = 6;
  protected static final int HELP_STEP_TRANSLATING = 7;
  protected static final int HELP_STEP_COMPLETE = 8;

  protected static final boolean USE_GOOGLE_VOICE_ENGINE = false;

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

  protected String mCaller;
  protected String mClientID;

  // UI메세지 Main thread에서 처리
  protected DialogHandler mHandler;

  private boolean mGetAlwaysSourceAndTargetText;

  private boolean mDoNotUseSelectResultDialog;

  protected CustomEditText mEditTextSourceText;
  protected CustomEditText mEditTextTargetText;

  private FrameLayout mSourceTextPanel;
  private FrameLayout mTargetTextPanel;

  private ScrollView mScrollViewSource;
  private ScrollView mScrollViewTarget;

  protected WebView mWebViewSourceText;
  protected WebView mWebViewTargetText;

  protected CustomSpeakButton mCustomSpeakButtonSource;
  protected CustomSpeakButton mCustomSpeakButtonTarget;

  protected LinearLayout mVoicePanel;

  protected DBHelper mDBHelper;
  protected TextToSpeechHelper mTtsHelper;

  private int mCurrentSpeakingTtsType = 2000;

  protected SharedPreferences mPreference;

  protected String mSourceLanguage;
  protected String mTargetLanguage;

  protected long mItemID = -1L;
  protected boolean mIsAlreadyTranslated;
  private boolean mIsHtmlSourceText;
  private boolean mIsNeedToTranslate;
  private boolean mIsTranslating;

  private boolean mNeedToSignInSamsungAccount;

  private ProgressDialog mCancellingDialog;
  private int mCancellingTryDismissCount = 0;

  private boolean mIsShowingLanguageDialog;

  private CustomRelativeLayout mCustomRelativeLayout;

  boolean isLayoutTablet;

  private Translate mTranslate = null;

  private LanguageHelper mLanguageHelper;

  class TranslateItem {
    public int direction;
    public String sourceText;
    public String targetText;
    public String sourceLanguage;
    public String targetLanguage;
    public Translate translate;
    public int errorCode;

    public TranslateItem(int direction, String text, String sourceLanguage, String targetLanguage, Translate translate) {
      this.direction = direction;
      // Only the text field for the given direction is set; the other one stays null.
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

  protected AsyncTask<TranslateItem, Void, TranslateItem> mTranslateTask;

  private String mMode = "";
  protected boolean mIsSentBoradCastIntent = false;
  protected boolean mUseBoradCastReceiver;
  protected boolean mUseContentProvider;
  protected boolean mDoNotDisplaySigninDialog;

  private boolean mIsFinished;
  private int mTranslatedDirection = DIRECTION_SOURCE_TO_TARGET;
  private String mTranslatedSourceLanguage = "";
  private String mTranslatedTargetLanguage = "";

  private int mHelpDialogStep = HELP_STEP_PREPARE;
  private boolean mIsHelpMode;

  private int mTranslationEngineType = 1;

  private AxT9InfoReceiver mAxT9InfoReceiver;
  private boolean mIsAxT9InfoVisible;
  private boolean mIsAxT9InfoMovable;

  private ProgressDialog mProgressDialog;
  private boolean mIsShowingVoiceInputDialog;
  private TwHelpAnimatedDialog mHelpDialog;
  protected boolean mIsSoftKeyboardShown;
  protected boolean mIsFloatingKeyboardShown;
  private boolean mIsHardKeyboardOpen;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mTranslate = new Translate();

    mTtsHelper = new TextToSpeechHelper(getActivity().getApplicationContext(), mTextToSpeechHelperStatusListener);

    mPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());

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
    // Purges rows already marked sent (sent = 1) whose time_stamp is more than one hour old. The
    // cutoff, now minus one hour, is recomputed for each row.
    Cursor cursor = getActivity().getContentResolver().query(Uri.parse("content://com.sec.android.app.translator.provider/data"), new String[] { "_id", "time_stamp" }, "sent=?", new String[] { "1" }, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        String itemID = cursor.getString(0);
        long timestamp = cursor.getLong(1);
        Calendar now = Calendar.getInstance();
        now.getTime();
        now.add(Calendar.HOUR_OF_DAY, -1);

        Calendar currentBroadcastIntentCheckTimeStamp = Calendar.getInstance();
        currentBroadcastIntentCheckTimeStamp.setTimeInMillis(timestamp);

        if (currentBroadcastIntentCheckTimeStamp.before(now)) {
          // A failed delete is logged and skipped so the remaining rows are still checked.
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

    mAxT9InfoReceiver = new AxT9InfoReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ResponseAxT9Info");
    getActivity().registerReceiver(mAxT9InfoReceiver, intentFilter);

    getActivity().getActionBar().setTitle(R.string.app_name);
    isLayoutTablet = getResources().getBoolean(R.bool.layout_tablet);
    // setDisplayOptions(options, mask): on phones this turns on home-as-up and clears show-home;
    // on tablets it replaces all options with title plus home.
    if (!isLayoutTablet) {
      getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
          ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
    } else {
      getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
    }

    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_dialog, container, false);

    initViews(v);

    setSourceImeLanguage(getSourceLanguage());
    setTargetImeLanguage(getTargetLanguage());

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-enables the controls that onPause made unclickable.
    mButtonSourceLanguage.setClickable(true);
    mButtonTargetLanguage.setClickable(true);
    mImageButtonTranslateSource.setClickable(true);
    mImageButtonTranslateTarget.setClickable(true);
    mImageButtonShowFullScreenSource.setClickable(true);
    mImageButtonShowFullScreenTarget.setClickable(true);

    // Removing before sending keeps at most one pending enable message. The voice buttons come
    // back 300 ms after resume.
    mHandler.removeMessages(MSG_ENABLE_VOICE_BUTTONS);
    mHandler.sendEmptyMessageDelayed(MSG_ENABLE_VOICE_BUTTONS, 300);

    enableReadoutButtons();

    // The guide restarts 600 ms after resume only in help mode with an account, and only when
    // neither the guide dialog nor the language dialog is showing.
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

    // A hard keyboard counts as open only when it is QWERTY and not hidden.
    if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
      mIsHardKeyboardOpen = true;
    } else {
      mIsHardKeyboardOpen = false;
    }

    Activity activity = getActivity();
    if (activity != null && activity instanceof DialogActivity) {
      DialogActivity dialogActivity = (DialogActivity) activity;
      // In translator module mode the layout may not be measured yet on resume. The check is
      // retried through the handler after 100 ms, and the rest of onResume, including voice button
      // setup and checkNeedToTranslate, is skipped on this pass.
      if (dialogActivity.isTranslatorModuleMode() && mCustomRelativeLayout.getMeasuredHeight() == 0) {
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_NEED_TO_TRANSLATE, 100);
        return;
      }
    }

    if (isSupportsVoice()) {
      mCustomSpeakButtonSource.setEnabled(true);
      mCustomSpeakButtonTarget.setEnabled(true);
    } else {
      mCustomSpeakButtonSource.setEnabled(false);
      mCustomSpeakButtonTarget.setEnabled(false);
      mVoicePanel.setVisibility(View.GONE);
    }
    checkNeedToTranslate();
  }

  @Override
  public void onPause() {
    mButtonSourceLanguage.setClickable(false);
    mButtonTargetLanguage.setClickable(false);
    mImageButtonTranslateSource.setClickable(false);
    mImageButtonTranslateTarget.setClickable(false);

    // Speech is stopped and any queued speak request is dropped so nothing is spoken while paused.
    // The audio focus hold is then released.
    cancelSpeak();
    mHandler.removeMessages(MSG_DO_TTS_SPEAK);
    if (mTtsHelper != null) {
      mTtsHelper.requestHoldAudioFocus(false);
    }

    mHandler.removeMessages(MSG_ENABLE_VOICE_BUTTONS);

    if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
      mImageButtonVoice.setClickable(false);
    } else {
      mCustomSpeakButtonSource.getButton().setClickable(false);
      mCustomSpeakButtonTarget.getButton().setClickable(false);
    }

    super.onPause();
  }

  @Override
  public void onDestroyView() {

    // The input method is hidden before the views go away, but only if a soft or floating keyboard
    // was reported as shown.
    if (mIsSoftKeyboardShown || mIsFloatingKeyboardShown) {
      hideInputMethod(mEditTextSourceText);
      hideInputMethod(mEditTextTargetText);
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // Pending handler messages are dropped first so no delayed UI step runs against a view or
    // helper torn down below.
    removeAllHandlerMessages();

    if (mDBHelper != null) {
      mDBHelper.close();
    }

    if (mTtsHelper != null) {
      mTtsHelper.requestHoldAudioFocus(false);
    }

    // Only a running task is cancelled. The progress dialog is dismissed, the library call is
    // cancelled if it is still executing, and then the task itself is cancelled with interruption.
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
      // The WebView is removed from its parent before destroy(), as the platform expects for a
      // WebView that is still in a layout. The target view below follows the same order.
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

    ClipboardExManager clipboardManager = (ClipboardExManager) getActivity().getSystemService("clipboardEx");
    if (clipboardManager != null && clipboardManager.isShowing()) {
      clipboardManager.dismissUIDataDialog();
    }

    // Matches the registerReceiver call in onCreate. The field is cleared so the receiver is
    // unregistered only once.
    if (mAxT9InfoReceiver != null) {
      getActivity().unregisterReceiver(mAxT9InfoReceiver);
      mAxT9InfoReceiver = null;
    }

    super.onDestroy();
  }

  private TextToSpeechHelper.OnTextToSpeechHelperStatusListener mTextToSpeechHelperStatusListener = new TextToSpeechHelper.OnTextToSpeechHelperStatusListener() {
    @Override
    public void onStart() {
      // UI Thread only.
      getActivity().runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mHandler.removeMessages(MSG_ENABLE_READOUT_BUTTONS);
          enableReadoutButtons();
          // 2001 lights the source readout button and 2002 the target one; any other value leaves
          // the icons as they are. onError and onDone reset the value to 2000.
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

    @Override
    public void onReady() {
    }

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

  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (isHelpMode()) {
        // During the input and press-translate steps, typing into the source field while the guide
        // dialog is showing dismisses the dialog and moves the guide to the press-translate step.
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
            Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
            mEditTextSourceText.setText("");
          }

          if (!mEditTextTargetText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
            mEditTextTargetText.setText("");
          }
          // Text is not accepted at this step, so updateUi is skipped.
          return;
        }
      }

      // updateUi runs only while the fragment is attached to its activity.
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

  private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Done on either field clicks the translate button for that same field. Returning false
      // leaves the event unconsumed, so the default editor action handling still runs.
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

  private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      CustomEditText editText = (CustomEditText) v;
      // With the cursor at the very start, DPAD_LEFT is consumed, for both key down and key up, so
      // it cannot move focus out of the field. Other keys, and any other cursor position, pass
      // through.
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
  
  private class AxT9InfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals("ResponseAxT9Info")) {
        mIsAxT9InfoVisible = intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
        mIsAxT9InfoMovable = intent.getBooleanExtra("AxT9IME.isMovableKeypad", false);
        // Each broadcast queues its own delayed message; earlier pending ones are not removed.
        mHandler.sendEmptyMessageDelayed(MSG_SOFT_KEYBOARD_STATE_CHANGED, 500);
      }
    }

  }

  private WebViewClient mWebViewClient = new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Toast.makeText(getActivity(), getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
      // Every link navigation inside the text views is blocked, and a not-supported toast is shown
      // instead.
      return true;
    }
  };

}
