/*
 * DialogActivity variant whose frame holds a DialogFragmentNonActivity and which forwards new
 * intents, configuration changes and window attribute changes to that fragment. Each handler casts
 * the fragment in right_frame, so it expects that fragment type there.
 */
package com.sec.android.app.translator;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

public class DialogActivityForNonActivity extends DialogActivity {
    protected void showInitialFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.right_frame, new DialogFragmentNonActivity());
        ft.commit();
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        DialogFragmentNonActivity dialogFragmentNonActivity = (DialogFragmentNonActivity) getFragmentManager().findFragmentById(R.id.right_frame);
        // The viewer animation resumes only when the navigation bar height reads 0.
        if (dialogFragmentNonActivity != null && DeviceUtils.getNavigationBarHeight(dialogFragmentNonActivity.getActivity()) == 0) {
            dialogFragmentNonActivity.resumeViewerAnimation();
        }
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogFragmentNonActivity fragment = (DialogFragmentNonActivity) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment != null) {
            fragment.handleNewIntent(intent);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment's onConfigurationChanged is called directly, after the activity's own
        // handling.
        DialogFragmentNonActivity fragment = (DialogFragmentNonActivity) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment != null) {
            fragment.onConfigurationChanged(newConfig);
        }
    }

    public void onBackPressed() {
        // super.onBackPressed is never called, so back always closes through the fragment's close
        // animation rather than finishing directly; with no fragment present the press is dropped.
        DialogFragmentNonActivity fragment = (DialogFragmentNonActivity) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment != null) {
            fragment.canHandleBack();
            fragment.animateClose();
        }
    }
}
