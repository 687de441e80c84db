// Stand-in for the push app's registration (com.sec.spp.push): it answers REQUEST_REGISTER and
// REQUEST_DEREGISTER with a broadcast to the action the caller named in EXTRA_INTENTFILTER, carrying
// EXTRA_STR_ACTION ACTION_RESULT_(DE)REGISTER and EXTRA_RESULT_CODE (100 done, 200 already registered).
package com.sec.spp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class PushRegisterReceiver extends BroadcastReceiver {

    public static final Set<String> registered = new HashSet<String>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("EXTRA_PACKAGENAME");
        String filter = intent.getStringExtra("EXTRA_INTENTFILTER");
        if (pkg == null || filter == null) {
            return;
        }
        Intent reply = new Intent(filter).setPackage(pkg);
        if ("com.sec.spp.push.REQUEST_REGISTER".equals(intent.getAction())) {
            reply.putExtra("EXTRA_STR_ACTION", "ACTION_RESULT_REGISTER");
            reply.putExtra("EXTRA_RESULT_CODE", registered.add(pkg) ? 100 : 200);
        } else if ("com.sec.spp.push.REQUEST_DEREGISTER".equals(intent.getAction())) {
            registered.remove(pkg);
            reply.putExtra("EXTRA_STR_ACTION", "ACTION_RESULT_DEREGISTER");
            reply.putExtra("EXTRA_RESULT_CODE", 100);
        } else {
            return;
        }
        context.sendBroadcast(reply);
    }
}
