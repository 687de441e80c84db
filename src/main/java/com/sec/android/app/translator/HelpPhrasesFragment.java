package com.sec.android.app.translator;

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
	 * Guide steps in order, from 0 to 4.
	 */
	private static final int	HELP_STEP_PREPARE					= 0;

	private static final int	HELP_STEP_CHANGE_CATEGORY			= 1;

	private static final int	HELP_STEP_CHANGE_KEYWORD			= 2;

	private static final int	HELP_STEP_VIEW_PHRASE				= 3;

	private static final int	HELP_STEP_COMPLETE					= 4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragView = super.onCreateView(inflater, container, savedInstanceState);

		// hover 사용 비활성화
		if (getListViewPhrases() != null)
			getListViewPhrases().setHoverScrollMode(false);
		// Returns false, so the long click is not consumed after the toast is shown.
		mListViewPhrases.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		return fragView;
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
		// Every click in the help page only shows the wrong-input toast.
		Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onBackPressed() {
		// With no dialog the step is left unchanged.
		if (mHelpDialog != null) {
			// Any step from CHANGE_CATEGORY on resets to PREPARE and leaves help mode; back is
			// never consumed.
			if (getHelpDialogStep() >= HELP_STEP_CHANGE_CATEGORY) {
				setHelpDialogStep(HELP_STEP_PREPARE);
				setHelpMode(false);
			}
		}
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Adds no menu items and only shows the toast.
		if (menuInfo != null) {
			Toast.makeText(getActivity(), R.string.wrong_input_toast, Toast.LENGTH_SHORT).show();
		}
	}

}
