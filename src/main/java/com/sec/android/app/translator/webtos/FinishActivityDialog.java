/*
 * DialogFragment showing the network-error string with one OK button, whose BackPressClickListener
 * is given this fragment.
 */
package com.sec.android.app.translator.webtos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.sec.android.app.translator.R;

/**
 * Tells that the terms could not be loaded; OK leaves the screen through a back press.
 */
public class FinishActivityDialog extends DialogFragment {

    /**
     * No arguments bundle is set, so the dialog carries no state across recreation.
     */
    public static FinishActivityDialog newInstance() {
        return new FinishActivityDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() must be non-null here, so the dialog can only be built while the fragment
        // is attached.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.error_message_network_error)
                .setPositiveButton(android.R.string.ok, new BackPressClickListener(this))
                .create();
    }
}
