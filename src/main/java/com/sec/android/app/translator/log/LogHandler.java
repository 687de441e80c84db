/*
 * Handler given to LogSender that receives its status messages (5, 7, 8 and 11) and ignores every
 * one of them.
 */
package com.sec.android.app.translator.log;

import android.os.Handler;
import android.os.Message;

class LogHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

}
