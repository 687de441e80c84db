/*
 * Process-wide entry point for usage logging. Each add method builds an info string, wraps it in a
 * LogEntry or EventLog and pushes it onto one shared bounded queue. After registration, a
 * LogSender thread periodically binds the push service's writer, and the queue is drained once the
 * bind completes. Registration is a broadcast round trip: requestRegister sends the request, and
 * LogBroadcastReceiver calls setRegistered and startSender when the reply arrives. Every add
 * method returns silently when the phone-state permission check fails.
 */
package com.sec.android.app.translator.log;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sec.android.app.translator.MainActivity;
import com.sec.android.app.translator.TranslatorApplication;
import com.sec.android.app.translator.dialog.PermissionUtils;

public class LogManager {
    private static final String TAG = LogManager.class.getSimpleName();

    /**
     * Created lazily by getInstance. The constructor is private.
     */
    static LogManager instance = null;

    private LogSender sender;
    boolean registered = false;
    /**
     * Captured once when the singleton is constructed, so the application context must already
     * exist at that point.
     */
    Context context = TranslatorApplication.getAppContext();

    /**
     * Holds at most 50 entries. Older entries are overwritten when more pile up before a drain.
     */
    private LogQueue queue = new LogQueue(QueueType.NORMAL_QUEUE);
    private LogHandler handler = new LogHandler();

    private LogManager(){

    }

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }

        return instance;
    }

    @SuppressLint("NewApi")
    private boolean checkPhonePermission() {
        // True on platforms without runtime permissions. Otherwise true only when READ_PHONE_STATE
        // is granted.
        return (!PermissionUtils.isRuntimePermissionSupported() || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    public void requestRegister() {
        Log.d(TAG, "Request Regist");
        // Skipped once registered. The flag changes only through setRegistered.
        if (!this.registered){
            Intent intent = new Intent("com.sec.spp.push.REQUEST_REGISTER");
            intent.putExtra("EXTRA_PACKAGENAME", MainActivity.class.getPackage().getName());
            intent.putExtra("EXTRA_INTENTFILTER", "com.sec.android.app.translator.DLC_FILTER");
            context.sendBroadcast(intent);
        }

    }

    public void setRegistered(boolean registered){

        this.registered = registered;
    }

    /**
     * Stops the sender first, whatever the registration state, and then sends the request. The
     * flag is cleared later, when the reply reaches LogBroadcastReceiver.
     */
    public void requestDeregister() {
        Log.d("Request Unregist", TAG);

        stopSender();

        Intent intent = new Intent("com.sec.spp.push.REQUEST_DEREGISTER");
        intent.putExtra("EXTRA_PACKAGENAME", context.getPackageName());
        intent.putExtra("EXTRA_INTENTFILTER", "com.sec.android.app.translator.DLC_FILTER");
        context.sendBroadcast(intent);
    }

    /**
     * A new sender is built only when none exists. It is started whenever its run loop is not
     * active, since isSending stays false until run has begun.
     */
    public void startSender () {
        if(sender == null){
            sender = new LogSender(context, queue, handler, 3000);
        }
        if(!sender.isSending()){
            sender.start();
        }
    }

    /**
     * The bind request goes out before stopping. If no writer is bound yet, the unbind in
     * stopSending is skipped, and a connection that completes later can still drain the queue
     * through the old sender's handler. Dropping the reference makes the next startSender build a
     * fresh thread.
     */
    public void stopSender() {
        if(sender != null){
            sender.connectWriter();
            sender.stopSending();
            sender = null;
        }
    }

    private void enqueue(BaseLog logObj){
        queue.push(logObj);
    }

    /**
     * The first argument becomes the entry's session key, and infoCode becomes its type.
     */
    public void addSimpleLog (String activityName, String infoCode){
        if(!checkPhonePermission()){
            return;
        }
        String info = LogEntry.getDeviceInfo();
        enqueue(new LogEntry(activityName, infoCode, info));
    }

    /**
     * The info is the device string followed by the given app version and device id.
     */
    public void addEventLog (String activityName, String infoCode, String appVersion, String deviceId) {
        if(!checkPhonePermission()){
            return;
        }
        String info = LogEntry.buildRegisterInfo(appVersion, deviceId);
        enqueue(new LogEntry(activityName, infoCode, info));
    }

    /**
     * The info is the device string followed by the start time and end time.
     */
    public void addSummaryLog (String activityName, String infoCode, String appStarttime, String appEndtime) {
        if(!checkPhonePermission()){
            return;
        }
        String info = LogEntry.buildDeregisterInfo(appStarttime, appEndtime);
        enqueue(new LogEntry(activityName, infoCode, info));
    }

    public void addFlagLog (String activityName, String infoCode, boolean sttFlag, boolean ttsFlag) {
        if(!checkPhonePermission()){
            return;
        }
        String info = EventLog.buildFlagInfo(sttFlag, ttsFlag);
        enqueue(new EventLog(activityName, infoCode, info));

        // Requests a bind right away, so the entry is sent without waiting for the next polling
        // interval.
        if(this.sender != null){
            sender.connectWriter();
        }

    }

    /**
     * The result text in the info is cut to 99 characters when it has 100 or more. addRawBizLog
     * keeps it whole.
     */
    public void addBizLog (String activityName, String infoCode, String lang, String option, String result) {
        if(!checkPhonePermission()){
            return;
        }
        String info = EventLog.buildInfo(lang, option, result);
        enqueue(new EventLog(activityName, infoCode, info));
    }

    public void addRawBizLog (String activityName, String infoCode, String lang, String option, String result) {
        if(!checkPhonePermission()){
            return;
        }
        String info = EventLog.buildRawInfo(lang, option, result);
        enqueue(new EventLog(activityName, infoCode, info));
    }
}
