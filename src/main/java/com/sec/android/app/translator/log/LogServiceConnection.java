/*
 * ServiceConnection for the writer service. It stores the writer interface on its
 * LogServiceConnector and reports each change through that connector's handler. A connect sends 7,
 * which makes SenderHandler drain the queue. A disconnect clears the writer and sends 8.
 */
package com.sec.android.app.translator.log;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.sec.spp.dlc.writer.api.DlcServiceStub;

class LogServiceConnection implements ServiceConnection {
    final LogServiceConnector owner;

    LogServiceConnection(LogServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Setting writer makes isBound true, which sendLog and sendLogWithCount need before
        // drainQueue runs in response to message 7.
        owner.writer = DlcServiceStub.asInterface(binder);
        Log.d(LogServiceConnector.TAG, "LogCollectorService is connected");
        // 7: writer connected
        owner.handler.sendEmptyMessage(7);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.writer = null;
        Log.d(LogServiceConnector.TAG, "LogCollectorService is disconnected");
        // 8: writer disconnected
        owner.handler.sendEmptyMessage(8);
    }
}
