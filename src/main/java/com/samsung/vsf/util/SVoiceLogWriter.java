/*
 * Runs one background thread that owns the log database and carries out every log save, export and
 * clear on its own Looper, so database and file work stays off the callers' threads. getInstance
 * lazily builds the one shared instance, and nothing here starts the thread. Once run() has
 * executed, it drops log rows from earlier days, installs the Handler and loops. Callers post
 * Messages whose what is one of the action codes and whose Bundle carries the payload. Until run()
 * has created the handler, addActionToQueue drops messages and returns false.
 */
package com.samsung.vsf.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class SVoiceLogWriter extends Thread{
    private static Object lockObject = new Object();

    /**
     * Shared instance created by getInstance; stays null until the first call with a non-null
     * context.
     */
    public static SVoiceLogWriter logWriterThread = null;
    /**
     * Created inside run() on the worker thread, so the messages it receives are handled on that
     * thread's Looper.
     */
    private Handler handler = null;

    private Context mContext = null;
    private SVoiceLogsDatabase database = null;
    /**
     * Produces the date column value; removeOlderLogs formats today with the same pattern, so the
     * two strings compare equal on the same day.
     */
    private SimpleDateFormat dayFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final String TAG = "SVoiceLogWriter";
    /**
     * Action codes carried in Message.what and dispatched by handleMessage.
     */
    public static final int SAVE_LOGS_TO_DATABASE = 1;
    public static final int SAVE_LOGS_TO_FILE = 2;
    public static final int SAVE_QA_LOGS_TO_DB = 3;
    public static final int SAVE_QA_LOGS_TO_FILE = 4;
    public static final int CLEAR_QA_LOGS = 5;
    public static final int CLOSE_ALL_DBS = 6;
    public static final int CLEAR_DB_LOGS = 7;

    /**
     * Building SVoiceLogsDatabase opens the database right away, on the caller's thread rather
     * than the worker thread.
     */
    public SVoiceLogWriter(Context context) {
        database = new SVoiceLogsDatabase(context);
        mContext = context;
        this.setName(TAG);

    }

    /**
     * With a null context it returns whatever instance already exists, which is null if none has
     * been built yet.
     */
    public static SVoiceLogWriter getInstance(Context context) {
        synchronized (lockObject) {
            if (logWriterThread == null && context != null) {
                logWriterThread = new SVoiceLogWriter(context);
            }
            return logWriterThread;
        }
    }

    /**
     * send message to worker thread.
     */
    public boolean addActionToQueue(Message msg) {
        // Null until run() has set up the Looper and Handler.
        if (handler != null) {
            return handler.sendMessage(msg);
        }
        return false;
    }

    @Override
    public void run() {
        super.run();
        // Must come before new Handler(), because the no-argument Handler constructor binds to the
        // current thread's Looper and throws if there is none.
        Looper.prepare();

        // remove older days logs
        removeOlderLogs();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final int msgWhat = msg.what;
                // Codes not listed here are ignored.
                switch (msgWhat) {
                    case SAVE_LOGS_TO_DATABASE:
                        Bundle data = msg.getData();
                        saveDataToDB(data);
                        break;
                    case SAVE_LOGS_TO_FILE:
                        data = msg.getData();
                        writeDataToFile(data);
                        break;
                    case SAVE_QA_LOGS_TO_DB:
                        data = msg.getData();
                        saveQADataToDB(data);
                        break;
                    case SAVE_QA_LOGS_TO_FILE:
                        data = msg.getData();
                        writeQATCsDataToFile(data);
                        break;
                    case CLEAR_QA_LOGS:
                        removeAllQATestCaseLogs();
                        break;
                    case CLEAR_DB_LOGS:
                        removeAllDbLogs();
                        break;
                    case CLOSE_ALL_DBS:
                        closeAllDbs();
                        break;

                }
            }
        };

        // Blocks here and processes queued messages; nothing in this class makes the Looper quit.
        Looper.loop();

    }

    /**
     * The Bundle must hold "tag" and "logs". Day and time are both taken from one Calendar
     * reading. The id of 0 is not inserted, because saveDataToDatabase does not write the id
     * column.
     */
    final void saveDataToDB(Bundle className) {
        Calendar cal = Calendar.getInstance();
        String day = dayFormater.format(cal.getTime());
        String time = timeFormater.format(cal.getTime());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        LogData logDataObj = new LogData(0, time, className.getString("tag"),
                className.getString("logs"), timeStamp, day);
        database.saveDataToDatabase(logDataObj);
    }

    /**
     * The Bundle must hold "folder", "fileName" and "date". An IOException is printed and
     * swallowed, so the sender gets no failure signal.
     */
    final void writeDataToFile(Bundle fileName) {
        try {
            database.writeLogsToFile(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every log row and deletes each one whose stored date string differs from today's
     * "dd/MM/yyyy" string. For example, any row written on an earlier day is removed. It runs once
     * per thread start, before any message is handled.
     */
    private void removeOlderLogs() {
        ArrayList allLogs = database.getAllLogsList();
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String currentDay = dayFormat.format(new Date());
        Iterator iterator = allLogs.iterator();
        while (iterator.hasNext()) {
            LogData log = (LogData) iterator.next();
            if (!currentDay.equalsIgnoreCase(log.getDate())) {
                database.deleteLogDataData(log);
            }
        }
    }

    final void saveQADataToDB(Bundle data) {
        SVoiceLog.info(TAG, "saveQADataToDB() : ");
        database.saveQALogsToDB(data.getString("time"), data.getString("log_data"));
    }

    /**
     * Writes the log_data text of every QA row into folder/fileName on external storage, joined
     * with no separator. The toast is outside the try block, so it appears whether or not writing
     * succeeded.
     */
    final void writeQATCsDataToFile(Bundle data) {
        String folderName = data.getString("folder");
        String fileName = data.getString("fileName");
        ArrayList logs = database.getAllQALogsList();
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), folderName);
            boolean isdirCreated = true;
            if (!dir.exists()) {
                isdirCreated = dir.mkdirs();
            }
            SVoiceLog.info(TAG, String.valueOf(isdirCreated));
            File file = new File(dir, fileName);
            // Opened without append, so an existing file of that name is truncated.
            FileWriter myWriter = new FileWriter(file);
            Iterator iterator = logs.iterator();
            while (iterator.hasNext()) {
                String log = (String) iterator.next();
                myWriter.write(log);
            }
            myWriter.flush();
            myWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "Exported QA Test case logs to /SVoiceLogs/" + fileName,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes every QA row, then shows a toast from the worker thread.
     */
    final void removeAllQATestCaseLogs() {
        SVoiceLog.info(TAG, "removeAllQATestCaseLogs() : ");
        database.deleteAllQaLogs();
        Toast.makeText(mContext, "Successfully cleared QA Test case logs ",
                Toast.LENGTH_LONG).show();
    }

    final void removeAllDbLogs() {
        database.deleteAllLogs();
        Toast.makeText(mContext, "Successfully cleared db logs ",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Closes both database handles held by the helper.
     */
    final void closeAllDbs() {
        database.closeAllDbs();
    }
}
