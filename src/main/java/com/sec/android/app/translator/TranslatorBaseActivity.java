/*
 * Base activity that adds each instance to the shared ActivityCollector on create and removes it
 * on destroy, so resetTracker can finish all of them at once. It forwards key events to the
 * BaseFragment in right_frame and offers checks for the tablet layout, telephony and mobile data.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

public class TranslatorBaseActivity extends Activity {
    private ActivityCollector tracker;

    {
        // The instance initializer runs before onCreate, so the tracker is ready for the add
        // there.
        tracker = ActivityCollector.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this != null && this instanceof Activity) {
            Log.d("Translator", "TranslatorBaseActivity :: onCreate(" + this.getLocalClassName() + ")");
            tracker.addActivity(this);
        }
    }

    protected boolean hasTelephony() {
        return getPackageManager().hasSystemFeature("android.hardware.telephony");
    }
    
    protected boolean isPhone() {
        // Phone here means only that the tablet layout flag is false; it is not a telephony check.
        return !isTablet();
    }
    
    protected boolean isTablet() {
        return getResources().getBoolean(R.bool.layout_tablet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down is passed to the fragment's onKeyUpEvent before normal handling.
        BaseFragment fragment
                = (BaseFragment) getFragmentManager().findFragmentById(R.id.right_frame);
        if (fragment != null) {
            fragment.onKeyUpEvent(keyCode, event);
        }
        // Returning true consumes the search key, so the default search handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        // Shortcut keys reach the fragment only on tablet layouts, and the default handling still
        // runs afterwards.
        if (isTablet()) {
            BaseFragment fragment = (BaseFragment) getFragmentManager()
                    .findFragmentById(R.id.right_frame);
            if (fragment != null) {
                fragment.onKeyDownEvent(keyCode, event);
            }
        }
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(this != null && this instanceof Activity) {
            Log.d("Translator", "TranslatorBaseActivity :: onDestroy(" + this.getLocalClassName() + ")");
            tracker.removeActivity(this);
        }
        super.onDestroy();
    }

    protected void resetTracker() {
        tracker.finishAll();
    }

    /**
     * True when the device has a voice phone radio.
     */
    public boolean isPhoneType() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A missing service and PHONE_TYPE_NONE both count as having no voice radio.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public boolean hasMobileDataFeature() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_DATA);
    }
}
