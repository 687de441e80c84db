package com.sec.android.app.translator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

public class DialogBaseFragment extends TranslatorBaseFragment implements View.OnClickListener, CustomRelativeLayout.Listener {
    protected SharedPreferences mPreference;
    protected ImageButton mImageButtonReadoutSource;
    protected ImageButton mImageButtonReadoutTarget;
    protected ImageButton mImageButtonShowFullScreenSource;
    protected ImageButton mImageButtonShowFullScreenTarget;
    protected ImageButton mImageButtonTranslateSource;
    protected ImageButton mImageButtonTranslateTarget;
    protected ImageButton mImageButtonVoice;
    private ImageButton mImageButtonDeleteSource;
    private ImageButton mImageButtonDeleteTarget;
    protected Button mButtonSourceLanguage;
    protected Button mButtonTargetLanguage;
    protected CustomEditText mEditTextSourceText;
    protected CustomEditText mEditTextTargetText;
    protected WebView mWebViewSourceText;
    protected WebView mWebViewTargetText;
    protected DialogHandler mHandler;
    protected TextToSpeechHelper mTtsHelper;
    private boolean mIsHtmlSourceText;
    private LanguageHelper mLanguageHelper;
    private boolean mIsShowingVoiceInputDialog;
    private boolean mIsShowingLanguageDialog;
    protected String mSourceLanguage;
    private TwHelpAnimatedDialog mHelpDialog;
    private boolean mIsTranslating;
    protected boolean mIsAlreadyTranslated;
    private boolean mIsNeedToTranslate;
    /**
     * -1 means no provider item; only ids above 0 are looked up.
     */
    protected long mItemID = -1L;
    protected String mClientID;
    protected boolean mUseContentProvider;
    protected boolean mUseBoradCastReceiver;
    protected String mCaller;
    private boolean mDoNotUseSelectResultDialog;
    private boolean mGetAlwaysSourceAndTargetText;
    protected boolean mIsSoftKeyboardShown;
    protected boolean mIsFloatingKeyboardShown;
    private int mCurrentSpeakingTtsType = 2000;
    private String mMode = "";
    private int mHelpDialogStep = 0;
    private int mTranslationEngineType = 1;
    // Links inside the HTML text are not followed; a toast is shown instead.
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Toast.makeText(DialogBaseFragment.this.getActivity(),
                    DialogBaseFragment.this.getString(R.string.not_supported), Toast.LENGTH_SHORT).show();
            // Returning true cancels the navigation.
            return true;
        }
    };

    /**
     * Holds one deferred speak request for the handler.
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
     * Rebuilds button visibility, enabled state, accessibility text and placement from the current
     * text, mode, HTML flag and keyboard state. Call it after any of these change.
     */
    protected void updateUi() {
        String sourceLanguage = this.mLanguageHelper.getLanguageNameByLanguageCode(getSourceLanguage());
        setSourceLanguageButtonName(sourceLanguage);
        String targetLanguage = this.mLanguageHelper.getLanguageNameByLanguageCode(getTargetLanguage());
        setTargetLanguageButtonName(targetLanguage);
        // The voice button shows only in translator module mode, outside "viewer", for plain text,
        // when voice is supported and the soft keyboard is hidden. It is disabled while the source
        // is "unknown".
        if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
            if (this.mMode == null || !this.mMode.equals("viewer")) {
                if (this.mIsHtmlSourceText) {
                    this.mImageButtonVoice.setVisibility(View.INVISIBLE);
                } else if (isSupportsVoice() && !this.mIsSoftKeyboardShown) {
                    this.mImageButtonVoice.setVisibility(View.VISIBLE);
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
        if (isSourceTextEmpty) {
            this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
            this.mImageButtonReadoutSource.setVisibility(View.INVISIBLE);
            this.mImageButtonTranslateSource.setVisibility(View.INVISIBLE);
            this.mImageButtonShowFullScreenSource.setEnabled(false);
            // An empty field is described as the template plus its language name. A field with
            // text gets an empty description.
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
                // In translator module mode the target translate button's visibility is not
                // touched here.
                if (!((DialogActivity) getActivity()).isTranslatorModuleMode()) {
                    this.mImageButtonTranslateTarget.setVisibility(View.VISIBLE);
                }
            }
            this.mImageButtonShowFullScreenTarget.setEnabled(true);
            this.mEditTextTargetText.setContentDescription("");
        }
        // With the floating keyboard, this overrides the delete-button visibility chosen above.
        // Only the field holding the input method can show its delete button, and only when it has
        // text.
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
        // HTML text uses its own right margin for both language buttons.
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
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Gravity 85 is BOTTOM|RIGHT (80|5)
        // and 53 is TOP|RIGHT (48|5). Landscape tablets keep the gravity from the layout.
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
        // Rebuilds the options menu so it reflects the state set above.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Views must be bound before updateUi and processIntent touch them. The intent is applied last
     * so its text and mode win.
     */
    protected void initViews(View v) {
        initResourceRefs(v);
        updateUi();
        processIntent(getActivity().getIntent());
    }

    /**
     * When a content provider item is given and its row exists, languages and source text come
     * from that row; otherwise from intent extras. The mode string may be null; every check on it
     * guards against that.
     */
    protected void processIntent(Intent intent) {
        this.mClientID = intent.getStringExtra("client_id");
        // A missing client id falls back to the fixed default.
        if (this.mClientID == null) {
            this.mClientID = "CLIENT_ID_PLACEHOLDER";
        }
        this.mUseContentProvider = intent.getBooleanExtra("use_content_provider", false);
        Cursor cursor = null;
        if (this.mUseContentProvider) {
            this.mItemID = intent.getLongExtra("item_id", -1L);
            // A missing or non-positive item id returns here, before the text, HTML, mode, caller
            // and length-filter settings below are read. The fields set so far keep their earlier
            // values.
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
        // Languages and text from the intent are applied only when nothing has been translated yet
        // or a translation is in progress, so re-processing an intent doesn't overwrite a finished
        // result.
        if (!this.mIsAlreadyTranslated || this.mIsTranslating) {
            if (!isSupportedLanguageCode(sourceLanguage)) {
                // An unsupported two-letter code is mapped through getSamsungServerLanguageCode
                // and stored even if the mapped code is still unsupported. Null or any other
                // length becomes "unknown".
                if (sourceLanguage == null || sourceLanguage.length() != 2) {
                    sourceLanguage = "unknown";
                } else {
                    sourceLanguage = getSamsungServerLanguageCode(sourceLanguage);
                }
            }
            this.mSourceLanguage = sourceLanguage;
            SharedPreferences.Editor editor = this.mPreference.edit();
            editor.putString("key_module_last_source_language", this.mSourceLanguage);
            // commit() writes synchronously, so the stored language is current before this method
            // continues.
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
        if (!this.mIsAlreadyTranslated || this.mIsTranslating) {
            // Unlike the source, an unsupported target code never replaces the current target; the
            // existing target language stays.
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
        // The cursor is closed only after its last column was read.
        if (cursor != null) {
            cursor.close();
        }
        if (!this.mIsAlreadyTranslated || this.mIsTranslating) {
            // Blank or whitespace-only text clears the field. Otherwise the caret goes to the end.
            if (sourceText == null || sourceText.trim().isEmpty()) {
                this.mEditTextSourceText.setText("");
            } else {
                this.mEditTextSourceText.setText(sourceText);
                this.mEditTextSourceText.setSelection(sourceText.length());
            }
        }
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
            // Text zoom is a percentage: 113 renders text at 113% of normal size.
            this.mWebViewSourceText.getSettings().setTextZoom(113);
            this.mWebViewSourceText.setWebViewClient(this.mWebViewClient);
            this.mWebViewTargetText.getSettings().setBuiltInZoomControls(true);
            this.mWebViewTargetText.getSettings().setDisplayZoomControls(false);
            this.mWebViewTargetText.getSettings().setTextZoom(113);
            this.mWebViewTargetText.setWebViewClient(this.mWebViewClient);
            this.mWebViewSourceText.setVerticalScrollBarEnabled(true);
            this.mWebViewSourceText.setHorizontalScrollBarEnabled(true);
            // The HTML is taken from the source edit text, so this must run after the source text
            // was set above.
            this.mWebViewSourceText.loadDataWithBaseURL(null, this.mEditTextSourceText.getText().toString(), "text/html", "utf-8", null);
            this.mWebViewSourceText.setBackgroundColor(getResources().getColor(R.color.input_bg));
            // The source web view is drawn in software, matching the target in updateUi.
            this.mWebViewSourceText.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            this.mWebViewSourceText.setVisibility(View.VISIBLE);
            this.mWebViewTargetText.setVisibility(View.VISIBLE);
        } else {
            this.mWebViewSourceText.setVisibility(View.GONE);
            this.mWebViewTargetText.setVisibility(View.GONE);
        }
        this.mMode = intent.getStringExtra("mode");
        if (this.mMode != null && this.mMode.equals("viewer")) {
            this.mImageButtonVoice.setVisibility(View.INVISIBLE);
            this.mImageButtonDeleteSource.setVisibility(View.INVISIBLE);
            this.mImageButtonDeleteTarget.setVisibility(View.INVISIBLE);
            this.mImageButtonTranslateSource.setVisibility(View.INVISIBLE);
            this.mImageButtonTranslateTarget.setVisibility(View.INVISIBLE);
            // The value read here is not stored.
            intent.getBooleanExtra("editable_source_text", false);
            this.mEditTextSourceText.setHint("");
            this.mEditTextTargetText.setHint("");
            // Auto-translation is flagged only for non-blank text with no prior result and an
            // account present. Both edit texts are hidden meanwhile.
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
        this.mUseBoradCastReceiver = intent.getBooleanExtra("use_broadcast_receiver", false);
        this.mCaller = intent.getStringExtra("caller");
        this.mDoNotUseSelectResultDialog = intent.getBooleanExtra("do_not_use_select_result_dialog", false);
        this.mGetAlwaysSourceAndTargetText = intent.getBooleanExtra("get_always_source_and_target_text", false);
        // Defaults to engine type 1 when the extra is absent.
        this.mTranslationEngineType = intent.getIntExtra("translation_engine_type", 1);
        if (this.mIsHtmlSourceText) {
            this.mEditTextSourceText.setFilters(new InputFilter[0]);
        } else {
            int length = this.mEditTextSourceText.getText().length();
            // Text longer than 20000 characters from the caller gets a cap equal to its own length
            // (e.g. 25000), so it can't grow but can still be shortened. Shorter text gets the
            // fixed 20000 cap. HTML text gets no filter at all.
            if (length > 20000) {
                this.mEditTextSourceText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            } else {
                this.mEditTextSourceText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
            }
        }
    }

    /**
     * Null or blank text is ignored and any current speech is left running.
     */
    protected void doSpeak(String language, String text, int ttsType) {
        if (text != null && !text.trim().isEmpty()) {
            cancelSpeak();
            // stop() may not have taken effect yet. Message 4 then carries the same request and is
            // posted 50 ms later while audio focus is held.
            if (this.mTtsHelper.isSpeaking()) {
                Message message = this.mHandler.obtainMessage();
                message.what = 4;
                message.obj = new TtsItem(language, text, ttsType);
                this.mHandler.sendMessageDelayed(message, 50);
                this.mTtsHelper.requestHoldAudioFocus(true);
                return;
            } else if (this.mTtsHelper.isReady()) {
                // The type is recorded only when speech actually starts.
                this.mCurrentSpeakingTtsType = ttsType;
                this.mTtsHelper.speak(language, text, false);
                // The readout buttons stay unclickable from here on; message 1 is posted 250 ms
                // later.
                this.mImageButtonReadoutSource.setClickable(false);
                this.mImageButtonReadoutTarget.setClickable(false);
                this.mHandler.sendEmptyMessageDelayed(1, 250);
            } else {
                return;
            }
        }
    }

    protected void cancelSpeak() {
        if (this.mTtsHelper != null) {
            if (this.mTtsHelper.isSpeaking()) {
                this.mTtsHelper.stop();
            }
        }
    }

    protected void doVoiceInput(int voiceInputType) {
        // With no data connection, the toast depends on whether the device is a phone or has
        // mobile data, and on the China model. Voice input does not start.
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
                // Modes 2 and 3 are AudioManager.MODE_IN_CALL and MODE_IN_COMMUNICATION; voice
                // input is refused during either.
                if (am.getMode() == 2 || am.getMode() == 3) {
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
            // Either open dialog blocks a second launch. The flag set after startActivityForResult
            // keeps it blocked until it is cleared.
            if (!(this.mIsShowingVoiceInputDialog || this.mIsShowingLanguageDialog)) {
                SpeechKitWrapper.create(getActivity());
                SpeechKitWrapper.setCurrentLanguage(language);
                // The wrapper may report itself released after setting the language; it is created
                // again before the voice activity starts.
                if (SpeechKitWrapper.isReleased()) {
                    SpeechKitWrapper.create(getActivity());
                }
                // voiceInputType is also the request code: 100 selects the source language, any
                // other value the target.
                startActivityForResult(getVoiceIntent(language, this.mLanguageHelper.getLanguageNameByLanguageCode(language)), voiceInputType);
                this.mIsShowingVoiceInputDialog = true;
            }
        }
    }
}
