/*
 * Shows the phrases screen as a guide, while clicks, long clicks and context menus only bring up a
 * wrong-input toast. In help mode with no dialog yet, onResume posts a task that sets step 1 and
 * opens the guide dialog over the category header. Once that dialog exists, back clears the step
 * and leaves help mode, but it never consumes the press.
 */
package com.sec.android.app.translator;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class HelpPhrasesFragment extends PhrasesFragment {

	/**
	 * Guide steps in order; the shown code sets only PREPARE and CHANGE_CATEGORY.
	 */
	private static final int	HELP_STEP_PREPARE					= 0;

	private static final int	HELP_STEP_CHANGE_CATEGORY			= 1;

	private static final int	HELP_STEP_CHANGE_KEYWORD			= 2;

	private static final int	HELP_STEP_VIEW_PHRASE				= 3;

	private static final int	HELP_STEP_COMPLETE					= 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragView = super.onCreateView(inflater, container, savedInstanceState);
		// getArguments() must not be null here; a missing helpMode key reads as false.
		setHelpMode(getArguments().getBoolean("helpMode"));

		phrasesList.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
				// Returning false leaves the long click unconsumed after the toast.
				return false;
			}
		});
		return fragView;
	}

	private TwHelpAnimatedDialog mHelpDialog;

	private int mHelpDialogStep = HELP_STEP_PREPARE;

	protected int getHelpDialogStep() {
		return mHelpDialogStep;
	}

	protected void setHelpDialogStep(int step) {
		mHelpDialogStep = step;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isHelpMode() && mHelpDialog == null) {
			// The guide starts by pointing at the category row once the list is laid out.
			phrasesList.post(new Runnable() {
				@Override
				public void run() {
					Rect r = new Rect();
					categoryHeaderView.getGlobalVisibleRect(r);
					setHelpDialogStep(HELP_STEP_CHANGE_CATEGORY);
					mHelpDialog = new TwHelpAnimatedDialog(getActivity());
					mHelpDialog.setContentView(R.layout.help_dialog_center);
					// Centers the tap image on the header: a header center at y=400 with a 120 px
					// image gives a top margin of 400 - 60 = 340 px.
					mHelpDialog.setLayoutMarginPhrasesTop(r.centerY()
							- getResources().getDimensionPixelSize(R.dimen.guide_help_dialog_tap_img_height) / 2);
					mHelpDialog.setHelpText(getString(R.string.tap_to_select));
					mHelpDialog.setTouchTransparencyMode(TwHelpDialog.TOUCH_OPAQUE);
					mHelpDialog.setShowWrongInputToast(true);
					mHelpDialog.setOwnerActivity(getActivity());
					mHelpDialog.show();
				}
			});
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// NO ACTION BAR.
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// NO ACTION BAR.
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onBackPressed() {
		if (mHelpDialog != null) {
			// At step 0 nothing changes. Any later step resets to 0 and turns help mode off, and
			// false is returned in every case.
			if (getHelpDialogStep() >= HELP_STEP_CHANGE_CATEGORY) {
				setHelpDialogStep(HELP_STEP_PREPARE);
				setHelpMode(false);
			}
		}
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// No menu items are added; the toast appears only when menuInfo is present.
		if (menuInfo != null) {
			Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
		}
	}

}
