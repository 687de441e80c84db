/*
 * Background thread that moves queued entries toward the push service's writer. Every interval,
 * its run loop either reports an empty queue or asks the connector to bind. The bind completes
 * asynchronously: the connect callback in LogServiceConnection reaches SenderHandler, which calls
 * drainQueue. drainQueue pops and sends entries until the queue is empty or a send fails, then
 * unbinds. Status goes to the creator's handler as message codes 5, 7, 8 and 11.
 */
package com.sec.android.app.translator.log;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class LogSender extends Thread {

    private static final String TAG = LogSender.class.getSimpleName();

    /**
     * Set when run starts and cleared on stop or exit. isSending depends on it.
     */
    private Thread worker = null;

    private Context context;
    private LogQueue queue;
    private int intervalMs;

    Handler handler;
    private LogServiceConnector connector;

    @Override
    public void run() {
        worker = currentThread();

        try {
            // The loop ends on interrupt. An interrupt during sleep raises InterruptedException,
            // and one at any other point is caught by the next loop check.
            while (!currentThread().isInterrupted()) {
                if (queue.isEmpty()) {
                    // 5: queue is empty
                    handler.sendEmptyMessage(5);
                } else {
                    // Asks for a bind only when entries are waiting. The sending itself happens
                    // later, from the connect callback, not on this thread.
                    connector.bindWriter(context);
                }

                sleep(intervalMs);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            worker = null;
        }

        worker = null;
    }

    public void connectWriter(){
        connector.bindWriter(context);
    }

    /**
     * SenderHandler is created here with the default Handler constructor, so it uses the calling
     * thread's Looper, and drainQueue later runs on that thread.
     */
    public LogSender(Context context, LogQueue queue, Handler handler, int intervalMs) {
        this.context = context;
        this.queue = queue;
        this.handler = handler;
        this.intervalMs = intervalMs;

        this.connector = new LogServiceConnector(new SenderHandler(this));
    }

    /**
     * Runs once for each connect callback that SenderHandler receives.
     */
    public void drainQueue() {
        try {
            int result = 0;
            while (!queue.isEmpty()) {

                BaseLog log = queue.pop();

                if (log != null) {
                    if (log instanceof LogEntry) {
                        // A LogEntry goes through the call that also carries its per-activity
                        // count and signature. Other entries use the plain call.
                        result = connector.sendLogWithCount(log.getAppId(), log.getTag(), log.getTimestamp(), log.getActivity(), log.getUserId(), log.getVersion(),
                                log.getValueCount(), log.getInfo(), ((LogEntry) log).getSignature());
                    } else {
                        result = connector.sendLog(log.getAppId(), log.getTag(), log.getTimestamp(), log.getActivity(), log.getUserId(), log.getVersion(), log.getValueCount(), log.getInfo());
                    }

                    Log.d(TAG,"send result : "+result+", Activity : "+log.getActivity());
                } else {
                    // A null pop skips the send and returns to the loop check.
                    Log.e(TAG,"[ERROR]DLC log is null. mManager : " + queue);
                    continue;
                }

                // 11: flush result, arg1 = send result, arg2 = remaining queue size
                if (result == 0) {
                    // Only a result of 0 counts as delivered.
                    Message msg = Message.obtain(null, 11, result, queue.size());
                    handler.sendMessage(msg);
                } else {
                    Log.e(TAG,"[ERROR]DLC log send result : "+result+", Activity : "+log.getActivity());

                    // Any other result puts the entry back at the tail, behind entries still
                    // queued, and ends the drain, so the next bind retries it.
                    queue.push(log);

                    Message msg = Message.obtain(null, 11, result, queue.size());
                    handler.sendMessage(msg);

                    break;
                }
            }

            // Unbinding after every drain means each interval with pending entries starts a fresh
            // bind.
            connector.unbindWriter(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when run has not started or has already finished, because worker is null in
     * both cases.
     */
    public void stopSending() {
        if (this.worker != null) {
            connector.unbindWriter(context);
            this.worker.interrupt();
            this.worker = null;
            Log.d(TAG, "Stop send log");
        }
    }

    public boolean isSending() {
        return (this.worker != null);
    }

}
