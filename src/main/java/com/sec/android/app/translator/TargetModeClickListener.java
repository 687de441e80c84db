package com.sec.android.app.translator;

import android.app.Activity;
import android.view.View;

class TargetModeClickListener implements View.OnClickListener {

    TargetModeClickListener(MainFragment mainFragment, Activity activity) {
        this.owner = mainFragment;
        this.activity = activity;
    }

    /**
     * Closes the options menu first, then requests speech permission for 311 only if
     * showPermissionDialog(110, 311) allows it.
     */
    public void onClick(View view) {
        this.activity.closeOptionsMenu();

        if (this.owner.showPermissionDialog(110, 311)) {
            this.owner.requestSpeechPermission(311);
        }
    }

    final Activity activity;
    final MainFragment owner;
}
