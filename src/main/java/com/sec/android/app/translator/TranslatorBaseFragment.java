/*
 * Base fragment that gives subclasses empty key hooks and a back handler. On the drawer
 * (non-tablet) layout, that handler consumes back whenever the right pane holds a fragment.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.view.KeyEvent;

public class TranslatorBaseFragment extends Fragment {

    /**
     * True whenever the layout_tablet boolean resource is false.
     */
    protected boolean isDrawerMenuLayout() {
        return (!getResources().getBoolean(R.bool.layout_tablet));
    }

    protected void onKeyDown(int keyCode, KeyEvent event) {}

    protected boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns true to consume back. For a ShowListFragment or PhrasesFragment in the right frame,
     * it also asks a MenuFragment in the left frame to set its dialog fragment.
     */
    protected boolean onBackPressed() {
        if (isDrawerMenuLayout()) {
            Fragment rightFragmentCheckButtonInputMode = getFragmentManager().
                    findFragmentById(R.id.right_frame);
            if (rightFragmentCheckButtonInputMode != null) {
                if (rightFragmentCheckButtonInputMode instanceof ShowListFragment ||
                        rightFragmentCheckButtonInputMode instanceof PhrasesFragment) {
                    Fragment leftFragment = getFragmentManager().findFragmentById(R.id.left_frame);
                    if (leftFragment != null && leftFragment instanceof MenuFragment) {
                        ((MenuFragment) leftFragment).setDialogFragment();
                    }
                }
                return true;
            }
        }
        return false;
    }

}
