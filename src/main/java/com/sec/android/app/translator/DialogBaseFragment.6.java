package com.sec.android.app.translator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;
import com.sec.voiceservice.translatelib.Translate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DialogBaseFragment extends TranslatorBaseFragment
		implements View.OnClickListener, CustomRelativeLayout.Listener {

	protected boolean mDoNotDisplaySigninDialog;

	// 110: the text was entered on the source side
	private int mTranslatedDirection = 110;
	private String mTranslatedSourceLanguage = "";
	private String mTranslatedTargetLanguage = "";

	// for GUI
	protected ImageButton mImageButtonTranslateSource;
	protected ImageButton mImageButtonTranslateTarget;
	private ImageButton mImageButtonDeleteSource;
	private ImageButton mImageButtonDeleteTarget;
	protected ImageButton mImageButtonReadoutSource;
	protected ImageButton mImageButtonReadoutTarget;
	protected Button mButtonSourceLanguage;
	protected Button mButtonTargetLanguage;
	protected CustomEditText mEditTextSourceText;
	protected CustomEditText mEditTextTargetText;
	protected CustomSpeakButton mCustomSpeakButtonSource;
	protected CustomSpeakButton mCustomSpeakButtonTarget;
	protected ImageButton mImageButtonShowFullScreenSource;
	protected ImageButton mImageButtonShowFullScreenTarget;
	private CustomRelativeLayout mCustomRelativeLayout;

	protected DBHelper mDBHelper;
	protected DialogHandler mHandler;
	protected SharedPreferences mPreference;
	private boolean mIsHtmlSourceText;
	private LanguageHelper mLanguageHelper;

	class TranslateItem {
		public Translate translate;
		public int direction;
		public String sourceText;
		public String targetText;
		public String sourceLanguage;
		public String targetLanguage;
		public int errorCode;

		public TranslateItem(int direction, String sourceText,
				String sourceLanguage, String targetLanguage, Translate translate) {
			this.direction = direction;
			// Direction 110 puts the entered text in sourceText; any other direction puts it in
			// targetText and leaves sourceText null.
			if (direction == 110) {
				this.sourceText = sourceText;
			} else {
				this.targetText = sourceText;
			}
			this.sourceLanguage = sourceLanguage;
			this.targetLanguage = targetLanguage;
			this.translate = translate;
		}
	}

	protected void doTranslationSuccess(TranslateItem result) {

		mTranslatedDirection = result.direction;
		mTranslatedSourceLanguage = result.sourceLanguage;
		mTranslatedTargetLanguage = result.targetLanguage;

		// History is not recorded for HTML source text or when running only as a module. The
		// options menu is refreshed afterwards because it depends on the history.
		if (!mIsHtmlSourceText && !isRunningOnlyModuleModeAtDevice()) {
			ContentValues row = new ContentValues();
			// History rows always store the side the user typed as the source. For the reverse
			// direction the two sides are swapped, so typed target text lands in sourcetext.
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

		if (isHelpMode()) {
			setHelpDialogStep(8);
			if (mHelpDialogStep == 8)
			{
				showHelpGuideComplete();
				mHandler.sendEmptyMessageDelayed(7, 3000);
			}

			// Once the guide is complete, every control is locked so the finished example cannot
			// be changed before the delayed message arrives.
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
		// The call is skipped when the service is unavailable.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	protected void restartInputMethod(View view) {

		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.restartInput(view);
		}

	}

	protected void checkLanguageCombination() {
		String currentSourceLanguage = getSourceLanguage();
		String currentTargetLanguage = getTargetLanguage();
		// "unknown" (auto detect) has no fixed pair to check, so any target is accepted.
		if (currentSourceLanguage.equals("unknown")) return;

		LanguageHelper languageHelper = new LanguageHelper(getActivity());

		String[][] supportedLanguages = languageHelper.getSupportedLanguage();
		for (String[] languages : supportedLanguages) {
			if (languages[0].equals(currentSourceLanguage) && languages[1].equals(currentTargetLanguage)) {
				return;
			}
		}
		Toast.makeText(getActivity(), getString(R.string.error_message_set_output_language_again), Toast.LENGTH_LONG).show();

		// Falls back to the supported target whose display name sorts first. This relies on the
		// source appearing in at least one supported pair, so that contents is not empty.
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

	protected String getHighPriorityTargetLanguageCode(String languageCode) {
		String languages[] = getResources().getStringArray(R.array.languages);
		// Sorting by display name before mapping to codes makes "next" mean the next language
		// alphabetically by name. Auto detect is removed first so it is never chosen.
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

		// Returns the entry after languageCode, skipping the current source language by recursing.
		// A code that is not in the list gives index -1 and so the first language. languageCode
		// must not be the last entry.
		int index = languageArray.indexOf(languageCode);
		String returnValue;
		if (getSourceLanguage().equals(languageArray.get(index + 1))) {
			returnValue = getHighPriorityTargetLanguageCode(languageArray.get(index + 1));
		} else {
			returnValue = languageArray.get(index + 1);
		}
		return returnValue;
	}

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
			// When the source language is auto detect, the language found by the last successful
			// translation is sent instead.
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

	protected String getSamsungServerLanguageCode(String language_code) {
		String ret;

		// Maps short codes to region-tagged ones, e.g. "en" becomes "en-US". Unmapped codes are
		// returned unchanged.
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

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected boolean checkNetworkState(int doingJobName, int jobParam) {
		if (isFinished()) return false;

		if (!isWifiNetworkConnected()) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();

			Fragment prev = getFragmentManager().findFragmentByTag("NetworkErrorDialog");
			// Every dialog here shares the "NetworkErrorDialog" tag, so while any of them is
			// showing, a second call returns false without stacking another.
			if (prev != null) return false;

			TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
			// Without an activity these default to true, which applies the stricter mobile checks
			// rather than skipping them.
			boolean isPhoneType = true;
			boolean hasMobileDataFeature = true;
			if (activity != null) {
				isPhoneType = activity.isPhoneType();
				hasMobileDataFeature = activity.hasMobileDataFeature();
			}

			if (isPhoneType || hasMobileDataFeature) {
				int airplaneMode;
				// From JELLY_BEAN_MR1 on, airplane mode and data roaming are read from
				// Settings.Global instead of System or Secure.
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
					// Checks run in a fixed order (airplane mode, mobile data off, roaming off,
					// roaming charges, no connection, data charges) and each failure shows one
					// dialog and returns false, so the user sees only the first problem found.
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

				if (DeviceInfo.isKoreanModel()) {
					// On this model, mobile data being off is reported only when mobile info
					// exists and the device is not roaming; the roaming checks below handle the
					// roaming case.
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
				if (netInfo != null && netInfo.isRoaming()) {
					// A data roaming setting of 1 means roaming is allowed; anything else blocks
					// the job.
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

			if (!isDataNetworkConnected()) {
				NetworkErrorDialog.newInstance(4, doingJobName, jobParam)
						.show(ft, "NetworkErrorDialog");
				return false;
			}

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
			if (mPreference.getBoolean("key_show_connect_via_wlan_msg", true)) {
				ChargesWarningDialog chargesWarningDialog = ChargesWarningDialog.newInstance(2, doingJobName, jobParam);
				chargesWarningDialog.show(ft, DIALOG_TAG);

				return false;
			}
		}
		return true;
	}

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

	@SuppressLint("DefaultLocale")
	protected boolean isRunningOnlyModuleModeAtDevice() {
		boolean ret = false;
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			int length = versionName.length();
			// True when the version name ends in ".c" in any case, e.g. "2.0.C". The length check
			// needs at least one character before the suffix.
			if (length > 2 && versionName.substring(length - 2, length).toLowerCase().equals(".c")) {
				ret = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			ret = false;
		}
		return ret;
	}

	protected boolean isSupportedLanguageCode(String languageCode) {
		// "unknown" counts as supported; null and empty do not.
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

	protected boolean isSupportsVoice() {
		PackageManager pm = getActivity().getPackageManager();
		boolean isSVoiceInstalled = false;

		// Voice input needs both the engine library file and the package. Module mode always
		// reports no voice.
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

	protected boolean isWifiNetworkConnected() {
		boolean ret = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (networkInfo != null) {
			// Requires an actual connection, not just an available Wi-Fi interface.
			if (networkInfo.isConnected()) {
				ret = true;
			}
		}
		return ret;
	}

	protected void setDoNotDisplaySigninDialog(boolean visible) {
		mDoNotDisplaySigninDialog = visible;
	}

	protected void sendDelayedMsgForResetDoNotDisplaySigninPopupFlag() {
		// Removing first restarts the 700 ms delay on repeated calls instead of queuing several
		// messages.
		mHandler.removeMessages(8);
		mHandler.sendEmptyMessageDelayed(8, 700);
	}

	protected int getHelpDialogStep() {
		return mHelpDialogStep;
	}

	protected void setHelpDialogStep(int step) {
		mHelpDialogStep = step;
	}

	private TwHelpAnimatedDialog mHelpDialog;
	private boolean mIsHelpMode;
	private boolean mIsFinished;
	private int mHelpDialogStep = 0;

	protected void setHelpMode(boolean isHelpMode) {
		mIsHelpMode = isHelpMode;
	}

	protected void showHelpGuideStep(int guideStep) {
		if (isHelpMode() == false) return;

		int helpPointerHeight = getResources().getDimensionPixelSize(R.dimen.guide_help_dialog_tap_img_height);

		Rect r = new Rect();
		// Only steps 1, 3, 5 and 6 show a pointer; other steps do nothing here.
		if (guideStep == 1) {
			mButtonSourceLanguage.getGlobalVisibleRect(r);
			int languageButtonHeight = r.bottom - r.top;
			// Centers the pointer vertically on the button. For example, top 200, pointer 120 and
			// button 80 give 200 - 20 = 180.
			int topMargin = r.top - (helpPointerHeight - languageButtonHeight) / 2;
			showHelpGuide(mButtonSourceLanguage, topMargin, 0, getString(R.string.tap_to_change_input_language));
		} else if (guideStep == 3) {
			mButtonTargetLanguage.getGlobalVisibleRect(r);
			int languageButtonHeight = r.bottom - r.top;
			int topMargin = r.top - (helpPointerHeight - languageButtonHeight) / 2;
			showHelpGuide(mButtonTargetLanguage, topMargin, 0, getString(R.string.tap_to_change_output_language));
		} else if (guideStep == 5) {
			// Lets the user type into the source field during this step.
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
			// Centers the pointer horizontally on the button, measured from the right edge. For
			// example, width 1080, right 1000, pointer 120 and button 80 give 1080 - 1000 - 20 =
			// 60.
			int rightMargin = screenWidth - r.right - (helpPointerWidth - translateButtonWidgth) / 2;
			int topMargin = r.top - (helpPointerHeight - translateButtonHeight) / 2;
			showHelpGuideRight(mImageButtonTranslateSource, rightMargin, topMargin, 2, getString(R.string.tap_to_translate));
		}
	}

	protected void showHelpGuideRight(View target, int rightMargin, int topMargin, int frameMargin, String text) {
		if (isHelpMode() == false) return;

		// Only one help dialog is shown at a time. Cancelling any of them finishes the activity.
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
		// The dialog window spans the screen width and reaches down to the layout's bottom edge.
		int height = r.bottom;

		mImageButtonTranslateSource.getGlobalVisibleRect(r);
		int bottomSpace = height - r.bottom;
		int helpPointerHeight = getResources().getDimensionPixelSize(R.dimen.guide_help_dialog_tap_img_height);
		int translateButtonHeight = mImageButtonTranslateSource.getMeasuredHeight();
		float needSpace = (float) (helpPointerHeight - translateButtonHeight) / 2;

		// make room below the translate button for the help pointer
		if (needSpace > bottomSpace) {
			// For example, pointer 120 and button 80 give needSpace 20. With bottomSpace 5, the
			// height grows by 15.
			height += Math.ceil(needSpace - bottomSpace);
		}

		mHelpDialog.getWindow().setLayout(screenWidth, height);
		mHelpDialog.getWindow().setGravity(Gravity.TOP);
		mHelpDialog.show();

	}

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

}
