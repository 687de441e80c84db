package com.sec.android.app.translator;

import android.app.Activity;
import android.view.View;

class SourceModeClickListener implements View.OnClickListener {

    SourceModeClickListener(MainFragment mainFragment, Activity activity) {
        this.owner = mainFragment;
        this.activity = activity;
    }

    /**
     * Closes the options menu first, then requests speech permission for 310 only if
     * showPermissionDialog(110, 310) allows it.
     */
    public void onClick(View view) {
        this.activity.closeOptionsMenu();
        if (this.owner.showPermissionDialog(110, 310)) {
            this.owner.requestSpeechPermission(310);
        }
    }

    final Activity activity;
    final MainFragment owner;
}
