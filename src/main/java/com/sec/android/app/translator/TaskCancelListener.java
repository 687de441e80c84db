/*
 * When the progress dialog is cancelled during a running translation, this marks the task
 * cancelled and stops both the canceller and the fragment's translation. It then schedules message
 * 3, which polls until cancelling ends.
 */
package com.sec.android.app.translator;

import android.content.DialogInterface;
import android.util.Log;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final TranslateTask task;

    TaskCancelListener(TranslateTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task.owner.translateCanceller != null && task.owner.translateCanceller.isExecuting()) {
            Log.v("Translator", "User want to cancel");
            // Set first, so showResult ignores any result that still arrives.
            task.cancelled = true;
            task.owner.translateCanceller.cancel();
            task.owner.cancelTranslation();
            task.owner.handler.sendEmptyMessageDelayed(3, 250);
        }
    }
}
