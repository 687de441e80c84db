/*
 * Hosts the phrases screen in right_frame and chooses the help or normal phrases fragment from the
 * "helpMode" intent extra. On a tablet in help mode it starts the help translate action with menu
 * index 3 and finishes without setting its own layout. The hosted fragment sees Back and key-down
 * events before the base activity.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class PhrasesActivity extends TranslatorBaseActivity {
    private boolean mIsHelpMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.privateFlags |= 0x2000;
        getWindow().setAttributes(lp);

        // Volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mIsHelpMode = getIntent().getBooleanExtra("helpMode", false);
        if (mIsHelpMode && isTablet()) {
            // Help mode on tablets is shown inside the main translate screen
            Intent newIntent = new Intent();
            newIntent.setAction("com.sec.android.app.translator.START_HELP_MODE_TRANSLATE");
            newIntent.putExtra("helpMode", true);
            // 3 is the phrases entry's index in MenuFragment's list.
            newIntent.putExtra("current_menu_index", 3);
            startActivity(newIntent);
            // The return skips setContentView, so this activity never shows its own layout.
            finish();
            return;
        }
        setContentView(R.layout.activity_phrases);

        Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the frame is empty or holds another type.
        if (f == null || !(f instanceof PhrasesFragment)) {
            replaceFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at Back, and returning true consumes it.
        PhrasesFragment fragment = (PhrasesFragment) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees every key first but cannot consume it; the base handling always runs.
        PhrasesFragment fragment = (PhrasesFragment) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment != null) {
            fragment.onKeyDownEvent(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * HelpPhrasesFragment is assigned to a PhrasesFragment variable, so both kinds get the same
     * helpMode argument and replace path.
     */
    public void replaceFragment() {
        Bundle saveBundle = new Bundle();
        saveBundle.putBoolean("helpMode", mIsHelpMode);
        PhrasesFragment f;
        if (mIsHelpMode) {
            f = new HelpPhrasesFragment();
        } else {
            f = new PhrasesFragment();
        }
        f.setArguments(saveBundle);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.right_frame, f);
        ft.commitAllowingStateLoss();
    }

    /**
     * Forwards only to a PhrasesFragment in the frame; otherwise nothing happens, and mIsHelpMode
     * is never changed.
     */
    public void setHelpMode(boolean isHelpMode) {
        Fragment f = getFragmentManager().findFragmentById(R.id.right_frame);
        if (f != null && f instanceof PhrasesFragment) {
            ((PhrasesFragment)f).setHelpMode(isHelpMode);
        }
    }
}
