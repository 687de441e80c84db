package com.sec.android.app.translator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Toast;
import com.sec.voiceservice.translatelib.Translate;
import java.util.Locale;

public class DialogBaseFragment extends TranslatorBaseFragment implements
		View.OnClickListener, CustomRelativeLayout.Listener {

	protected static final String ACTION_INTENT = "com.sec.android.app.translator.TRANSLATE_RESULT";
	protected final static int RESPONSE_FOR_SOURCE_TEXT = 110;
	protected static final String TAG = "Translator";
	protected static final int HELP_DIALOG_MIC_ICON = 5;
	protected static final int HELP_DIALOG_SWAP_LANGUAGE = 6;
	protected static final int HELP_DIALOG_TIME_OUT = 9;

	protected String mCaller;
	private String mMode = "";
	protected boolean mUseContentProvider = false;
	protected long mItemID = -1L;
	protected boolean mIsAlreadyTranslated = false;

	protected SharedPreferences mPreference;
	private String mTranslatedSourceLanguage = "";
	protected String mSourceLanguage = null;
	protected String mTargetLanguage = null;
	protected CustomEditText mEditTextSourceText;
	protected CustomEditText mEditTextTargetText;
	protected Button mButtonSourceLanguage;
	protected Button mButtonTargetLanguage;
	protected ListPopupWindow mPopupSource;
	protected ListPopupWindow mPopupTarget;
	protected ImageButton mImageButtonVoice;
	private ImageButton mImageButtonDeleteSource;
	private ImageButton mImageButtonDeleteTarget;
	protected CustomSpeakButton mCustomSpeakButtonSource;
	protected CustomSpeakButton mCustomSpeakButtonTarget;
	private FrameLayout mSourceTextPanel;
	private FrameLayout mTargetTextPanel;
	protected LinearLayout mVoicePanel;
	private boolean mIsHtmlSourceText = false;
	protected boolean mIsSoftKeyboardShown = false;
	private boolean mIsHardKeyboardOpen = false;
	protected boolean mIsFloatingKeyboardShown = false;
	protected DBHelper mDBHelper;
	protected boolean mIsSentBoradCastIntent = false;
	protected boolean mUseBoradCastReceiver = false;
	protected AsyncTask<TranslateItem, Void, TranslateItem> mTranslateTask;
	private boolean mGetAlwaysSourceAndTargetText = false;
	private boolean mDoNotUseSelectResultDialog = false;
	private boolean mIsAxT9InfoVisible = false;
	protected DialogHandler mHandler;
	private TwHelpAnimatedDialog mHelpDialog;
	private int mHelpDialogStep = 0;
	private Translate mTranslate = null;

	class TranslateItem {
		public TranslateItem(int direction, String source, String sourceLang,
				String targetLang, Translate translate) {
			this.direction = direction;
			// Only one of sourceText and targetText is set, depending on direction. The other
			// stays null.
			if (direction == RESPONSE_FOR_SOURCE_TEXT) {
				this.sourceText = source;
			} else {
				this.targetText = source;
			}
			this.sourceLanguage = sourceLang;
			this.targetLanguage = targetLang;
			this.translate = translate;
		}

		public int direction;
		public String sourceLanguage;
		public String targetLanguage;
		public String sourceText;
		public String targetText;
		public Translate translate;
		public int errorCode;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();

		switch (menuId) {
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

		case R.id.menu_cancel_at_dialog:
			// Callers that listen by broadcast get the cancel as an intent. Other callers get it
			// as the activity result.
			if (mUseBoradCastReceiver) {
				Intent intent = new Intent();
				intent.setAction(ACTION_INTENT);
				intent.putExtra("result_code", Activity.RESULT_CANCELED);
				intent.putExtra("caller", mCaller);
				if (mUseContentProvider) {
					// The provider row for this item is deleted before the cancel broadcast. A
					// failed delete is only logged, so the broadcast still goes out and still
					// carries item_id.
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

		case R.id.menu_ok_at_dialog:
			// HTML source, or the flag that turns off the chooser, sends the result directly. The
			// first argument follows mGetAlwaysSourceAndTargetText.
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

		case R.id.menu_favorites_at_dialog:
			ContentValues values = new ContentValues();
			String sourceLang = getSourceLanguage();
			// With auto-detect the stored source language would be "unknown". Use the language
			// detected by the last translation when one is known.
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
			// The favorite button toggles. Content already starred is removed, otherwise it is
			// added unless the table is full.
			if (mDBHelper.isExistedAtStarredTable(values)) {
				long key_id = mDBHelper.getStarredKeyIdByContent(values);
				// Only a positive key is deleted. It is narrowed to int for the delete call.
				if (key_id > 0) {
					long result = mDBHelper.deleteStarredRow((int) key_id);
					if (result > 0) {
						// Success is toasted only when accessibility is on. Failures below always
						// toast.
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

				// Rebuild the options menu so it reflects the new favorite state.
				getActivity().invalidateOptionsMenu();
			} else {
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
					long result = mDBHelper.insertStarredTable(values);
					if (result > 0) {
						if (accessibilityManager.isEnabled()) {
							Toast.makeText(getActivity(),
									getString(R.string.added_to_favorites),
									Toast.LENGTH_SHORT).show();
						}
						getActivity().invalidateOptionsMenu();
					} else {
						// Negative insert results: -1002 shows "already registered", -1001 and
						// -1000 show a generic failure, and any other value is silent.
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

		case R.id.menu_share_at_dialog:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// Shared text is the source, a blank line, then the target. For example, "Hello" and
			// "Hola" with a "\n" separator give "Hello\n\nHola".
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

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSoftKeyboardShown(boolean isShowing) {
	    // Any keyboard change cancels the pending help timeout. This runs before the early return,
	    // so it also happens when the panels are not set up.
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

		// The keyboard flags are set only while the AxT9 info is visible or a hard keyboard is
		// open. A hidden soft keyboard then counts as a floating one. In every other case both
		// flags are cleared, whatever isShowing says.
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

		// With no keyboard up, both text panels are shown again and the drawer is unlocked, except
		// in help mode.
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

			// At the swap-language help step the dialog is dismissed and the step is posted again
			// after 400 ms.
			if (isHelpMode() && mHelpDialog != null && mHelpDialog.isShowing()
					&& mHelpDialogStep == HELP_DIALOG_SWAP_LANGUAGE) {
				if (mHelpDialog != null && mHelpDialog.isShowing()) {
					mHelpDialog.dismiss();
				}

				mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
				mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 400);
			}

			// If the source is still empty, help falls back to the mic-icon step, posted after 50
			// ms.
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
			// While a keyboard is up the drawer stays locked closed.
			if (isDrawerMenuLayout() && activity != null
					&& activity instanceof MainActivity) {
				DrawerLayout layout = ((MainActivity) activity).getDrawerLayout();
				if (layout != null) {
					layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}
			}

			// The panel of the field not being edited is hidden only for the soft keyboard. A
			// floating keyboard leaves both panels visible.
			if (mEditTextSourceText.isInputMethodTarget()) {
				if (isHelpMode() && mHelpDialog != null
						&& mHelpDialog.isShowing()
						&& mHelpDialogStep == HELP_DIALOG_MIC_ICON) {
					// Focusing the source field during the mic-icon help step moves the guide on
					// to swap-language.
					setHelpDialogStep(HELP_DIALOG_SWAP_LANGUAGE);
					mHelpDialog.dismiss();
				}

				if (!mEditTextSourceText.getText().toString().trim().isEmpty()) {
					mImageButtonDeleteSource.setVisibility(View.VISIBLE);
					// In landscape the mic button gives way to the delete button once the source
					// has text.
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

	public void doTranslate(int direction) {
		// With no network, the message depends on whether the device is a phone or has mobile
		// data. No task is started.
		if (isDataNetworkConnected() == false) {
			TranslatorBaseActivity activity = (TranslatorBaseActivity) getActivity();
			if (activity != null) {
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

			// Empty input translates nothing. In help mode the guide goes back to the mic-icon
			// step.
			if (source.isEmpty()) {
				if (isHelpMode()) {
					setHelpDialogStep(HELP_DIALOG_MIC_ICON);
					mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
					mHandler.sendEmptyMessageDelayed(HELP_DIALOG_SWAP_LANGUAGE, 50);
				}
			} else {
				// The text was already trimmed when it was read, so a change in length here means
				// the field content differs from what is sent and is written back.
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

				if (isHelpMode()) {
					mHandler.removeMessages(HELP_DIALOG_SWAP_LANGUAGE);
					if (mHelpDialog != null && mHelpDialog.isShowing()) {
						mHelpDialog.dismiss();
					}
				}

				// The task takes the languages and Translate instance as they are now. Changing a
				// language later does not affect a running translation.
				mTranslateTask = new TranslateTask().execute(new TranslateItem(
						direction, source, getSourceLanguage(), getTargetLanguage(), mTranslate));
				mIsAlreadyTranslated = false;
				cancelSpeak();
			}
		}
	}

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
	 * Maps the listed language codes to IME language names, for example "en-US" to "en_US" and
	 * "de-DE" to "de". Any other code returns null. A null code throws.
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
	 * Read lazily from preferences on first use. When nothing is stored, "unknown" is saved
	 * through setSourceLanguage, which also updates the IME, the UI and the combination check.
	 */
	public String getSourceLanguage() {
		if (mSourceLanguage == null) {
			String language = mPreference.getString(
					"key_module_last_source_language", "");
			if (language.isEmpty()) {
				language = "unknown";
				setSourceLanguage(language);
			}

			mSourceLanguage = language;
		}

		return mSourceLanguage;
	}

	public void setSourceLanguage(String language) {
		mSourceLanguage = language;

		SharedPreferences.Editor editor = mPreference.edit();
		editor.putString("key_module_last_source_language", language);
		// commit() writes synchronously, so the value is stored before the IME and UI updates
		// below.
		editor.commit();

		setSourceImeLanguage(language);
		updateUi();
		checkLanguageCombination();
	}

	/**
	 * Read lazily. When nothing is stored, the default locale is used if supported, for example
	 * ko_KR gives "ko-KR". Otherwise the high-priority fallback is used. Unlike the source
	 * language, the result is not written back here.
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

	public void setTargetLanguage(String language) {
		mTargetLanguage = language;

		SharedPreferences.Editor editor = mPreference.edit();
		editor.putString("key_module_last_target_language", language);
		editor.commit();

		setTargetImeLanguage(language);
		checkLanguageCombination();
	}

	public void setSourceLanguageButtonName(String languageName) {
		mButtonSourceLanguage.setText(languageName);

		// The speak button is left unchanged when auto-detect is chosen.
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
			// Switch the shared Resources locale only long enough to read the "speak" label in the
			// chosen language, then restore it at once. Any string read before the restore comes
			// back in that language. Skipping the restore leaves the whole app's resources in that
			// locale.
			Locale saveLocale = conf.locale;
			conf.locale = getLocaleByLanguageName(languageName);
			res.updateConfiguration(conf, null);
			mCustomSpeakButtonSource.setText(res.getString(R.string.speak));
			conf.locale = saveLocale;
			res.updateConfiguration(conf, null);
		}

		mButtonSourceLanguage.setContentDescription(getString(R.string.select_language)
				+ " : " + languageName);
		// Simplified Chinese is spoken of as plain Chinese in the voice labels.
		CharSequence temp = getString(R.string.speak_in, languageName);
		if (languageName
				.equals(getString(R.string.simplified_chinese))) {
			temp = getString(R.string.speak_in, getString(R.string.chinese));
		}
		// In module mode voice input is the mic image button, so the description goes there.
		if (((DialogActivity) getActivity()).isTranslatorModuleMode()) {
			mImageButtonVoice.setContentDescription(temp);
		} else {
			mCustomSpeakButtonSource.setContentDescription(temp);
		}
	}

	public void setTargetLanguageButtonName(String languageName) {
		mButtonTargetLanguage.setText(languageName);
		if (languageName.equals(getString(R.string.simplified_chinese))) {
			mCustomSpeakButtonTarget.setSubText(getString(R.string.chinese));
		} else {
			mCustomSpeakButtonTarget.setSubText(languageName);
		}
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		// Same short locale swap as the source button: the label is read in the target language,
		// then the saved locale is put back.
		Locale saveLocale = conf.locale;
		conf.locale = getLocaleByLanguageName(languageName);
		res.updateConfiguration(conf, null);
		mCustomSpeakButtonTarget.setText(res.getString(R.string.speak));
		conf.locale = saveLocale;
		res.updateConfiguration(conf, null);
		mButtonTargetLanguage.setContentDescription(getString(R.string.select_language)
				+ " : " + languageName);
		// The target speak description is set only outside module mode.
		if (((DialogActivity) getActivity()).isTranslatorModuleMode() == false) {
			CharSequence temp = getString(R.string.speak_in, languageName);
			if (languageName
					.equals(getString(R.string.simplified_chinese))) {
				temp = getString(R.string.speak_in, getString(R.string.chinese));
			}
			mCustomSpeakButtonTarget.setContentDescription(temp);
		}
	}
}
