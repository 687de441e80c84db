package com.sec.android.app.translator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.android.touchwiz.widget.TwCheckBox;
import com.sec.voiceservice.translatelib.Translate;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DialogBaseFragment extends TranslatorBaseFragment implements View.OnClickListener, CustomRelativeLayout.Listener {

	// member variables

	protected DialogHandler mHandler;
	// language related variables
	protected String[] mArraySourceLanguage;
	protected String[] mArrayTargetLanguage;
	private LanguageHelper mLanguageHelper;
	// views
	protected LinearLayout mVoicePanel;
	protected Button mButtonSourceLanguage;

	protected ImageButton mImageButtonVoice;
	protected CustomEditText mEditTextSourceText;
	protected CustomEditText mEditTextTargetText;
	private ScrollView mScrollViewSource;
	private ScrollView mScrollViewTarget;
	protected WebView mWebViewSourceText;
	protected WebView mWebViewTargetText;
	protected CustomSpeakButton mCustomSpeakButtonSource;
	protected CustomSpeakButton mCustomSpeakButtonTarget;
	protected ImageButton mImageButtonReadoutSource;
	protected ImageButton mImageButtonReadoutTarget;

	// popup
	protected ListPopupWindow mPopupTarget;
	protected ListPopupWindow mPopupSource;
	private boolean mNeedToSignInSamsungAccount;

	// tts
	protected TextToSpeechHelper mTtsHelper;
	private int mCurrentSpeakingTtsType = 2000;

	private ProgressDialog mProgressDialog;

	private String mMode = "";
	protected boolean mDoNotDisplaySigninDialog;
	protected boolean mIsAlreadyTranslated;

	private boolean mIsAxT9InfoVisible;
	private boolean mIsAxT9InfoMovable;
	private boolean mIsHtmlSourceText;
	private boolean mIsNeedToTranslate;
	private boolean mIsTranslating;
	private int mTranslatedDirection = 110;
	private String mTranslatedSourceLanguage = "";
	private int mHelpDialogStep = 0;
	private TwHelpAnimatedDialog mHelpDialog;

	/**
	 * Carries one speech request through Message.obj until TTS is free.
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
	 * Any help dialog still showing is dismissed first so two are never stacked. Cancelling the
	 * completion dialog ends the screen.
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

		// View.setBackground exists only from API 16.
		if (Build.VERSION.SDK_INT >= 16) {
			mVoicePanel.setBackground(getResources().getDrawable(R.drawable.translator_btn_bg));
		}
	}

	/**
	 * Decides what a network or account change means. With neither network nor account, the
	 * network error dialog is shown. With network but no account, the sign-in dialog is shown
	 * unless it is suppressed, and the need to sign in is remembered. Once an account exists, a
	 * translation that was waiting is started.
	 */
	private void checkNeedToTranslate() {
		if (isDataNetworkConnected() || hasSamsungAccount()) {
			if (!hasSamsungAccount() && !mDoNotDisplaySigninDialog) {
				// The tag lookup keeps a second copy of the dialog from being stacked on top of
				// the first.
				Fragment prev = getFragmentManager().findFragmentByTag("SignInDialog");
				if (prev == null) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					SignInDialog.newInstance().show(ft, "SignInDialog");
				}
				mNeedToSignInSamsungAccount = true;
			} else {
				if (mNeedToSignInSamsungAccount) {
					// After sign-in, translation is re-armed only in module mode, only for
					// non-blank source text, and only if it has not already run.
					if (((DialogActivity) getActivity()).isTranslatorModuleMode()
							&& !mEditTextSourceText.getText().toString().trim().isEmpty() && !mIsAlreadyTranslated) {
						mIsNeedToTranslate = true;
					}

					mNeedToSignInSamsungAccount = false;
				}

				if (mIsNeedToTranslate) {
					if (checkNetworkState(121, mTranslatedDirection)) {
						if (mIsHtmlSourceText) {
							doTranslate(mTranslatedDirection);
						} else {
							// The edit texts are shown and the translation is posted with the same
							// 250 ms delay. The direction travels in arg1.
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
					// The pending flag is cleared even when the network check fails, so a failed
					// check does not retry on the next state change.
					mIsNeedToTranslate = false;
				} else if (mIsTranslating) {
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

	private void enableReadoutButtons() {
		// Acts only while at least one readout button is disabled. The icons reflect which side is
		// speaking: type 2001 lights the source button, and type 2002 lights the target button.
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

			// Source readout needs a known language, either one detected by the last translation
			// or an explicit source other than auto-detect ("unknown").
			if ((mTranslatedSourceLanguage != null && !mTranslatedSourceLanguage.equals("unknown") && !mTranslatedSourceLanguage
					.isEmpty()) || !getSourceLanguage().equals("unknown")) {
				mImageButtonReadoutSource.setClickable(true);
			}
			// The target readout is always re-enabled.
			mImageButtonReadoutTarget.setClickable(true);
		}
	}

	private void enableVoiceButtons() {
		if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
			// In module mode the voice button works only in "input" mode with an explicit source
			// language, since auto-detect gives no recognition language.
			if (mMode != null && mMode.equals("input") && !getSourceLanguage().equals("unknown")) {
				mImageButtonVoice.setClickable(true);
			}
		} else {
			mCustomSpeakButtonSource.getButton().setClickable(true);
			mCustomSpeakButtonTarget.getButton().setClickable(true);
		}
	}

	private void enableUsingEditTexts() {
		if (!mIsHtmlSourceText) {
			mEditTextSourceText.setVisibility(View.VISIBLE);
			mEditTextTargetText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns null for any language code not listed below, so callers must handle null.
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

	private Intent getVoiceIntent(String languageCode, String LanguageName) {
		Intent intent = new Intent(getActivity(), VoiceInputActivity.class);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode);
		return intent;
	}

	/**
	 * Every message type the handler knows must be listed here, or a delayed step can still run
	 * after teardown. Any new MSG_ constant has to be added.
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
			// The sizes assume R.array.languages holds the auto-detect label exactly once. For
			// example, 12 entries give 12 source items in module mode (auto-detect first) and 11
			// otherwise.
			mArraySourceLanguage = new String[languages.length];
			languageArray.toArray(mArraySourceLanguage);
		} else {
			mArraySourceLanguage = new String[languages.length - 1];
			languageArray.toArray(mArraySourceLanguage);
		}

		String[][] supportedLanguages = languageHelper.getSupportedLanguage();
		ArrayList<String> targetLanguagesArray = new ArrayList<String>();
		String sourceLanguageCode = getSourceLanguage();

		// With auto-detect as the source, every language except auto-detect is a target. Otherwise
		// only pairs whose first code equals the source code count, named by their second code.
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

		// Pairs come in the helper's order, so the names are re-sorted to match the sorted source
		// list.
		Arrays.sort(mArrayTargetLanguage);
	}

	protected void populateSourceSpinners() {
		String selectedLanguageName = mLanguageHelper.getLanguageNameByLanguageCode(getSourceLanguage());
		List<String> mListSourceLanguage = Arrays.asList(mArraySourceLanguage);
		// indexOf gives -1 when the current language name is not in the list, and that -1 is
		// passed on as the selection.
		int selectedItemPosition = mListSourceLanguage.indexOf(selectedLanguageName);
		CustomSpinnerAdapter<String> mAdapterSourceLanguage = new CustomSpinnerAdapter<String>(getActivity(),
				R.layout.spinner_dropdown_item, mArraySourceLanguage, selectedItemPosition);

		mPopupSource.setAdapter(mAdapterSourceLanguage);
		mPopupSource.setSelection(selectedItemPosition);
	}

	protected void populateTargetSpinners() {
		String selectedLanguageName = mLanguageHelper.getLanguageNameByLanguageCode(getTargetLanguage());
		List<String> mListTargetLanguage = Arrays.asList(mArrayTargetLanguage);
		int selectedItemPosition = mListTargetLanguage.indexOf(selectedLanguageName);
		CustomSpinnerAdapter<String> mAdapterTargetLanguage = new CustomSpinnerAdapter<String>(getActivity(),
				R.layout.spinner_dropdown_item, mArrayTargetLanguage, selectedItemPosition);

		// The target list is only highlighted through the adapter, and no selection is set on the
		// popup.
		mPopupTarget.setAdapter(mAdapterTargetLanguage);
	}

	public void dismissHelpDialog() {
		if (mHelpDialog != null) {
			mHelpDialog.dismiss();
		}
	}

	public LanguageHelper getLanguageHelper() {
		return mLanguageHelper;
	}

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

	// Receives the AxT9 keypad window state and hides its info window shortly after
	private class AxT9InfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ResponseAxT9Info")) {
				DialogBaseFragment.this.mIsAxT9InfoVisible = intent.getBooleanExtra("AxT9IME.isVisibleWindow", false);
				DialogBaseFragment.this.mIsAxT9InfoMovable = intent.getBooleanExtra("AxT9IME.isMovableKeypad", false);
				// The info window is hidden 500 ms after the keypad state arrives.
				DialogBaseFragment.this.mHandler.sendEmptyMessageDelayed(DialogHandler.MSG_HIDE_AXT9_INFO_WINDOW, 500);
			}
		}
	}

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
			DialogBaseFragment target = mTarget.get();
			// The handler holds the fragment only weakly, so a delayed message that arrives after
			// the fragment is collected or finished is dropped instead of touching its views.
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

			// Speech requests are serialised here: while something is still speaking, the same
			// item is re-posted every 50 ms. A new Message is needed because the one being handled
			// is recycled after handleMessage returns.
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

			case MSG_FINISH_CANCELLING_LOADING: {
				// Waits for the cancel to finish by polling every 50 ms for at most 200 tries,
				// about 10 s (200 × 50 ms). After that the progress dialog is dismissed even if
				// canceling is still reported.
				if (target.mTranslate != null && target.mTranslate.isCanceling() && target.mCancellingTryDismissCount < 200) {
					Log.w("Translator", "Translate isCanceling = true.");
					target.mHandler.sendEmptyMessageDelayed(DialogHandler.MSG_FINISH_CANCELLING_LOADING, 50);
					target.mCancellingTryDismissCount++;
				} else {
					target.dismissCancellingProgressDialog();
				}
				break;
			}

			case MSG_SHOW_HELP: {
				// A height of zero means the layout has not been measured yet, and help steps need
				// real positions, so this retries every 250 ms until it has.
				if (target.mButtonSourceLanguage.getMeasuredHeight() <= 0) {
					target.mHandler.sendEmptyMessageDelayed(DialogBaseFragment.DialogHandler.MSG_SHOW_HELP, 250);
				} else {
					if (target.isHelpMode() && target.hasSamsungAccount()) {
						// Step rules: 0 starts the guide at step 1. Step 7 waits while the
						// progress dialog is showing and then drops back to step 6. Step 6 waits
						// until the source text is not blank.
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

						// No help step is drawn while the network error dialog is on screen.
						Fragment f = target.getFragmentManager().findFragmentByTag("NetworkErrorDialog");
						if (f == null) {
							target.showHelpGuideStep(target.mHelpDialogStep);
						}
					}
				}
				break;
			}

			case MSG_FINISH: {
				// Finishes only while the fragment is still attached and not being removed.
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

			case MSG_HIDE_AXT9_INFO_WINDOW: {
				target.onSoftKeyboardShown(false);
				break;
			}

			case MSG_NETWORKSTATE_CHANGED: {
				target.checkNeedToTranslate();
				break;
			}

			default:
				break;
			}
		}

	}

	private Translate mTranslate = null;

	private int mCancellingTryDismissCount;

	public static class ChargesWarningDialog extends DialogFragment {
		private static final String KEY_DIALOG_TYPE = "type";
		private static final String KEY_DIALOG_JOB_NAME = "job";
		private static final String KEY_DIALOG_JOB_PARAM = "param";
        public final static int TYPE_DATA_NETWORK = 0;
        public final static int TYPE_DATA_ROAMING = 1;
        public final static int TYPE_DATA_NETWORK_WLAN = 2;
		TwCheckBox mCheckBoxDoNotShowAgain;

		/**
		 * Values are stored in the arguments Bundle so they survive the dialog being recreated.
		 */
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

			// The WLAN title is used only on Chinese models. Other models keep the mobile network
			// title for every type.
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

				// Outside Chinese models no message is set for WLAN, and the layout's own text
				// stays.
				case TYPE_DATA_NETWORK_WLAN:
					if (DeviceInfo.isChineseModel()) {
						message.setText(R.string.connect_via_wlan_msg_china);
					}
					break;
			}


			mCheckBoxDoNotShowAgain = (TwCheckBox) view.findViewById(R.id.check_box_charges_warning_do_not_show_again);
			mCheckBoxDoNotShowAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the check box toggles itself
				}
			});

			builder.setView(view);

			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (Build.VERSION.SDK_INT >= 11) {
						getActivity().finish();
					}
				}
			});

			builder.setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// continue the translation that was waiting for the connection
					Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
					// Job 121 is the one checkNetworkState(121, direction) uses for translation,
					// so jobParam is the translation direction to resume. Other jobs do nothing
					// here.
					if (f instanceof DialogBaseFragment && jobName == 121) {
						((DialogBaseFragment) f).doTranslate(jobParam);
					}
				}
			});

			return builder.create();
		}

		@Override
		public void onResume() {
			super.onResume();

			// The label is set on every resume, not only when the dialog is built.
			mCheckBoxDoNotShowAgain.setText(R.string.do_not_show_again);
		}

		@Override
		public void onDestroy() {
			Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
			if (f != null) {
				if (f instanceof DialogBaseFragment) {
					DialogBaseFragment fragment = (DialogBaseFragment) f;
					if (fragment.isHelpMode()) {
						fragment.mHandler.removeMessages(DialogBaseFragment.DialogHandler.MSG_SHOW_HELP);
						// Removing first and then posting keeps only one pending help message, so
						// the guide resumes 400 ms after this dialog goes away.
						fragment.mHandler.sendEmptyMessageDelayed(DialogBaseFragment.DialogHandler.MSG_SHOW_HELP,
								400);
					}
				}
			}

			super.onDestroy();
		}
	}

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

			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Start samsung account
						Intent it = new Intent();

						ComponentName com = new ComponentName("com.osp.app.signin", "com.osp.app.signin.SamsungAccount");
						it.setComponent(com);
						startActivity(it);
					} catch (Exception e) {
						if (Build.VERSION.SDK_INT >= 11) {
							getActivity().finish();
						}
					}
				}
			});

			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (Build.VERSION.SDK_INT >= 11) {
						getActivity().finish();
					}
				}
			});

			return builder.create();
		}

		/**
		 * Back or an outside touch ends the whole activity, not just the dialog.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);

			Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

}
