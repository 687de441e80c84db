/*
 * Wraps the binding to the push package's writer service and the two send calls made through it.
 * bindWriter starts an asynchronous bind, and the writer field is filled only in the
 * LogServiceConnection callback. Until then, both send methods return UNKNOWN's code, -1000.
 * unbindWriter releases the binding and reports message 8 to SenderHandler.
 */
package com.sec.android.app.translator.log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.sec.dlc.api.IDlcService;

public class LogServiceConnector {

    static final String TAG = LogServiceConnector.class.getSimpleName();

    /**
     * Set by LogServiceConnection callbacks and cleared by unbindWriter. A non-null value means
     * the writer is bound.
     */
    IDlcService writer = null;
    Handler handler;
    private ServiceConnection connection;

    public void bindWriter(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.sec.spp.push", "com.sec.spp.push.dlc.writer.WriterService"));
        // BIND_AUTO_CREATE starts the service if it is not running. The returned flag is not
        // checked, so nothing is sent until a connect callback arrives.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindWriter(Context context) {
        // The unbind is skipped when no writer is set, including while a bind is still pending.
        if (writer != null) {
            context.unbindService(connection);
            writer = null;
            Log.d(TAG, "LogCollectorService is disconnected");

            // 8: writer disconnected
            handler.sendEmptyMessage(8);
        }
    }

    public boolean isBound() {
        return writer != null;
    }

    public LogServiceConnector(SenderHandler handler) {

        connection = new LogServiceConnection(this);
        this.handler = handler;

    }

    /**
     * drainQueue fills typeStr and option1 to option3 with the entry's activity, user id, version
     * and value count.
     */
    public int sendLog(String appid, String tag, long timestamp, String typeStr, String option1, String option2, String option3, String extra) {
        if (isBound()) {
            try {
                // The service's own return code is passed back unchanged, and drainQueue treats 0
                // as delivered.
                return writer.registerPush(appid, tag, timestamp, typeStr, option1, option2, option3, extra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached when no writer is bound or the remote call throws.
        return ResultCode.UNKNOWN.getCode();
    }

    public int sendLogWithCount(String appid, String tag, long timestamp, String logtype, String userid, String version, String valcnt, String infoCode, String signature) {
        if (isBound()) {
            try {
                // The count is looked up by logtype, which drainQueue fills with the entry's
                // activity. The four trailing longs are zeros.
                return writer.registerPushWithExtra(appid, tag, timestamp, logtype, userid, version, valcnt, infoCode, signature, LogEntry.getCount(logtype), 0L, 0L, 0L, 0L);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ResultCode.UNKNOWN.getCode();
    }
}
