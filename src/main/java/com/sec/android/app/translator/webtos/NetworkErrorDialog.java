/*
 * DialogFragment with the same network-error message as FinishActivityDialog, but its OK button
 * goes to an OwnerClickListener built on this fragment.
 */
package com.sec.android.app.translator.webtos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.sec.android.app.translator.R;

/**
 * Tells that the terms list could not be loaded; OK only closes the dialog.
 */
public class NetworkErrorDialog extends DialogFragment {

    public static NetworkErrorDialog newInstance() {
        return new NetworkErrorDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder uses getActivity(), so the dialog must be created while the fragment is
        // attached.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.error_message_network_error)
                .setPositiveButton(android.R.string.ok, new OwnerClickListener(this))
                .create();
    }
}
