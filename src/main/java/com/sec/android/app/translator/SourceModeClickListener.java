package com.sec.android.app.translator;

import android.app.Activity;
import android.view.View;

class SourceModeClickListener implements View.OnClickListener {

    SourceModeClickListener(MainFragment mainFragment, Activity activity) {
        this.owner = mainFragment;
        this.activity = activity;
    }

    /**
     * Closes the options menu first, then switches to mode 310 only if canSwitchMode(110, 310)
     * allows it.
     */
    public void onClick(View view) {
        this.activity.closeOptionsMenu();
        if (this.owner.canSwitchMode(110, 310)) {
            this.owner.switchMode(310);
        }
    }

    final Activity activity;
    final MainFragment owner;
}
