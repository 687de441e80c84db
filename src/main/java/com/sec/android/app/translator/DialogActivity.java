/*
 * Hosts a translator fragment in the right_frame container. onCreate registers logging, deletes a
 * named file from private storage, adjusts window flags, then calls setupContentView and
 * showInitialFragment, which subclasses override to pick their own layout and fragment. Finally it
 * registers a receiver for phone-state and alert broadcasts on the application context. onDestroy
 * unregisters that receiver, and back presses go to the current BaseFragment first.
 */
package com.sec.android.app.translator;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.sec.android.app.translator.log.LogManager;

import java.io.File;

public class DialogActivity extends TranslatorBaseActivity {
    private String logTag = "VerificationLog";
    private BroadcastReceiver receiver = new DialogCallReceiver(this);

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Log.i(this.logTag, "Executed");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Translator", "DialogActivity :: onCreate");
        LogManager.getInstance().requestRegister();
        super.onCreate(savedInstanceState);
        Log.i(this.logTag, "onCreate");
        deleteTempFile();
        WindowManager.LayoutParams attrsParams = getWindow().getAttributes();
        attrsParams.flags |= 1024;
        getWindow().setAttributes(attrsParams);
        setVolumeControlStream(3);
        setupContentView();
        showInitialFragment();
        IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
        filter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
        filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
        filter.addAction("com.sec.android.app.clockpackage.timer.TIMER_STARTED_IN_ALERT");
        // Registered on the application context rather than the activity, so onDestroy must
        // unregister it there as well.
        getApplicationContext().registerReceiver(this.receiver, filter);
    }

    protected void onResume() {
        super.onResume();
        Log.i(this.logTag, "onResume");
    }

    protected void onDestroy() {
        Log.d("Translator", "DialogActivity :: onDestroy");
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered, so the failure is
            // only logged and destruction goes on.
            getApplicationContext().unregisterReceiver(this.receiver);
        } catch (Exception e) {
            Log.e("Translator", e.getMessage());
        }
    }

    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.right_frame);
        // The default back behaviour runs only when a fragment is present and declines the press;
        // with no fragment in the frame, back does nothing.
        if (fragment != null && !fragment.canHandleBack()) {
            super.onBackPressed();
        }
    }

    protected void setupContentView() {
        setContentView(R.layout.activity_dialog);
        if (getActionBar() != null) {
            getActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void showInitialFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.right_frame, new MainFragment());
        ft.commit();
    }

    protected boolean allowsDefaultFragment() {
        return true;
    }

    private void deleteTempFile() {
        String tempFileName = ".trancsli";
        // getFileStreamPath resolves the name inside the app's private files directory; the file
        // is deleted only if it exists.
        File tempFile = new File(getFileStreamPath(tempFileName).getAbsolutePath());
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    final void notifyFragment() {
        if (getFragmentManager() != null) {
            Fragment current = getFragmentManager().findFragmentById(R.id.right_frame);
            // Only a BaseFragment is told its content is ready; any other fragment, or an empty
            // frame, is ignored.
            if (current != null && (current instanceof BaseFragment)) {
                ((BaseFragment) current).onContentReady();
            }
        }
    }

    /**
     * Module mode: another app started this screen with the TRANSLATE action.
     */
    public boolean isTranslatorModuleMode() {
        return getIntent() != null && "com.sec.android.app.translator.TRANSLATE".equals(getIntent().getAction());
    }
}
