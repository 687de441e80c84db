/*
 * Shows an alert explaining why no network connection is available, with the title and message
 * picked by an error type constant. NetworkErrorManager calls create, which stores the type in a
 * static field and returns the shared instance from NetworkErrorDialogHolder. onCreateDialog then
 * reads that field. The OK button reports onRetry and a cancel reports onDismissed, both through
 * NetworkErrorManager.listener.
 */
package com.sec.android.app.translator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.R;

public class NetworkErrorDialog extends DialogFragment {

    static final int NO_PHONE_ONLY_NO_NETWORK = 0;
    static final int AIRPLAIN_MODE = 1;
    static final int MOBILE_DATA_DISABLED = 2;
    static final int DATA_ROAMING_DISABLED = 3;
    static final int NO_SIGNAL_FOUND = 4;

    /**
     * Set by create and read only in onCreateDialog. A value outside 0 to 4 matches no case,
     * leaving a dialog with only the OK button.
     */
    private static int errorType;

    static NetworkErrorDialog create(int type) {
        errorType = type;
        return NetworkErrorDialogHolder.instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        switch (errorType) {
            case NO_PHONE_ONLY_NO_NETWORK:
                builder.setTitle(android.R.string.dialog_alert_title);
                // The non-phone message applies only when the device has no telephony and the
                // network is not metered. Otherwise the text depends on isChina.
                if (!DeviceUtils.hasTelephony() && !DeviceUtils.isNetworkMetered()) {
                    builder.setMessage(R.string.error_message_no_network_for_non_phone);
                } else {
                    if (DeviceUtils.isChina()) {
                        builder.setMessage(R.string.error_message_no_network_china);
                    } else {
                        builder.setMessage(R.string.error_message_no_network);
                    }
                }
                break;
            case AIRPLAIN_MODE:
                builder.setTitle(R.string.no_network_connection);
                if (DeviceUtils.isChina()) {
                    builder.setMessage(R.string.message_flight_mode_is_enabled_china);
                } else {
                    builder.setMessage(R.string.message_flight_mode_is_enabled);
                }
                break;
            case MOBILE_DATA_DISABLED:
                builder.setTitle(R.string.no_network_connection);
                if (DeviceUtils.isChina()) {
                    builder.setMessage(R.string.message_mobile_data_is_disabled_china);
                } else {
                    builder.setMessage(R.string.message_mobile_data_is_disabled);
                }
                break;
            case DATA_ROAMING_DISABLED:
                builder.setTitle(R.string.no_network_connection);
                if (DeviceUtils.isChina()) {
                    builder.setMessage(R.string.message_data_roaming_is_disabled_china);
                } else {
                    builder.setMessage(R.string.message_data_roaming_is_disabled);
                }
                break;
            case NO_SIGNAL_FOUND:
                builder.setTitle(R.string.no_network_connection);
                // For a device without telephony on an unmetered network, the message also varies
                // by isChina. Other devices get one message whatever the region.
                if (!DeviceUtils.hasTelephony() && !DeviceUtils.isNetworkMetered()) {
                    if (DeviceUtils.isChina()) {
                        builder.setMessage(R.string.message_no_signal_found_for_non_phone_china);
                    } else {
                        builder.setMessage(R.string.message_no_signal_found_for_non_phone);
                    }
                } else {
                    builder.setMessage(R.string.message_no_signal_found);
                }
                break;
        }

        // OK leads to onRetry through NetworkErrorDialogListener, not to a dismiss callback.
        builder.setPositiveButton(android.R.string.ok, new NetworkErrorDialogListener(this));

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Calls the superclass first, then tells the registered listener the dialog was dismissed
        // without a retry.
        super.onCancel(dialog);

        if (NetworkErrorManager.listener != null) {
            NetworkErrorManager.listener.onDismissed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
