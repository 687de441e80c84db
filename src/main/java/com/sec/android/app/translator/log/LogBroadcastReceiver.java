/*
 * Handles the push service's replies to the registration requests that LogManager sends. Only
 * broadcasts whose action is the DLC filter string go on to the extras, and the "EXTRA_STR_ACTION"
 * extra selects the branch. A register reply marks LogManager registered and starts its sender
 * thread. A deregister reply clears the flag.
 */
package com.sec.android.app.translator.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sec.android.app.translator.MainActivity;

public class LogBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = LogBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
    if(intent != null){
            Log.d(TAG,"onReceive. recieve broadcast msg - action : "+intent.getAction());
    }
    // A null intent or null action stops processing after an error log.
    if (intent == null || intent.getAction() == null) {
        Log.e(TAG,"onReceive. Invailid Params");
        return;
    }
    // Only the DLC filter action reaches the extras handling. Any other action falls through with
    // no effect.
    if (!intent.getAction().equals(context.getPackageName()) && intent.getAction().equals("com.sec.android.app.translator.DLC_FILTER")) {
        Log.d("","stranslatorlogtag_getaction INTENTFILTER");
        Bundle bundle = intent.getExtras();
        if (bundle == null) { return; }
        String actionStr = bundle.getString("EXTRA_STR_ACTION", "");
        if (actionStr == null) {
            Log.e(TAG,"EXTRA_STR_ACTION is null");
            return;
        }

        Log.d(TAG,"recieve broadcast msg - extra : "+actionStr);

        if (actionStr.equals("ACTION_RESULT_REGISTER")) {
            // The result code is only logged. Registration is set and sending starts whatever code
            // arrives, e.g. -2 logs RESULT_INVALID_PARAMS and still starts the sender.
            int resultCode = bundle.getInt("EXTRA_RESULT_CODE");
            Log.d(TAG,"regi result : "+ResultCode.fromCode(resultCode).toString());
            LogManager.getInstance().setRegistered(true);
            LogManager.getInstance().startSender();

        } else if (actionStr.equals("ACTION_RESULT_DEREGISTER")) {
            int resultCode = bundle.getInt("EXTRA_RESULT_CODE");
            Log.d(TAG,"deregi result : "+ResultCode.fromCode(resultCode).toString());
            // The sender is not stopped here, because LogManager.requestDeregister already stops
            // it before sending the request.
            LogManager.getInstance().setRegistered(false);

        } else if (actionStr.equals("available")) {
            Intent logintent = new Intent(context, MainActivity.class);
            logintent.setAction("available");
            logintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
        Intent.FLAG_ACTIVITY_NEW_TASK);

        } else if (actionStr.equals("unavailable")) {
            Intent logintent = new Intent(context, MainActivity.class);
            logintent.setAction("unavailable");
            logintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
        Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    }
}
