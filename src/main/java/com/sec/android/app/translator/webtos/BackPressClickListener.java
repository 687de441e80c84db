/*
 * Dialog button handler that sends the host activity a back press. If the dialog is no longer
 * attached, getActivity returns null and the click does nothing.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;
import android.content.DialogInterface;

class BackPressClickListener implements DialogInterface.OnClickListener {
    final FinishActivityDialog fragment;

    BackPressClickListener(FinishActivityDialog f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
