/*
 * Wraps a SQLite database with two tables: general log rows holding time, date, tag, timestamp and
 * text, and QA test-case rows holding time and text. The constructor opens a writable handle and a
 * readable handle once. Every method reuses those handles until closeAllDbs closes them. Readers
 * fetch columns by position, so the column order in the CREATE statements must match the indices
 * they use. writeLogsToFile exports one day's rows to a file on external storage, querying the
 * table in ranges of ids.
 */
package com.samsung.vsf.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class SVoiceLogsDatabase extends SQLiteOpenHelper {
    /** Constants for identifying the table and columns */
    static final String TABLE_NAME = "SVoiceLogsTable";
    static final String DATABASE_NAME = "SVoiceLogsDatabase.db";
    static final String KEY_ID = "_ID";
    static final String KEY_TIME = "_TIME";
    static final String KEY_TIME_STAMP = "_TIME_STAMP";
    static final String KEY_TAG = "_TAG";
    static final String KEY_LOG_TEXT = "_LOGS";
    static final String KEY_DATE_CREATED = "_DATE_CREATED";
    private static final int DATABASE_VERSION = 2;
    /**
     * Width of each id range queried by writeLogsToFile.
     */
    private static final int mSamplingRate = 500;
    // QA TC related data.
    private static final String QA_TC_TABLE = "qa_tc_table";
    private static final String KEY_LOG_DATA = "log_data";
    /**
     * Column order is _ID, _TIME, log_data, so getAllQALogsList reads log_data at index 2.
     */
    private static final String CREATE_TEST_CASE_LOG_TABLE = "CREATE TABLE "
            + QA_TC_TABLE
            + " (_ID INTEGER PRIMARY KEY , _TIME TEXT, log_data TEXT "
            + ");";
    private SQLiteDatabase mWritableDatabaseObj = null;
    private SQLiteDatabase mReadOnlyDatabaseObj = null;

    /** Database creation statement. */
    private static final String CREATE_LOG_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_ID + " INTEGER PRIMARY KEY , "
            + KEY_TIME + " TEXT" + " , "
            + KEY_DATE_CREATED + " TEXT" + " , "
            + KEY_TAG + " TEXT" + " , "
            + KEY_TIME_STAMP + " INTEGER" + " ,"
            + KEY_LOG_TEXT + " TEXT"
            + " )";

    public SVoiceLogsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here means onCreate or onUpgrade runs during construction, on whichever thread
        // constructs the helper.
        mWritableDatabaseObj = getWritableDatabase();
        mReadOnlyDatabaseObj = getReadableDatabase();
    }

    /**
     * Creates the log table and the QA test case log table.
     */

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LOG_TABLE);
        db.execSQL(CREATE_TEST_CASE_LOG_TABLE);
    }

    /**
     * _ID is not supplied, so SQLite assigns it as the INTEGER PRIMARY KEY rowid.
     */
    public void saveQALogsToDB(String time, String logData) {
        ContentValues values = new ContentValues();
        values.put(KEY_TIME, time); // key/value name -> Value
        values.put(KEY_LOG_DATA, logData); // key/value
        mWritableDatabaseObj.insert(QA_TC_TABLE, null, values);
    }


    /**
     * Returns the log_data strings of all QA rows; an empty table yields an empty list.
     */
    public ArrayList getAllQALogsList() {
        Cursor queryCursor = mReadOnlyDatabaseObj.query(QA_TC_TABLE, null, null, null, null, null, null);
        ArrayList a = new ArrayList();
        if (queryCursor != null && queryCursor.moveToFirst()) {
            do {
                String data = queryCursor.getString(2);
                a.add(data);
            } while (queryCursor.moveToNext());
        }
        if (queryCursor != null) {
            queryCursor.close();
        }
        return a;
    }

    /**
     * Only rows whose date column matches the Bundle's "date" value (ignoring case) are written.
     * The returned flag also serves as the loop's stop condition, so it is true whenever the loop
     * ends.
     */
    public boolean writeLogsToFile(Bundle filenamePath) throws IOException {
        boolean isSuccess = false;
        Cursor cursor = null;
        String folderName = filenamePath.getString("folder");
        String fileName = filenamePath.getString("fileName");
        String currentDaysData = filenamePath.getString("date");
        File sd = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!sd.exists()) {
            sd.mkdirs();
        }
        // Any existing file is deleted first and then reopened in append mode, so the file holds
        // only this export.
        String filePath = sd + "/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        // Aggregate query that returns one row with the smallest id, which becomes the start of
        // the first range.
        Cursor minIdCursor = mReadOnlyDatabaseObj.query(TABLE_NAME, new String[]{"MIN(_ID)"}, null, null, null, null, KEY_ID);
        minIdCursor.moveToFirst();
        int minVal = minIdCursor.getInt(0);
        int offSet = minVal;
        BufferedWriter buf = new BufferedWriter(new FileWriter(filePath, true));
        // read the table in chunks of mSamplingRate ids until an empty chunk is found
        while (!isSuccess) {
            try {
                // Takes ids in [offSet, offSet+500). For example, with a minimum id of 1201 the
                // queries cover 1201–1700, then 1701–2200, and so on, stopping at the first range
                // that returns no rows.
                cursor = mReadOnlyDatabaseObj.query(TABLE_NAME, null, KEY_ID + " >= " + offSet + " AND " + KEY_ID + "<" + (offSet + mSamplingRate), null, null, null, null);
                offSet += mSamplingRate;
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String date = cursor.getString(2);
                        // Rows from other days are skipped, but they still count toward their
                        // range being non-empty.
                        if (currentDaysData.equalsIgnoreCase(date)) {
                            // Produces one line per row, for example "Date : d , Time : t
                            // ,TimeStamp : s  , Tag : g , Log : x".
                            String logString =
                                    "Date : " + date +
                                            " , Time : " + cursor.getString(1) +
                                            "  ," +
                                            "TimeStamp : " + cursor.getString(4) +
                                            "  , Tag : " + cursor.getString(3) +
                                            " , Log : " + cursor.getString(5);
                            logString += "\n";
                            buf.append(logString);
                        }
                    }
                } else {
                    isSuccess = true;
                }
            } catch (Exception e) {
                // Any exception ends the loop, and the method still returns true.
                e.printStackTrace();
                isSuccess = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                    minIdCursor.close();
                }
                // Flushes after each range, so the lines written so far reach the file even if a
                // later range fails.
                if (buf != null)
                    buf.flush();
            }
        }

        if (buf != null) {
            buf.close();
        }
        return isSuccess;
    }

    /**
     * Removes every QA row, leaving the table empty.
     */
    public void deleteAllQaLogs() {
        mWritableDatabaseObj.delete(QA_TC_TABLE, null, null);
    }

    /**
     * Saves the given LogData object to the database.
     */
    public void saveDataToDatabase(LogData data) {
        // The LogData id is not written; SQLite assigns a new _ID.
        ContentValues values = new ContentValues();
        // setting values
        values.put(KEY_TIME, data.getTime()); // key/value name -> Value
        values.put(KEY_DATE_CREATED, data.getDate()); // key/value name ->
        // Value
        values.put(KEY_TAG, data.getTag());
        // The timestamp string goes into an INTEGER column, and SQLite's type affinity stores
        // numeric text as an integer.
        values.put(KEY_TIME_STAMP, data.getTimeStamp());
        values.put(KEY_LOG_TEXT, data.getLogs());

        mWritableDatabaseObj.insert(TABLE_NAME, null, values);
    }

    /**
     * Builds one LogData per row from fixed column indices, parsing the id from its text form. An
     * empty table yields an empty list, and the cursor is closed even if reading throws.
     */
    public ArrayList<LogData> getAllLogsList() {
        // where clause can be null to
        // select all records
        Cursor queryCursor = null;
        ArrayList<LogData> a = new ArrayList<LogData>();
        try {
            queryCursor = mReadOnlyDatabaseObj.query(TABLE_NAME, null, null, null, null, null, null);
            if (queryCursor != null && queryCursor.moveToFirst()) {
                do {
                    int id = Integer.parseInt(queryCursor.getString(0));
                    String time = queryCursor.getString(1);
                    String logText = queryCursor.getString(5);
                    String tag = queryCursor.getString(3);
                    String timestamp = queryCursor.getString(4);
                    String date = queryCursor.getString(2);
                    LogData log = new LogData(id, time, tag, logText, timestamp, date);
                    a.add(log);
                } while (queryCursor.moveToNext());
            }
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
        return a;
    }

    /**
     * Deletes the single row whose _ID matches, with the id passed as a bound argument.
     */
    public void deleteLogDataData(LogData data) {
        mWritableDatabaseObj.delete(TABLE_NAME, KEY_ID + "= ?",
                new String[]{String.valueOf(data.getId())});
    }

    public void deleteAllLogs() {
        mWritableDatabaseObj.delete(TABLE_NAME, null, null);
    }

    /**
     * Drops both tables and creates them again; existing logs are discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + QA_TC_TABLE);
        onCreate(db);
    }

    /**
     * The isOpen checks let this be called more than once without error.
     */
    public void closeAllDbs() {
        if (mWritableDatabaseObj != null && mWritableDatabaseObj.isOpen()) {
            mWritableDatabaseObj.close();
        }

        if (mReadOnlyDatabaseObj != null && mReadOnlyDatabaseObj.isOpen()) {
            mReadOnlyDatabaseObj.close();
        }
    }
}
