/*
 * Decides, before a network request, whether the connection can be used; if not, it shows one
 * network error or charges warning dialog under the tag "NetworkErrorDialog".
 * showNetworkErrorDialog stores the caller's listener in a static field that the dialogs and their
 * buttons read, so the latest caller's listener receives every later callback. Three boolean
 * preferences record whether each warning should appear again, and the confirm handler writes them
 * through the package-private setters. The constructor must run before the preference methods,
 * since they use the static preferences it assigns.
 */
package com.sec.android.app.translator.dialog;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.TranslatorApplication;

public class NetworkErrorManager {
    /**
     * Shared with the dialog classes in this package. It is replaced on each
     * showNetworkErrorDialog call while an application context is held.
     */
    static NetworkErrorListener listener;
    private static Context appContext = null;
    private static SharedPreferences preferences;

    /**
     * Runs once, when NetworkErrorManagerHolder is initialised.
     */
    NetworkErrorManager() {
        if (appContext == null) {
            appContext = TranslatorApplication.getAppContext();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static NetworkErrorManager getInstance() {
        return NetworkErrorManagerHolder.instance;
    }

    /**
     * Returns true when the request may go ahead without any prompt. Returns false when a dialog
     * was shown, when a dialog with the tag already exists, or when no context is held. The first
     * failing check picks the dialog, in this order: airplane mode, mobile data, data roaming,
     * roaming charges, no signal, additional charges. For example, a phone with data on, not
     * roaming, and the charges preference still true gets ADDITIONAL_CHARGES and false.
     */
    public boolean showNetworkErrorDialog(FragmentManager fm, NetworkErrorListener listener) {
        boolean isNetworkConnected = true;

        if (appContext != null) {
            NetworkErrorManager.listener = listener;

            if (!DeviceUtils.isWifiConnected()) {
                FragmentTransaction ft = fm.beginTransaction();

                // An existing fragment with this tag means a prompt is already up, so none is
                // added and false is returned.
                if (fm.findFragmentByTag("NetworkErrorDialog") == null) {
                    boolean isTelephony = DeviceUtils.hasTelephony();
                    boolean isNetworkMetered = DeviceUtils.isNetworkMetered();

                    // The airplane, mobile data and roaming checks apply only to devices with
                    // telephony or a metered network.
                    if (isTelephony || isNetworkMetered) {
                        int airplaneMode;

                        if (Build.VERSION.SDK_INT < 17) {
                            airplaneMode = Settings.System.getInt(TranslatorApplication.getAppContext().getContentResolver(),
                                    Settings.Global.AIRPLANE_MODE_ON, 0);
                        } else {
                            airplaneMode = Settings.Global.getInt(TranslatorApplication.getAppContext().getContentResolver(),
                                    Settings.Global.AIRPLANE_MODE_ON, 0);
                        }

                        // Any nonzero setting value counts as airplane mode on. The value 0 is
                        // also the default when the setting is absent.
                        if (airplaneMode != 0) {
                            int errorType = NetworkErrorDialog.AIRPLAIN_MODE;
                            NetworkErrorDialog networkErrorDialog = NetworkErrorDialog.create(errorType);

                            networkErrorDialog.show(ft, "NetworkErrorDialog");

                            return false;
                        } else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) TranslatorApplication.getAppContext()
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            int dataRoamingEnabled;

                            // The roaming setting is read only while the active network is
                            // roaming; otherwise it is taken as 0.
                            if (networkInfo != null && networkInfo.isRoaming()) {
                                if (Build.VERSION.SDK_INT < 17) {
                                    dataRoamingEnabled = Settings.Secure.getInt(TranslatorApplication.getAppContext()
                                            .getContentResolver(), Settings.Global.DATA_ROAMING, 0);
                                } else {
                                    dataRoamingEnabled = Settings.Global.getInt(TranslatorApplication.getAppContext()
                                            .getContentResolver(), Settings.Global.DATA_ROAMING, 0);
                                }
                            } else {
                                dataRoamingEnabled = 0;
                            }

                            // When isKorea is true, mobile data off is reported only for a known
                            // network that is not roaming, so a roaming device goes on to the
                            // roaming checks. Elsewhere, any data-off state shows this dialog.
                            if (DeviceUtils.isKorea()) {
                                if (networkInfo != null && !networkInfo.isRoaming() && !DeviceUtils.isDataConnected()) {
                                    int errorType = NetworkErrorDialog.MOBILE_DATA_DISABLED;
                                    NetworkErrorDialog networkErrorDialog = NetworkErrorDialog.create(errorType);

                                    networkErrorDialog.show(ft, "NetworkErrorDialog");

                                    return false;
                                }
                            } else {
                                if (!DeviceUtils.isDataConnected()) {
                                    int errorType = NetworkErrorDialog.MOBILE_DATA_DISABLED;
                                    NetworkErrorDialog networkErrorDialog = NetworkErrorDialog.create(errorType);

                                    networkErrorDialog.show(ft, "NetworkErrorDialog");

                                    return false;
                                }
                            }

                            if (networkInfo != null && networkInfo.isRoaming()) {
                                // Only a setting of exactly 1 counts as roaming allowed. When it
                                // is allowed, the roaming charges warning is shown while its
                                // preference is still true.
                                if (dataRoamingEnabled != 1) {
                                    int errorType = NetworkErrorDialog.DATA_ROAMING_DISABLED;
                                    NetworkErrorDialog networkErrorDialog = NetworkErrorDialog.create(errorType);

                                    networkErrorDialog.show(ft, "NetworkErrorDialog");

                                    return false;
                                } else if (shouldShowAdditionalRoamingChargesMsg()) {
                                    int dialogType = ChargesWarningDialog.ROAMING;
                                    ChargesWarningDialog chargesWarningDialog =
                                            ChargesWarningDialog.create(dialogType);

                                    chargesWarningDialog.show(ft, "NetworkErrorDialog");

                                    return false;

                                }
                            }
                        }
                    }

                    // For devices without telephony or a metered network, this is the only
                    // connectivity check. Other devices reach it only after passing the earlier
                    // checks.
                    if (!DeviceUtils.isDataConnected()) {
                        int errorType = NetworkErrorDialog.NO_SIGNAL_FOUND;
                        NetworkErrorDialog networkErrorDialog = NetworkErrorDialog.create(errorType);

                        networkErrorDialog.show(ft, "NetworkErrorDialog");

                        return false;
                    }

                    // The general charges warning is offered last, only to telephony or metered
                    // devices, and only while its preference is still true.
                    if ((isTelephony || isNetworkMetered) && shouldShowAdditionalChargesMsg()) {
                        int dialogType = ChargesWarningDialog.ADDITIONAL_CHARGES;
                        ChargesWarningDialog chargesWarningDialog = ChargesWarningDialog.create(dialogType);

                        chargesWarningDialog.show(ft, "NetworkErrorDialog");

                        return false;
                    }
                } else {
                    isNetworkConnected = false;
                }
            } else if (DeviceUtils.isChina()) {
                FragmentTransaction ft = fm.beginTransaction();

                if (fm.findFragmentByTag("NetworkErrorDialog") == null) {
                    if (shouldShowConnectViaWlanMsg()) {
                        int dialogType = ChargesWarningDialog.CONNECT_VIA_WLAN;
                        ChargesWarningDialog chargesWarningDialog = ChargesWarningDialog.create(dialogType);

                        chargesWarningDialog.show(ft, "NetworkErrorDialog");

                        return false;
                    }
                } else {
                    isNetworkConnected = false;
                }
            } else {
                isNetworkConnected = true;
            }
        } else {
            // Without an application context no check runs and the listener is not replaced.
            isNetworkConnected = false;
        }

        return isNetworkConnected;
    }

    /**
     * Each of the three should methods defaults to true, so a warning keeps appearing until its
     * setter stores false.
     */
    private static boolean shouldShowAdditionalChargesMsg() {
        boolean showAdditionalChargesMsg = true;

        String key = "key_show_additional_charges_msg";
        showAdditionalChargesMsg = preferences.getBoolean(key, showAdditionalChargesMsg);

        return showAdditionalChargesMsg;
    }

    /**
     * commit writes synchronously, so the value is stored before the confirm handler notifies the
     * listener.
     */
    static void setShowAdditionalChargesMsg(boolean showAdditionalChargesMsg) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = "key_show_additional_charges_msg";

        editor.putBoolean(key, showAdditionalChargesMsg);
        editor.commit();
    }

    private static boolean shouldShowConnectViaWlanMsg() {
        boolean showConnectViaWlanMsg = true;

        String key = "key_show_connect_via_wlan_msg";
        showConnectViaWlanMsg = preferences.getBoolean(key, showConnectViaWlanMsg);

        return showConnectViaWlanMsg;
    }

    static void setShowConnectViaWlanMsg(boolean showConnectViaWlanMsg) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = "key_show_connect_via_wlan_msg";

        editor.putBoolean(key, showConnectViaWlanMsg);
        editor.commit();
    }

    /**
     * Uses a key separate from the general charges flag, so turning off one warning leaves the
     * other showing.
     */
    private static boolean shouldShowAdditionalRoamingChargesMsg() {
        boolean showAdditionalChargesMsg = true;

        String key = "key_show_additional_roaming_charges_msg";
        showAdditionalChargesMsg = preferences.getBoolean(key, showAdditionalChargesMsg);

        return showAdditionalChargesMsg;
    }

    /**
     * Stores the inverse of the do-not-show-again box after a ROAMING warning is confirmed.
     */
    static void setShowAdditionalRoamingChargesMsg(boolean showAdditionalChargesMsg) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = "key_show_additional_roaming_charges_msg";

        editor.putBoolean(key, showAdditionalChargesMsg);
        editor.commit();
    }
}
