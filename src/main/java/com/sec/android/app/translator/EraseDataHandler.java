/*
 * Handler that drives the erase progress dialog stored on SettingsEraseDataActivity. Message what
 * 0 shows a dialog that cannot be cancelled. What 2 dismisses it and, when arg1 is 1, finishes the
 * activity with RESULT_CANCELED. Any other what value is ignored.
 */
package com.sec.android.app.translator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class EraseDataHandler extends Handler {
    final SettingsEraseDataActivity activity;

    EraseDataHandler(SettingsEraseDataActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so messages
        // are handled on that thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.erase_voice_data), activity.getString(R.string.deleting));
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                break;
            case 2:
                // Other queued what-2 messages are dropped so that a duplicate does not run the
                // dismiss path again.
                if (hasMessages(2)) {
                    removeMessages(2);
                }

                // Nothing is touched while the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    try {
                        // Any exception from dismiss is swallowed, and the field is cleared anyway
                        // so that a later what-0 message starts fresh.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                    } catch (Exception e) {
                    } finally {
                        activity.progressDialog = null;
                    }

                    activity.progressDialog = null;

                    // Only arg1 == 1 closes the screen; any other value leaves it open after the
                    // dialog is dismissed.
                    if (msg.arg1 == 1) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                }
                break;
        }

    }
}
