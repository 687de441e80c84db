package com.sec.android.app.translator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.Toast;
import java.util.ArrayList;

/**
 * Fragment holding the source and target text panels. It dispatches their button clicks, gates
 * input during the help guide, and relays out the buttons on configuration changes.
 */
public class DialogBaseFragment extends TranslatorBaseFragment
        implements View.OnClickListener,CustomRelativeLayout.Listener {

    protected Button mButtonSourceLanguage = null;
    protected Button mButtonTargetLanguage = null;
    protected CustomEditText mEditTextSourceText;
    protected CustomEditText mEditTextTargetText;
    protected ImageButton mImageButtonReadoutSource = null;
    protected ImageButton mImageButtonReadoutTarget = null;
    protected ImageButton mImageButtonTranslateSource = null;
    protected ImageButton mImageButtonTranslateTarget = null;
    private ImageButton mImageButtonDeleteSource = null;
    private ImageButton mImageButtonDeleteTarget = null;
    protected ImageButton mImageButtonVoice = null;
    private CustomRelativeLayout mCustomRelativeLayout = null;
    protected ListPopupWindow mPopupSource;
    protected ListPopupWindow mPopupTarget;
    
    protected DBHelper mDBHelper = null;
    protected DialogHandler mHandler;
    protected TextToSpeechHelper mTtsHelper;
    protected AsyncTask<TranslateItem, Void, TranslateItem> mTranslateTask;
    private String mMode = "";    //for mode checking when 'onPrepareOptionsMenu' is called.
    protected boolean mUseContentProvider;
    protected boolean mUseBoradCastReceiver = false;
    protected boolean mIsSentBoradCastIntent = false;
    /**
     * The id of the content provider row for this request, appended to the provider URI in
     * finish(). The default is -1.
     */
    protected long mItemID = -1;
    protected String mCaller = null;

    /**
     * 2001 means the source panel is speaking and 2002 the target panel. The initial 2000 matches
     * neither.
     */
    private int mCurrentSpeakingTtsType = 2000;
    /**
     * 110 is the direction sent from the source translate button and 111 from the target one.
     */
    private int mTranslatedDirection = 110;
    private String mTranslatedSourceLanguage = "";
    private String mTranslatedTargetLanguage = "";
    private boolean mIsHardKeyboardOpen = false;
    private boolean mIsHtmlSourceText = false;
    protected boolean mIsAlreadyTranslated = false;
    private boolean mIsTranslating = false;
    private boolean mIsFinished;
    protected boolean mIsSoftKeyboardShown;
    protected boolean mIsFloatingKeyboardShown;
    private boolean mIsShowingLanguageDialog;
    private boolean mIsShowingVoiceInputDialog;
    private boolean mNeedToSignInSamsungAccount;

    private TwHelpAnimatedDialog mHelpDialog;
    /**
     * Help steps run from 1 to 7. Only steps 1, 3, 5 and 6 restrict which view may be tapped.
     */
    private int mHelpDialogStep = 0;
    boolean isLayoutTablet;

    private AxT9InfoReceiver mAxT9InfoReceiver = null;
    
    /**
     * In translator module mode with broadcasting enabled, closing sends TRANSLATE_RESULT with
     * result_code 0 and the caller. It then releases audio focus, the keyboard and the receiver
     * before finishing the activity.
     */
    public void finish() {
        if ( ((DialogActivity)getActivity()).isTranslatorModuleMode() && mUseBoradCastReceiver && !mIsSentBoradCastIntent) {
            Intent intent = new Intent();
            intent.setAction("com.sec.android.app.translator.TRANSLATE_RESULT");
            intent.putExtra("result_code", 0);
            intent.putExtra("caller", mCaller);
            if (mUseContentProvider) {
                try {
                    // The provider row for mItemID is deleted before the broadcast. A failure is
                    // only printed, so the broadcast with item_id is still sent.
                    getActivity().getContentResolver().delete(Uri.parse("content://com.sec.android.app.translator.provider/data/" + String.valueOf(mItemID)), null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("item_id", mItemID);
            }
            getActivity().sendBroadcast(intent);
            // Set once the result broadcast is sent, so a second call to finish() cannot broadcast
            // a second result for the same request.
            mIsSentBoradCastIntent = true;
        }
        removeAllHandlerMessages();
        if (mTtsHelper != null) {
            mTtsHelper.requestHoldAudioFocus(false);
        }
        if (mIsSoftKeyboardShown || mIsFloatingKeyboardShown) {
            hideInputMethod(mEditTextSourceText);
            hideInputMethod(mEditTextTargetText);
        }
        // Cleared after unregistering so a repeated finish() does not unregister the same receiver
        // twice, which would throw IllegalArgumentException.
        if (mAxT9InfoReceiver != null) {
            getActivity().unregisterReceiver(mAxT9InfoReceiver);
            mAxT9InfoReceiver = null;
        }
        // Read by the delayed layout runnable in onConfigurationChanged, so a layout change queued
        // before finishing is skipped.
        mIsFinished = true;
        getActivity().finish();
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Steps not listed here (2, 4 and 7) accept any view. A rejected tap shows a toast and
        // performs no action.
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
        switch (viewId) {
            case R.id.button_source_language:
                // Phones pick a language through a LanguageDialog, where 0 means source and 1
                // means target. Tablets use an anchored popup list instead.
                if (!isLayoutTablet) {
                    // No new language dialog opens while a voice input or language dialog is
                    // already up.
                    if (!mIsShowingVoiceInputDialog && !mIsShowingLanguageDialog) {
                        LanguageDialog languageDialog = LanguageDialog.newInstance(0, mIsAlreadyTranslated);
                        languageDialog.show(getFragmentManager(), "LanguageDialog");
                        setShowingLanguageDialogState(true);
                    }
                } else if (!isHelpMode()) {
                    // Only one language popup is shown at a time.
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
            case R.id.image_button_show_fullscreen_source:
                openFullScreenPanel(true);
                // The button is left unclickable after the panel opens, and nothing in this method
                // re-enables it.
                v.setClickable(false);
                break;
            case R.id.image_button_delete_source:
                mEditTextSourceText.setText("");
                // Speech stops only if it is reading the panel that was just cleared.
                if (mCurrentSpeakingTtsType == 2001) {
                    cancelSpeak();
                }
                break;
            case R.id.image_button_voice:
                if (checkNetworkState(120, 100)) {
                    doVoiceInput(100);
                }
                break;
            case R.id.image_button_readout_source:
                // Text that is empty after trimming does nothing.
                String sourceText = mEditTextSourceText.getText().toString().trim();
                if (!sourceText.isEmpty()) {
                    String sourceLanguage = getSourceLanguage();
                    // A source language of "unknown" is replaced by the source language stored
                    // from the last translation, when one exists.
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
            case R.id.image_button_translate_source:
                // Tapping translate during help step 6 finishes the guide at step 7. The menu is
                // refreshed because the help state affects it.
                if (isHelpMode() && mHelpDialog != null && mHelpDialog.isShowing() && mHelpDialogStep == 6) {
                    mHelpDialog.dismiss();
                    setHelpDialogStep(7);
                    getActivity().invalidateOptionsMenu();
                }
                // The keyboard is hidden before the network check, so it goes away even when no
                // translation starts.
                hideInputMethod(mEditTextSourceText);
                if (checkNetworkState(121, 110)) {
                    doTranslate(110);
                }
                break;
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
                    // Unlike the source popup, the target popup rebuilds the language array before
                    // populating.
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
            case R.id.image_button_readout_target:
                String targetText = mEditTextTargetText.getText().toString().trim();
                if (!targetText.isEmpty()) {
                    String targetLanguage = getTargetLanguage();
                    // The target side has no "unknown" fallback, and its language is passed to
                    // doSpeak as is.
                    if (mCurrentSpeakingTtsType == 2002 && mTtsHelper.isSpeaking()) {
                        cancelSpeak();
                    } else {
                        doSpeak(targetLanguage, targetText, 2002);
                    }
                }
                break;
            case R.id.image_button_translate_target:
                hideInputMethod(mEditTextTargetText);
                if (checkNetworkState(121, 111)) {
                    doTranslate(111);
                }
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 100 and 101 mean voice input into the source and target panel. The dialog
        // flag is cleared for any result code so the language buttons respond again.
        if (requestCode == 100 || requestCode == 101) {
            mIsShowingVoiceInputDialog = false;
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> resultText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (requestCode == 100) {
                    // The first recognition result fills the panel with the cursor at its end, and
                    // a translation in that panel's direction follows.
                    mEditTextSourceText.setText(resultText.get(0));
                    mEditTextSourceText.setSelection(resultText.get(0).length());
                    if (checkNetworkState(121, 110)) {
                        doTranslate(110);
                    }
                } else {
                    mEditTextTargetText.setText(resultText.get(0));
                    mEditTextTargetText.setSelection(resultText.get(0).length());
                    if (checkNetworkState(121, 111)) {
                        doTranslate(111);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("already_translated", mIsAlreadyTranslated);
        // The key is spelled "tanslated_direction", and anything reading this bundle must use the
        // same spelling.
        outState.putInt("tanslated_direction", mTranslatedDirection);
        outState.putString("translated_source_language", mTranslatedSourceLanguage);
        outState.putString("translated_target_language", mTranslatedTargetLanguage);
        // A task that is still running is recorded as translating when the state is saved.
        if (mTranslateTask != null && mTranslateTask.getStatus() == AsyncTask.Status.RUNNING) {
            mIsTranslating = true;
        }
        outState.putBoolean("translating", mIsTranslating);
        outState.putBoolean("need_to_sign_in_samsung_account", mNeedToSignInSamsungAccount);
        outState.putBoolean("help_mode", isHelpMode());
        outState.putInt("help_step", mHelpDialogStep);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // A hardware QWERTY keyboard that is open is handled like a shown soft keyboard. The
        // callback fires only on a change, not on every configuration change.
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
        
        mCustomRelativeLayout.setTopPositionByScreen(-1);
        
        Resources resource = getResources();
        // Margins are read again from resources on each change because dimension values can differ
        // per configuration. HTML source text uses its own right margin.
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
        // Portrait puts the button at bottom-right and landscape phones put it at top-right.
        // Landscape tablets keep whatever gravity the button already had.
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
        
        // In landscape with a text selection, the panel relayout waits 600 ms. mIsFinished is
        // checked because the activity may finish before the runnable runs.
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
        
        if (isHelpMode() && !mIsShowingLanguageDialog && hasSamsungAccount()) {
            if (mHelpDialog != null && mHelpDialog.isShowing()) {
                mHelpDialog.dismiss();
            }
            // Any pending message 6 is removed first, so rapid configuration changes leave only
            // one guide refresh queued, 600 ms after the last change.
            mHandler.removeMessages(6);
            mHandler.sendEmptyMessageDelayed(6, 600);
        }

        // Popups do not survive a rotation. The help step is rolled back to the step that opens
        // that popup, 1 for source or 3 for target.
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

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuOk = menu.findItem(R.id.menu_ok_at_dialog);
        MenuItem menuCancel = menu.findItem(R.id.menu_cancel_at_dialog);
        MenuItem menuFavorites = menu.findItem(R.id.menu_favorites_at_dialog);
        MenuItem menuShare = menu.findItem(R.id.menu_share_at_dialog);
        MenuItem menuTtsSpeechRate = menu.findItem(R.id.menu_tts_speech_rate_at_dialog);
        // Only "viewer" and "input" change the OK, cancel, favorites and share items. Any other
        // mode leaves them as they are.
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
            
            if (!mEditTextSourceText.getText().toString().trim().isEmpty() && !mEditTextTargetText.getText().toString().trim().isEmpty()) {
                menuShare.setEnabled(true);
                menuFavorites.setEnabled(true);
                
                ContentValues cv = new ContentValues();
                String sourceLanguage = getSourceLanguage();
                if (sourceLanguage.equals("unknown") && mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.isEmpty()) {
                    sourceLanguage = mTranslatedSourceLanguage;
                }
                // The favorites icon and title change only when the source language is known. They
                // reflect whether this exact pair of languages and texts is already starred.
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
            // OK is enabled only once the target text is non-blank.
            if (!mEditTextTargetText.getText().toString().trim().isEmpty()) {
                menuOk.setEnabled(true);
            } else {
                menuOk.setEnabled(false);
            }
        } 

        // Speech rate is hidden in module mode for HTML source. Otherwise it is disabled only
        // while speaking with the wake lock enabled.
        if (((DialogActivity) getActivity()).isTranslatorModuleMode() && mIsHtmlSourceText) { 
            menuTtsSpeechRate.setVisible(false);          
        } else  { 
            menuTtsSpeechRate.setVisible(true);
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_dialog, menu);
        // The home-as-up arrow is turned off whenever this menu is created.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
    }
}
