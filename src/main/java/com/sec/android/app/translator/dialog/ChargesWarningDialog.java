/*
 * Builds the warning shown before a connection is used: a message, a do-not-show-again box, and
 * Cancel and Connect buttons. NetworkErrorManager picks the type through create, which writes a
 * static field and returns the one shared instance from ChargesWarningDialogHolder. The type in
 * force is therefore whatever the last create call set. The button listeners read that type and
 * the checkbox, then report to NetworkErrorManager.listener.
 */
package com.sec.android.app.translator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.R;

public class ChargesWarningDialog extends DialogFragment {
    static final int ADDITIONAL_CHARGES = 0;
    static final int ROAMING = 1;
    static final int CONNECT_VIA_WLAN = 2;
    /**
     * Shared by all callers. It is read when the dialog is built and again by
     * ChargesWarningConfirmListener when the user confirms.
     */
    static int dialogType;

    CheckBox doNotShowAgainCheckBox;
    private LinearLayout checkBoxLayout;

    public static ChargesWarningDialog create(int type) {
        dialogType = type;
        return ChargesWarningDialogHolder.instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_charges_warning, null);
        TextView messageTextView;

        // The WLAN title is used only for the CONNECT_VIA_WLAN type when isChina holds; every
        // other case gets the mobile networks title.
        if (DeviceUtils.isChina() && dialogType == CONNECT_VIA_WLAN) {
            builder.setTitle(R.string.connect_via_wlan_china);
        } else {
            builder.setTitle(R.string.connect_via_mobile_networks);
        }

        messageTextView = (TextView) layout.findViewById(R.id.text_view_charges_warning_message);
        switch (dialogType) {
            case ADDITIONAL_CHARGES:
                if (DeviceUtils.isChina()) {
                    messageTextView.setText(R.string.additional_charges_msg_china);
                } else {
                    messageTextView.setText(R.string.additional_charges_msg);
                }
                break;
            case ROAMING:
                messageTextView.setText(R.string.message_roaming_extra_charges);
                break;
            // When isChina is false, this case sets no message text.
            case CONNECT_VIA_WLAN:
                if (DeviceUtils.isChina()) {
                    messageTextView.setText(R.string.connect_via_wlan_msg_china);
                }
                break;
        }

        doNotShowAgainCheckBox = (CheckBox) layout.findViewById(R.id.check_box_charges_warning_do_not_show_again);
        // When isChina holds, the box starts ticked, so confirming without touching it suppresses
        // the prompt afterwards.
        if (DeviceUtils.isChina()) {
            doNotShowAgainCheckBox.setChecked(true);
        }
        checkBoxLayout = (LinearLayout) layout.findViewById(R.id.layout_check_box_charges_warning);
        if (DeviceUtils.isButtonBackgroundShown() && checkBoxLayout != null) {
            checkBoxLayout.setBackgroundResource(R.drawable.dialog_checkbox_layout_accessibility_bg);
        }

        builder.setView(layout);
        // The buttons report the choice through the two listener classes, and onCancel reports a
        // decline just as the Cancel button does.
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel,
                new ChargesWarningCancelListener(this));
        builder.setPositiveButton(R.string.connect,
                new ChargesWarningConfirmListener(this));

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The checkbox label is set on each resume, not when the dialog is created.
        doNotShowAgainCheckBox.setText(R.string.do_not_show_again);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (NetworkErrorManager.listener != null) {
            NetworkErrorManager.listener.onChargesDeclined();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
