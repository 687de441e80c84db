/*
 * Collects device and environment values for log payloads. Each value is read lazily on first call
 * and then cached in a static field for the rest of the process. getInfo joins eight of these
 * values with a '¶' separator into one string, which is cached too, so later changes in network,
 * locale or operator do not show up in it. getMcc and getMnc share one parse of the operator
 * string and fill both fields together. EventLog and LogEntry append further '¶'-separated fields
 * after this string.
 */
package com.sec.android.app.translator.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.TranslatorApplication;
import com.sec.translator.Translator;

import java.util.Locale;

public class DeviceInfo {

    private static String deviceId = null;
    private static String osVersion = null;
    private static String appVersion = null;
    private static String networkType = null;
    private static String country = null;
    private static String mcc = null;
    private static String mnc = null;
    private static String locale = null;

    private static String info = null;

    /**
     * A null result from the lookup leaves the field null, so the lookup runs again on the next
     * call.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = Translator.getDeviceInfo(TranslatorApplication.getAppContext());
        }
        return deviceId;
    }

    public static String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * A missing package caches an empty string. A null versionName leaves the field null, so the
     * lookup is retried on a later call.
     */
    public static String getAppVersion() {
        if (appVersion == null) {
            Context con = TranslatorApplication.getAppContext();
            try {
                appVersion = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "";
            }
        }
        return appVersion;
    }

    /**
     * Wi-Fi is checked before mobile data, so a device with both reports "WIFI". The value is
     * fixed at the first call.
     */
    public static String getNetworkType() {
        if (networkType == null) {
            if (DeviceUtils.isWifiConnected()) {
                networkType = "WIFI";
            } else if (DeviceUtils.isDataConnected()) {
                networkType = "MOBILE";
            } else {
                networkType = "NONE";
            }
        }
        return networkType;
    }

    /**
     * The operator string is the MCC followed by the MNC, so "123456" gives mcc "123" and mnc
     * "456". A null operator leaves both fields null, so a later call retries. A string shorter
     * than three characters makes substring throw, and both fields become empty.
     */
    public static String getMcc() {
        if (mcc == null) {
            try {
                TelephonyManager tm = (TelephonyManager) TranslatorApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                String networkOperator = tm.getNetworkOperator();
                if (networkOperator != null) {
                    mcc = networkOperator.substring(0, 3);
                    mnc = networkOperator.substring(3);
                }
            }catch(Exception e) {
                mcc = "";
                mnc = "";
            }
        }
        return mcc;
    }

    /**
     * Uses the same parse as getMcc, so whichever getter runs first fills both fields.
     */
    public static String getMnc() {
        if (mnc == null) {
            try{
                TelephonyManager tm = (TelephonyManager) TranslatorApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                String networkOperator = tm.getNetworkOperator();
                if (networkOperator != null) {
                    mcc = networkOperator.substring(0, 3);
                    mnc = networkOperator.substring(3);
                }
            }catch (Exception e){
                mcc = "";
                mnc = "";
            }
        }
        return mnc;
    }

    public static String getCountry() {
        if (country == null) {
            // getISO3Country gives a three-letter code, e.g. "USA" for Locale.US.
            country = Locale.getDefault().getISO3Country();
        }
        return country;
    }

    public static String getLocale() {
        if (locale == null) {
            // toString joins language and country with an underscore, e.g. "en_US".
            locale = Locale.getDefault().toString();
        }
        return locale;
    }

    /**
     * The field order is fixed: device id, OS version, app version, network type, MCC, MNC,
     * country, locale, joined by seven separators. StringBuilder writes a null field as "null".
     */
    public static String getInfo() {
        if (info == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getDeviceId());
            sb.append('¶');
            sb.append(getOsVersion());
            sb.append('¶');
            sb.append(getAppVersion());
            sb.append('¶');
            sb.append(getNetworkType());
            sb.append('¶');
            sb.append(getMcc());
            sb.append('¶');
            sb.append(getMnc());
            sb.append('¶');
            sb.append(getCountry());
            sb.append('¶');
            sb.append(getLocale());

            info = sb.toString();
        }
        return info;
    }
}
