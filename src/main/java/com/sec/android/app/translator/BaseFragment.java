/*
 * Base fragment whose hooks do nothing by default: key-down and back handling report that they did
 * not handle the event. When request 3000 returns RESULT_OK, it finishes the host activity. Phone
 * layout is the inverse of the layout_tablet boolean resource.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;

public class BaseFragment extends Fragment {

	protected void onContentReady() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 3000) {
			if (resultCode == Activity.RESULT_OK) {
				getActivity().finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected boolean onKeyDownEvent(int keyCode, KeyEvent event) {
		return false;
	}

	protected void onKeyUpEvent(int keyCode, KeyEvent event) {
	}
	
	protected boolean canHandleBack() {
		return false;
	}

	protected boolean isPhoneLayout() {
	    return !getResources().getBoolean(R.bool.layout_tablet);
	}
}
