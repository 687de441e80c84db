/*
 * Explains which permissions are still missing and offers to open the app's settings. create
 * stores the request type in the fragment arguments. Unlike the network dialogs, each call gets
 * its own instance, and the type survives recreation. Button and cancel results go to one static
 * listener that is set through setListener and shared by every instance.
 */
package com.sec.android.app.translator.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.translator.R;
import com.sec.android.app.translator.TranslatorConstants;

public class PermissionDialog extends DialogFragment {

    public static PermissionDialog create(int type) {
        PermissionDialog dialog = new PermissionDialog();

        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Null until setListener is called, and every callback checks for null before using it.
     */
    static PermissionDialogListener listener = null;

    public static void setListener(PermissionDialogListener listener) {
        PermissionDialog.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_permission, null);
        LinearLayout grantsLayout = (LinearLayout) view.findViewById(R.id.layout_dialog_permission);
        TextView messageTextView = (TextView) view.findViewById(R.id.text_view_dialog_permission);
        String permissionName = null;

        // 3002 lists the phone permissions and 3003 the audio ones, adding a row only for each
        // permission not yet granted. Any other type adds no rows and leaves permissionName null.
        int type = getArguments().getInt("type");
        switch (type) {
            case 3002:
                permissionName = getString(R.string.permission_translate);
                for (String permission : TranslatorConstants.PHONE_PERMISSIONS) {
                    if (!PermissionUtils.hasPermission(activity, permission)) {
                        grantsLayout.addView(PermissionUtils.createPermissionItemView(activity, permission));
                    }
                }
                break;
            case 3003:
                permissionName = getString(R.string.permission_microphone);
                for (String permission : TranslatorConstants.AUDIO_PERMISSIONS) {
                    if (!PermissionUtils.hasPermission(activity, permission)) {
                        grantsLayout.addView(PermissionUtils.createPermissionItemView(activity, permission));
                    }
                }
                break;
        }

        // The name is formatted into the message resource; for an unknown type it is null.
        messageTextView.setText(getString(R.string.permission_message, permissionName));

        builder.setView(view);
        // The type also serves as the request code when the app details screen is opened.
        builder.setPositiveButton(R.string.settings, new PermissionSettingsListener(this, activity, type));
        builder.setNegativeButton(android.R.string.cancel, new PermissionCancelListener(this));

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel reports the same onCancelled callback as the Cancel button.
        super.onCancel(dialog);

        if (PermissionDialog.listener != null) {
            PermissionDialog.listener.onCancelled();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
