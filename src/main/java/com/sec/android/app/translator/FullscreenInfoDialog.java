package com.sec.android.app.translator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

/**
 * Informative dialog about functionality of full-view activity
 */
public class FullscreenInfoDialog extends DialogFragment {
    /**
     * Read by FullscreenInfoOkListener when OK is pressed; it is assigned in onCreateDialog, which
     * runs before the button can be clicked.
     */
    CheckBox checkBox;

    /**
     * Create a new instance of this fragment
     */
    static FullscreenInfoDialog newInstance() {
        return new FullscreenInfoDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //  Use the Builder class for convenient dialog construction
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.full_screen_view);
        final View view = getActivity().getLayoutInflater().inflate( R.layout.dialog_fullscreen_info, null);
        checkBox = (CheckBox) view.findViewById(R.id.check_box_fullscreen_info_do_not_show_again);
        checkBox.setOnClickListener(new DoNotShowAgainClickListener(this));
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new FullscreenInfoOkListener(this));

        //  Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateDialog has run before onResume, so checkBox is set here; the label is applied
        // again on every resume.
        checkBox.setText(R.string.do_not_show_again);
    }
}
