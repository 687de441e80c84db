/*
 * Exposes one SQLite table of translation records (languages, source and target text, a sent flag,
 * a time stamp and two selection flags) through a content provider. onCreate opens the database
 * once and every later call reuses that handle. A URI matcher separates the whole table, path
 * data, from one row, data/<id>; row URIs bind the id taken from the path, while other URIs pass
 * the caller's selection through. Inserts, updates and deletes notify observers of the affected
 * URI.
 */
package com.sec.android.app.translator;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;

public class TranslationProvider extends ContentProvider {

    static final Uri CONTENT_URI = Uri.parse("content://com.sec.android.app.translator.provider/data");

    static final int ALL = 1;
    static final int ONE = 2;

    //get DB information
    SQLiteDatabase mDB;

    /**
     * Maps the table path to ALL and any single segment under it to ONE; anything else yields
     * NO_MATCH, which query, update and delete handle like ALL.
     */
    static final UriMatcher Matcher;

    static {
        Matcher = new UriMatcher(UriMatcher.NO_MATCH);
        Matcher.addURI("com.sec.android.app.translator.provider", "data", ALL);
        Matcher.addURI("com.sec.android.app.translator.provider", "data/*", ONE);
    }

    class ProviderDBHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "Provider.db";
        private static final int DATABASE_VERSION = 3;
        public static final String DB_TABLE = "data";

        public static final String KEY_ID = "_id";
        public static final String KEY_SOURCE_LANGUAGE = "source_language";
        public static final String KEY_SOURCE_TEXT = "source_text";
        public static final String KEY_TARGET_LANGUAGE = "target_language";
        public static final String KEY_TARGET_TEXT = "target_text";
        public static final String KEY_SENT = "sent";
        public static final String KEY_TIME_STAMP = "time_stamp";
        public static final String KEY_SELECT_SOURCE_TEXT = "select_source_text";
        public static final String KEY_SELECT_TARGET_TEXT = "select_target_text";

        /**
         * time_stamp defaults to a local date-time string in SQL, but insert always supplies epoch
         * milliseconds, so rows added through this provider hold numbers.
         */
        private static final String DB_CREATE_TABLE = "create table " + DB_TABLE + " (" +
                KEY_ID + " integer primary key autoincrement, " +
                KEY_SOURCE_LANGUAGE + " text not null, " +
                KEY_SOURCE_TEXT + " text not null, " +
                KEY_TARGET_LANGUAGE + " text not null, " +
                KEY_TARGET_TEXT + " text, " +
                KEY_SENT + " integer default 0, " +
                KEY_TIME_STAMP + " integer default (datetime('now', 'localtime')), " +
                KEY_SELECT_SOURCE_TEXT + " integer default 0, " +
                KEY_SELECT_TARGET_TEXT + " integer default 1);";

        public ProviderDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

            // Write-ahead logging is turned on from API 16, where this method exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setWriteAheadLoggingEnabled(true);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Adds the two selection columns with the same defaults the create statement gives
            // them.
            if (oldVersion == 1) {
                db.execSQL("alter table " + DB_TABLE + " add " + KEY_SELECT_SOURCE_TEXT + " integer default 0");
                db.execSQL("alter table " + DB_TABLE + " add " + KEY_SELECT_TARGET_TEXT + " integer default 1");
            }
        }
    }

    @Override
    public boolean onCreate() {
        ProviderDBHelper dbHelper = new ProviderDBHelper(getContext());
        // The database is opened when the provider is created, so schema creation or upgrade runs
        // here.
        mDB = dbHelper.getWritableDatabase();

        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Returns a directory type for the table URI, an item type for a row URI and null for
        // anything else.
        return (Matcher.match(uri) == ALL) ? "vnd.sec.cursor.dir/data" : (Matcher.match(uri) == ONE) ? "vnd.sec.cursor.item/data" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes the current epoch milliseconds into the caller's ContentValues, replacing any
        // time_stamp it held.
        values.put(ProviderDBHelper.KEY_TIME_STAMP, System.currentTimeMillis());
        long id = mDB.insert(ProviderDBHelper.DB_TABLE, null, values);
        Uri newUri = null;
        // SQLiteDatabase.insert returns -1 on failure, in which case this returns null and sends
        // no change notification.
        if (id > 0) {
            newUri = ContentUris.withAppendedId(CONTENT_URI, id);
            getContext().getContentResolver().notifyChange(newUri, null);
        }

        return newUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String select, String[] args, String orderBy) {
        Cursor cr;
        String[] ALL_PROJECTION = {
                ProviderDBHelper.KEY_ID,
                ProviderDBHelper.KEY_SOURCE_LANGUAGE,
                ProviderDBHelper.KEY_SOURCE_TEXT,
                ProviderDBHelper.KEY_TARGET_LANGUAGE,
                ProviderDBHelper.KEY_TARGET_TEXT,
                ProviderDBHelper.KEY_SENT,
                ProviderDBHelper.KEY_TIME_STAMP,
                ProviderDBHelper.KEY_SELECT_SOURCE_TEXT,
                ProviderDBHelper.KEY_SELECT_TARGET_TEXT
        };

        // A null projection returns every column listed above.
        if (projection == null) projection = ALL_PROJECTION;

        // Neither branch passes orderBy, so rows come back in the database's own order.
        if (Matcher.match(uri) == ONE) {
            // Path segments are "data" then the id, so index 1 is the row id; the caller's
            // selection and arguments are not used for row URIs.
            cr = mDB.query(ProviderDBHelper.DB_TABLE, projection, ProviderDBHelper.KEY_ID + "=?", new String[] { uri.getPathSegments().get(1) }, null, null, null);
        } else {
            cr = mDB.query(ProviderDBHelper.DB_TABLE, projection, select, args, null, null, null);
        }

        return cr;
    }

    @Override
    public int update(Uri uri, ContentValues values, String select, String[] args) {
        // id holds the number of rows changed, not a row id.
        int id;
        if (Matcher.match(uri) == ONE) {
            id = mDB.update(ProviderDBHelper.DB_TABLE, values, ProviderDBHelper.KEY_ID + "=?", new String[] { uri.getPathSegments().get(1) });
        } else {
            id = mDB.update(ProviderDBHelper.DB_TABLE, values, select, args);
        }
        // Observers of the request URI are notified whatever the number of rows changed, including
        // zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return id;
    }

    @Override
    public int delete(Uri uri, String select, String[] args) {
        int id;

        if (Matcher.match(uri) == ONE) {
            id = mDB.delete(ProviderDBHelper.DB_TABLE, ProviderDBHelper.KEY_ID + "=?", new String[] { uri.getPathSegments().get(1) });
        } else {
            id = mDB.delete(ProviderDBHelper.DB_TABLE, select, args);
        }
        // As in update, the notification goes out even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return id;
    }
}
