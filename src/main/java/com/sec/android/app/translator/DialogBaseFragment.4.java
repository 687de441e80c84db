package com.sec.android.app.translator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;
import com.sec.voiceservice.translatelib.Translate;

public class DialogBaseFragment extends TranslatorBaseFragment implements View.OnClickListener,
        CustomRelativeLayout.Listener {

    protected CustomEditText mEditTextSourceText;
    protected CustomEditText mEditTextTargetText;
    protected ImageButton mImageButtonShowFullScreenSource;
    protected ImageButton mImageButtonReadoutSource;
    protected ImageButton mImageButtonShowFullScreenTarget;
    protected Button mButtonSourceLanguage;
    protected Button mButtonTargetLanguage;
    protected ImageButton mImageButtonReadoutTarget;
    protected ListPopupWindow mPopupSource;
    protected ListPopupWindow mPopupTarget;
    protected LinearLayout mVoicePanel;
    protected ImageButton mImageButtonVoice;
    protected String mArraySourceLanguage[];
    protected String mArrayTargetLanguage[];
    private ImageButton mImageButtonDeleteSource;
    private ImageButton mImageButtonDeleteTarget;
    protected TextToSpeechHelper mTtsHelper;
    protected WebView mWebViewSourceText;
    protected WebView mWebViewTargetText;
    private FrameLayout mSourceTextPanel;
    private FrameLayout mTargetTextPanel;
    private CustomRelativeLayout mCustomRelativeLayout;

    private LanguageHelper mLanguageHelper;

    // Dialog Helpers
    protected DialogHandler mHandler;
    private ProgressDialog mProgressDialog;
    private TwHelpAnimatedDialog mHelpDialog;
    private ProgressDialog mCancellingDialog;
    /**
     * Reset to 0 each time the cancelling dialog is shown.
     */
    private int mCancellingTryDismissCount;
    private boolean mIsShowingLanguageDialog;

    boolean isLayoutTablet;

    protected ImageButton mImageButtonTranslateSource;
    protected ImageButton mImageButtonTranslateTarget;
    private ScrollView mScrollViewSource;
    private ScrollView mScrollViewTarget;

    protected CustomSpeakButton mCustomSpeakButtonSource;
    protected CustomSpeakButton mCustomSpeakButtonTarget;

    /**
     * -1 until an item id is assigned. It forms the last segment of the provider row URI.
     */
    protected long mItemID = -1;
    protected boolean mUseContentProvider;
    protected boolean mUseBoradCastReceiver;
    protected String mCaller;
    protected boolean mIsSentBoradCastIntent;

    protected SharedPreferences mPreference;
    
    private int mTranslatedDirection = 110;
    private String mTranslatedSourceLanguage = "";
    private String mTranslatedTargetLanguage = "";
    private int mHelpDialogStep = 0;

    /**
     * The type sits in the arguments, so it survives the fragment being recreated. Type 0 leads to
     * voice input 100 and type 1 to 101. Any other type only records acceptance.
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
            builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((DialogBaseFragment) DisclaimerDialog.this.getFragmentManager().findFragmentById(R.id.fragment_dialog)).setShowDisclaimerDialogPreference(true);
                    Activity activity = DisclaimerDialog.this.getActivity();
                    if (activity != null) {
                        activity.closeOptionsMenu();
                    } else {
                        Log.w("Translator", "getActivity is null. return.");
                        return;
                    }
                    // The voice input that the disclaimer interrupted starts only after
                    // acceptance.
                    if (mType == 0) {
                        ((DialogBaseFragment) DisclaimerDialog.this.getFragmentManager().findFragmentById(R.id.fragment_dialog)).doVoiceInput(100);
                    } else if (mType == 1) {
                        ((DialogBaseFragment) DisclaimerDialog.this.getFragmentManager().findFragmentById(R.id.fragment_dialog)).doVoiceInput(101);
                    }
                }
            });
            builder.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Activity activity = DisclaimerDialog.this.getActivity();
                    if (activity != null) {
                        // Declining ends the whole activity with RESULT_FIRST_USER rather than
                        // just closing the dialog.
                        activity.setResult(Activity.RESULT_FIRST_USER, null);
                        activity.finish();
                    } else {
                        Log.w("Translator", "getActivity is null. return.");
                        return;
                    }
                }
            });

            return builder.create();
        }
    }
    
    private Translate mTranslate = null;

    public int getLastTranslatedDirection() {
        return mTranslatedDirection;
    }

    /**
     * Text choice: source only gives the source text, target only gives the target text. Both or
     * neither give source, a blank line, then target, e.g. "Hi" and "Hola" give "Hi\n\nHola" where
     * the separator is "\n".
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
        // With the content provider the texts go into row mItemID and the intent carries no text
        // extras. Otherwise they travel as intent extras.
        if (mUseContentProvider) {
            ContentValues values = new ContentValues();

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

        // A broadcast reply always carries result_code 1 and the caller. item_id is added only in
        // provider mode, since there the receiver must read the texts from the row.
        if (mUseBoradCastReceiver) {
            intent.putExtra("result_code", 1);
            intent.putExtra("caller", mCaller);
            if (mUseContentProvider) {
                intent.putExtra("item_id", mItemID);
            }

            getActivity().sendBroadcast(intent);
            mIsSentBoradCastIntent = true;

            // The row is stamped and marked sent only after the broadcast has gone out.
            if (mUseContentProvider) {
                ContentValues values = new ContentValues();
                values.put("time_stamp", System.currentTimeMillis());
                values.put("sent", 1);
                getActivity().getContentResolver().update(
                    Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(mItemID)), values, null, null);
            }
        } else {
            // Without a broadcast the intent becomes the activity result. Its text extras are
            // present only when the provider is not used.
            getActivity().setResult(Activity.RESULT_OK, intent);
        }

        // Both reply paths end here, so the screen closes after any result is sent.
        finish();
    }

    /**
     * commit writes synchronously, so the value is stored before this returns.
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

    /**
     * The speak buttons read true under this key as "disclaimer accepted". The default false makes
     * the disclaimer appear.
     */
    public void setShowDisclaimerDialogPreference(boolean checked) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean("key_show_disclaimer_msg", checked);
        editor.commit();
    }

    /**
     * In help mode, opening a language dialog cancels pending message 6 and closes the help
     * dialog.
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
     * Shown only while the fragment is live and a translation is being cancelled. It cannot be
     * cancelled by back or an outside touch. The dismiss-attempt counter restarts at 0 on every
     * show.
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

    /**
     * Does nothing when the dialog was never shown or is already gone.
     */
    public void dismissCancellingProgressDialog() {
        if (mCancellingDialog != null && mCancellingDialog.isShowing()) {
            mCancellingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // Ctrl is masked out here, so T acts with no modifiers or with Ctrl alone. Ctrl+T reads
        // the field aloud; Shift+T or Alt+T does not.
        int filteredMetaState = event.getMetaState() & ~KeyEvent.META_CTRL_MASK;
        // Alt is masked out here, so Enter acts with no modifiers or with Alt alone. Ctrl+Enter
        // does not translate.
        int filteredAltMetaState = event.getMetaState() & ~KeyEvent.META_ALT_MASK;

        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            // Handle keyboard navigation
            if (KeyEvent.metaStateHasNoModifiers(filteredMetaState)) {
                switch (keyCode) {
                // Whitespace-only text counts as empty and does nothing. The case then runs on
                // into default, which only breaks.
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
        // Always false, so a handled shortcut is still passed on to the rest of the key handling.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed by the first match: active speech, then the source popup, then the
        // target popup.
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

        // In help mode back rewinds the help to step 0 but still returns false, so back is not
        // consumed.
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

        // In translator module mode the voice panel is hidden.
        if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
            mVoicePanel.setVisibility(View.GONE);
        } else {
            mVoicePanel.setVisibility(View.VISIBLE);
        }

        final Activity activity = getActivity();
        mCustomSpeakButtonSource.getButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In help mode the speak buttons only show a toast and start no input.
                if (isHelpMode()) {
                    Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // On these models voice input waits for the disclaimer. The prev check stops a
                    // second copy being stacked while one is showing. The early return leaves the
                    // accept button to start input 100.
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
                    // Voice input starts only when checkNetworkState(120, 100) returns true.
                    if (checkNetworkState(120, 100)) {
                        doVoiceInput(100);
                    }
                }
            }
        });
        mCustomSpeakButtonTarget.getButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHelpMode()) {
                    Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // Same disclaimer gate for the target button. Accepting starts input 101.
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
                    // Voice input starts only when checkNetworkState(120, 101) returns true.
                    if (checkNetworkState(120, 101)) {
                        doVoiceInput(101);
                    }
                }
            }
        });

        mButtonSourceLanguage.setOnClickListener(this);
        mButtonTargetLanguage.setOnClickListener(this);

        // The popups exist only on the tablet layout and stay null otherwise, which is why
        // onBackPressed checks them for null.
        if (isLayoutTablet) {
            mPopupSource = new ListPopupWindow(getActivity());
            mPopupTarget = new ListPopupWindow(getActivity());
            // The language arrays must be filled before the popups are populated, because item
            // clicks index into them.
            initLanguageArray();
            populateSourceSpinners();
            populateTargetSpinners();
            mPopupSource.setAnchorView(mButtonSourceLanguage);
            mPopupTarget.setAnchorView(mButtonTargetLanguage);
            mPopupSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes mArraySourceLanguage directly, so the popup list must keep
                    // the same order as the array.
                    setSourceLanguage(mLanguageHelper.getLanguageCodeByLanguageName(mArraySourceLanguage[position]));
                    setSourceLanguageButtonName(mArraySourceLanguage[position]);
                    mPopupSource.dismiss();
                }
            });

            mPopupTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same rule for the target list: position must match mArrayTargetLanguage
                    // order.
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
        // The source field takes focus first, so typing and the T/Enter shortcuts act on it at
        // start.
        mEditTextSourceText.requestFocus();

        mCustomRelativeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // -1 means the top position has not been set yet. It is filled once from the
                // theme's action bar height, converted to pixels. Later layout passes keep that
                // value.
                if(mCustomRelativeLayout.getTopPositioinByScreen() == -1) {
                    TypedValue tv = new TypedValue();
                    getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                    int actionBarTopPosition = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                    mCustomRelativeLayout.setTopPositionByScreen(actionBarTopPosition);
                }
                
                // On help step 6 a layout change dismisses the help dialog and reposts message 6
                // after 50 ms. Removing pending copies first leaves exactly one queued.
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
        // Both fields put IME_ACTION_TRANSLATE in their input extras for the keyboard to read.
        mEditTextSourceText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE", true);
        mEditTextTargetText.getInputExtras(true).putBoolean("IME_ACTION_TRANSLATE", true);

        mEditTextSourceText.setOnEditorActionListener(mEditorActionListener);
        mEditTextTargetText.setOnEditorActionListener(mEditorActionListener);
        mEditTextSourceText.setOnKeyListener(mOnKeyListener);
        mEditTextTargetText.setOnKeyListener(mOnKeyListener);

        mEditTextSourceText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A layout pass of the source field turns the target field back on after a touch
                // on the source field turned it off.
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

        mEditTextSourceText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // ACTION_DOWN on the source field disables the target field until the next layout
                // pass of the source field.
                if(v.getId() == R.id.edit_text_source && ev.getAction() == MotionEvent.ACTION_DOWN) {
                  mEditTextTargetText.setEnabled(false);
                }
                return false;
            }
            
        });
        mEditTextTargetText.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if(v.getId() == R.id.edit_text_source && ev.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditTextSourceText.setEnabled(false);
                }
                return false;
            }
        });

        // In module mode both web views lose their scrollbars.
        if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
            mWebViewSourceText.setVerticalScrollBarEnabled(false);
            mWebViewSourceText.setHorizontalScrollBarEnabled(false);
            mWebViewTargetText.setVerticalScrollBarEnabled(false);
            mWebViewTargetText.setHorizontalScrollBarEnabled(false);
        }
    }
}
