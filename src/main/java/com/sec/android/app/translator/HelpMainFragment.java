/*
 * Runs the translation screen as a step-by-step guide, building on DialogBaseFragment's views and
 * handler and keeping the guide step through getHelpDialogStep and setHelpDialogStep. initViews
 * reads the helpMode intent extra. When the account check passes, it locks the drawer and makes
 * both text fields unfocusable. On tablet layouts the language popups move the guide to step 3
 * after a source pick and to step 5 after a target pick. Back presses and orientation changes roll
 * step 2 back to 1 and step 4 back to 3.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

public class HelpMainFragment extends DialogBaseFragment {

	LanguageHelper	mLanguageHelper;

	@Override
	public void onResume() {
		super.onResume();

		// Removing a queued message 6 first keeps repeated resumes from stacking pending copies,
		// so only one arrives 100 ms later.
		mHandler.removeMessages(6);
		mHandler.sendEmptyMessageDelayed(6, 100);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		mButtonSourceLanguage.setPressed(false);
		mButtonTargetLanguage.setPressed(false);
		mImageButtonTranslateSource.setPressed(false);

		// Only a landscape or portrait value rolls the step back, and only steps 2 and 4 move;
		// every other step stays as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (getHelpDialogStep() == 2) {
				setHelpDialogStep(1);
			} else if (getHelpDialogStep() == 4) {
				setHelpDialogStep(3);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// NO ACTION BAR.
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// NO ACTION BAR.
	}

	@Override
	protected void doTranslationSuccess(TranslateItem result) {
		super.doTranslationSuccess(result);
	}

	@Override
	protected void initViews(View v) {
		boolean bIsHelpMode = getActivity().getIntent().getBooleanExtra("helpMode", false);
		setHelpMode(bIsHelpMode);
		initResourceRefs(v);
		updateUi();

		// Caps input at 20000 characters; longer typing or pasting is cut to that length.
		mEditTextSourceText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000)
		});

		mEditTextTargetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20000)
		});

		if (hasSamsungAccount()) {
			// It will lock drawer menu(HOME key disable) in tab UX
			if (isDrawerMenuLayout()) {

				Activity activity = getActivity();
				if (activity != null && activity instanceof MainActivity) {
					activity.getActionBar().setHomeButtonEnabled(false);
					DrawerLayout drawer = ((MainActivity) activity).getDrawerLayout();

					if (drawer != null) {
						drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					}
				}

			}

			mEditTextSourceText.setFocusable(false);
			mEditTextTargetText.setFocusable(false);

			// Posted after 250 ms without first removing a queued copy, unlike in onResume.
			mHandler.sendEmptyMessageDelayed(6, 250);
		}

		mLanguageHelper = getLanguageHelper();

		if (isLayoutTablet) {
			mPopupSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
					// A name missing from LanguageHelper's table gives an empty code. Only this
					// source pick makes the target button clickable.
					setSourceLanguage(mLanguageHelper.getLanguageCodeByLanguageName(mArraySourceLanguage[position]));
					setSourceLanguageButtonName(mArraySourceLanguage[position]);
					setHelpDialogStep(3);
					showHelpGuideStep(3);
					mButtonTargetLanguage.setClickable(true);
					mPopupSource.dismiss();
				}
			});

			mPopupTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					setTargetLanguage(mLanguageHelper.getLanguageCodeByLanguageName(mArrayTargetLanguage[position]));
					setTargetLanguageButtonName(mArrayTargetLanguage[position]);
					setHelpDialogStep(5);
					showHelpGuideStep(5);
					mPopupTarget.dismiss();
				}
			});
		}
	}

	@Override
	protected void updateUi() {
		super.updateUi();
		if (isSupportsVoice()) {
			mCustomSpeakButtonSource.setEnabled(true);
			mCustomSpeakButtonTarget.setEnabled(true);
		} else {
			mCustomSpeakButtonSource.setEnabled(false);
			mCustomSpeakButtonTarget.setEnabled(false);
			// The panel is hidden only here; the supported branch leaves its visibility unchanged.
			mVoicePanel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		super.onBackPressed();
		boolean mRet = true;
		// The base result is ignored. While speech plays, back just stops it, refreshes the UI and
		// returns true.
		if (mTtsHelper.isSpeaking()) {

			cancelSpeak();
			updateUi();
		} else {
			if (getHelpDialogStep() == 2) {
				setHelpDialogStep(1);
				showHelpGuideStep(1);
			} else if (getHelpDialogStep() == 4) {
				setHelpDialogStep(3);
				showHelpGuideStep(3);
			} else {
				// Any other step ends the guide at 0 and returns false, leaving the press
				// unconsumed.
				setHelpDialogStep(0);
				mRet = false;
			}
		}

		return mRet;
	}

}
