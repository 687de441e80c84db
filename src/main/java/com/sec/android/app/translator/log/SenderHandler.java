/*
 * Handler that each LogSender creates for its connector's callbacks. Message 7 is forwarded to the
 * sender's own handler and then triggers drainQueue on this handler's thread. Message 8 is only
 * forwarded.
 */
package com.sec.android.app.translator.log;

import android.os.Handler;
import android.os.Message;

public class SenderHandler extends Handler {

    final LogSender owner;

    public SenderHandler(LogSender owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 7: // writer connected
                this.owner.handler.sendEmptyMessage(7);
                owner.drainQueue();
                break;

            case 8: // writer disconnected
                this.owner.handler.sendEmptyMessage(8);
                break;

            default:
                break;
        }
    }
}
