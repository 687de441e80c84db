/*
 * Static helpers that answer device questions for the translator: the region from a configuration
 * property, whether a package is installed, enabled or new enough, network state, accessibility
 * and button-background settings, and call state. Most helpers take the context from
 * TranslatorApplication.getAppContext() and return false when it is null. The package checks build
 * on each other: isPackageEnabled runs isPackageInstalled first, and isContactUsEnabled puts a
 * version check in front of the enabled check.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.sec.android.app.translator.webtos.CscConfig;

public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Country checks compare case-insensitively, so "kr" also counts, and a null code gives false.
     */
    public static boolean isKorea() {
        String countryCode = getCountryCode();
        return "KR".equalsIgnoreCase(countryCode);
    }

    public static boolean isChina() {
        String countryCode = getCountryCode();
        return "CN".equalsIgnoreCase(countryCode);
    }

    public static boolean isJapan() {
        String countryCode = getCountryCode();
        return "JP".equalsIgnoreCase(countryCode);
    }

    /**
     * All three country checks read the ISO country code from the CscConfig singleton through
     * here.
     */
    protected static String getCountryCode() {
        return CscConfig.getInstance().getProperty("ro.csc.countryiso_code");
    }

    /**
     * Only the outcome of the lookup matters. Success gives true, and NameNotFoundException gives
     * false. A null context or package manager also gives false.
     */
    private static boolean isPackageInstalled(String packageName) {
        Context context = TranslatorApplication.getAppContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    packageManager.getPackageInfo(packageName, 0x00000001);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Enabled means explicitly enabled or still at the default state, and any disabled state gives
     * false. Installation is checked first because getApplicationEnabledSetting throws
     * IllegalArgumentException for an unknown package.
     */
    private static boolean isPackageEnabled(String packageName) {
        boolean enabled = false;
        if (isPackageInstalled(packageName)) {
            Context context = TranslatorApplication.getAppContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    int enabledSetting = packageManager.getApplicationEnabledSetting(packageName);
                    enabled = (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) ||
                              (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
                }
            }
        }
        return enabled;
    }

    /**
     * The minimum is inclusive: with a minimum of 100, versionCode 100 passes and 99 fails. A
     * package that is not installed gives false.
     */
    private static boolean isPackageVersionAtLeast(String packageName, int versionCode) {
        boolean supported = false;
        Context context = TranslatorApplication.getAppContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    supported = packageInfo.versionCode >= versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    supported = false;
                }
            }
        }
        return supported;
    }

    /**
     * True when the voice sync package is installed and not disabled.
     */
    public static boolean isVoiceSyncEnabled() {
        return isPackageEnabled("com.samsung.svoice.sync");
    }

    /**
     * The per-type getNetworkInfo call is deprecated, hence the suppression. It reports the Wi-Fi
     * network even when another network is the active default.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        boolean isConnected = false;
        Context context = TranslatorApplication.getAppContext();
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        }
        Log.d("Translator", TAG + "::isWifiNetworkConnected : " + isConnected);
        return isConnected;
    }

    /**
     * Unlike isWifiConnected, this checks only the active default network, of any type.
     */
    public static boolean isDataConnected() {
        boolean isConnected = false;
        Context context = TranslatorApplication.getAppContext();
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        }
        Log.d("Translator", TAG + "::isDataNetworkConnected : " + isConnected);
        return isConnected;
    }

    /**
     * Returns whether the device declares the telephony feature, and false without a context.
     */
    public static boolean hasTelephony() {
        Context context = TranslatorApplication.getAppContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        return false;
    }  
    
    /**
     * Returns the system's metered flag for the active network, or false when there is no context.
     */
    public static boolean isNetworkMetered() {
        boolean hasMobileDataPlan = false;
        Context context = TranslatorApplication.getAppContext();

        if (context != null) {
        	
            ConnectivityManager manager = (ConnectivityManager) 
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            hasMobileDataPlan = manager.isActiveNetworkMetered();
        }

        Log.d("Translator", TAG + "::hasMobileDataFeature : " + hasMobileDataPlan);
        return hasMobileDataPlan;
    }


    /**
     * The setting is read only on API 23 and later. A missing setting defaults to 0, and only the
     * value 1 gives true.
     */
    public static boolean isButtonBackgroundShown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = TranslatorApplication.getAppContext();
            if (context != null) {
                int backgroundInt = Settings.System.getInt(context.getContentResolver(), "show_button_background", 0);
                return backgroundInt == 1;
            }
        }
        return false;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return 0;
    }

    /**
     * Ringing counts as being in a call, as do voice and VoIP calls. Unlike most helpers, this
     * uses the given context, which must not be null.
     */
    public static boolean isInCall(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null &&
               (audioManager.getMode() == AudioManager.MODE_IN_CALL ||
                audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION ||
                audioManager.getMode() == AudioManager.MODE_RINGTONE);
    }

    /**
     * Requires accessibility to be on together with touch exploration, the mode a screen reader
     * such as TalkBack turns on; either one alone gives false.
     */
    public static boolean isTalkBackEnabled() {
        boolean isEnabled = false;
        Context context = TranslatorApplication.getAppContext();
        if (context != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                isEnabled = accessibilityManager.isEnabled() &&
                            accessibilityManager.isTouchExplorationEnabled();
            }
        }
        return isEnabled;
    }

    /**
     * The enabled check runs only once the installed version reaches the minimum version code, and
     * each branch logs which condition decided the result.
     */
    public static boolean isContactUsEnabled() {
        boolean contactUsEnabled = isPackageVersionAtLeast("com.samsung.android.voc", 170001000);
        if (contactUsEnabled) {
            contactUsEnabled = isPackageEnabled("com.samsung.android.voc");
            Log.d("Translator", "Contact Us is enabled : " + contactUsEnabled);
        } else {
            Log.d("Translator", "Contact Us is not supported version.");
        }
        return contactUsEnabled;
    }
}
