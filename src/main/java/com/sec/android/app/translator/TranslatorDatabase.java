/*
 * SQLite store for translation history and starred translations, held in two tables. The
 * constructor opens the database and prepares a SentenceDatabase, which starEntry asks for phrase
 * ids. Rows in both tables are matched on source language, source text, target language and target
 * text. A History row points at its Starred row through starredid, with -1 meaning none, and the
 * star and unstar methods keep that link in step. addHistory holds History near 100 rows and moves
 * a repeat of the newest entry to the top.
 */
package com.sec.android.app.translator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.BaseColumns;

public class TranslatorDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 5;
    private static final String HISTORY = "History";
    private static final String STARRED = "Starred";
    /**
     * Phrase database that starEntry asks for a phrase id. It is created and checked in the
     * constructor.
     */
    protected SentenceDatabase phrasesManager;

    public static final String[] STARRED_COLUMNS = {BaseColumns._ID, "sourcelang", "sourcetext", "targetlang", "targettext", "frequency", "phrasesid", "starredstate", "deleted"};
    public static final String[] HISTORY_COLUMNS = {BaseColumns._ID, "sourcelang", "sourcetext", "targetlang", "targettext", "starredid", "deleted"};

    public TranslatorDatabase(Context context) {
        super(context, "Translator.db", null, DATABASE_VERSION);

        // Write-ahead logging lets reads go on while a write commits. setWriteAheadLoggingEnabled
        // exists only from API 16, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	setWriteAheadLoggingEnabled(true);
        }
        
        // Opening the database here makes onCreate or onUpgrade run in the constructor rather than
        // on the first query.
        getReadableDatabase();
        phrasesManager = new SentenceDatabase(context);
        phrasesManager.checkDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Both tables default starredid and deleted to -1. Starred rows also start with frequency
        // 0, phrasesid -1 and starredstate 1. History queries exclude deleted=1, while Starred
        // queries keep only deleted=-1.
        database.execSQL("create table History (_id integer primary key autoincrement, sourcelang text not null, sourcetext text not null, targetlang text not null, targettext text not null, starredid integer default -1, deleted integer default -1);");
        database.execSQL("create table Starred (_id integer primary key autoincrement, sourcelang text not null, sourcetext text not null, targetlang text not null, targettext text not null, frequency integer default 0, phrasesid integer default -1, starredstate integer default 1, deleted integer default -1);");
    }
    /**
     * Each branch adds the columns that the old version's schema lacks. A version 1 database gains
     * all five columns, and version 4 gains only the two deleted columns. Any other old version
     * changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            database.execSQL("alter table Starred add frequency integer default 0");
            database.execSQL("alter table Starred add phrasesid integer default -1");
            database.execSQL("alter table Starred add starredstate integer default 1");
            database.execSQL("alter table History add deleted integer default -1");
            database.execSQL("alter table Starred add deleted integer default -1");
        } else if (oldVersion == 2) {
            database.execSQL("alter table Starred add phrasesid integer default -1");
            database.execSQL("alter table Starred add starredstate integer default 1");
            database.execSQL("alter table History add deleted integer default -1");
            database.execSQL("alter table Starred add deleted integer default -1");
        } else if (oldVersion == 3)  {
            database.execSQL("alter table Starred add starredstate integer default 1");
            database.execSQL("alter table History add deleted integer default -1");
            database.execSQL("alter table Starred add deleted integer default -1");
        } else if (oldVersion == 4)  {
            database.execSQL("alter table History add deleted integer default -1");
            database.execSQL("alter table Starred add deleted integer default -1");
        }
    }

    /**
     * Excludes only rows with deleted=1, so rows with the default -1 appear. The order argument
     * goes straight into ORDER BY, and the caller must close the cursor.
     */
    public Cursor getHistory(String order) {
        SQLiteDatabase database = getReadableDatabase();
        return database.query(HISTORY, HISTORY_COLUMNS, "deleted!=1", null, null, null, order);
    }

    /**
     * Inserts only when no Starred row has the same phrasesid and four-field key. Returns the new
     * id, or -1 for a duplicate or a failed insert. When a History row shares the key, every such
     * row is linked and phrasesid is removed from the caller's values.
     */
    public long addStarred(ContentValues values) {
        SQLiteDatabase database = getReadableDatabase();

        Cursor c = database.query(STARRED, new String[] { BaseColumns._ID }, "phrasesid=? " +
                " AND sourcelang=? " +
                " AND sourcetext =?" +
                " AND targetlang=? " +
                " AND targettext =?",
                new String[] {
                values.getAsString("phrasesid"),
                values.getAsString("sourcelang"),
                values.getAsString("sourcetext"),
                values.getAsString("targetlang"),
                values.getAsString("targettext") }, null, null, null);

        long starredid = -1;

        if (c != null) {
            if (c.getCount() <= 0) {
                starredid = getWritableDatabase().insert(STARRED, null, values);

                int historyid = getHistoryId(values);

                if (historyid >= 0 && starredid >=0) {
                    values.remove("phrasesid");
                    linkHistoryToStarred(values, starredid);
                }
            }
            c.close();
        }

        return starredid;
    }

    public Cursor getHistoryById(int id) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(HISTORY, HISTORY_COLUMNS,
        "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        return cursor;
    }

    /**
     * Runs two newest-first History queries and aliases the matched text to suggestion_text so
     * both share one column name. The filters wrap the input in wildcards and test it against
     * sourcelang and targetlang.
     */
    public Cursor searchSuggestions(String suggestion) {
        String[] sourceColumns = {BaseColumns._ID, "sourcetext as suggestion_text"};
        String[] targetColumns = {BaseColumns._ID, "targettext as suggestion_text"};
        Cursor sourceCursor = getReadableDatabase().query(
                HISTORY,
                sourceColumns,
                "deleted!=1 AND (sourcelang LIKE ?)",
                new String[]{"%" + suggestion + "%"},
                null, null, BaseColumns._ID + " DESC");
        Cursor destinationCursor = getReadableDatabase().query(
        		HISTORY,
        		targetColumns,
        		"deleted!=1 AND (targetlang LIKE ?)",
         		new String[]{"%" + suggestion + "%"},
                null, null, BaseColumns._ID + " DESC");

        // Source-side rows come first, then target-side rows. The same History row can appear in
        // both.
        MergeCursor mergeCursor = new MergeCursor(new Cursor[] {
        		sourceCursor,
        		destinationCursor
        });

        return  mergeCursor;
    }

    public Cursor getStarred(String order) {
        SQLiteDatabase database = getReadableDatabase();
        return database.query(STARRED, STARRED_COLUMNS, "deleted=-1", null, null, null, order);
    }

    public Cursor getStarredById(int id) {
        SQLiteDatabase database = getReadableDatabase();
        return database.query(STARRED, STARRED_COLUMNS, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
    }

    /**
     * Counts every Starred row, whatever its starredstate or deleted value. 100 or more rows
     * counts as full.
     */
    public boolean isStarredFull() {
        SQLiteDatabase database = getReadableDatabase();

        Cursor cursor = database.query(STARRED, new String[] { BaseColumns._ID }, null,  null, null, null, null);

        if(cursor != null) {
            int itemcount = cursor.getCount();
            cursor.close();
            if(itemcount >= 100)
                return true;
        }
        return false;
    }

    /**
     * The keyword is escaped only when it holds '%' or '#', the ESCAPE character. For example,
     * "50%" becomes "50#%" and matches a literal percent sign.
     */
    public Cursor searchHistory(String keyword, String order) {
        keyword = keyword.contains("%") || keyword.contains("#") ? escapeLike(keyword) : keyword;
        SQLiteDatabase database = getReadableDatabase();
        return database.query(HISTORY, HISTORY_COLUMNS,
                "deleted!=1 AND (sourcetext LIKE ? ESCAPE '#' OR targettext LIKE ? ESCAPE '#')",
                new String[]{"%" + keyword + "%", "%" + keyword + "%"}, null, null, order);
    }

    public Cursor searchStarred(String keyword, String order) {
        keyword = keyword.contains("%") || keyword.contains("#") ? escapeLike(keyword) : keyword;
        SQLiteDatabase database = getReadableDatabase();
        return database.query(STARRED, STARRED_COLUMNS,
                "deleted=-1 AND (sourcetext LIKE ? ESCAPE '#' OR targettext LIKE ? ESCAPE '#')",
                new String[]{"%" + keyword + "%", "%" + keyword + "%"}, null, null, order);
    }

    // Escapes '#' and '%' for use in a LIKE pattern with ESCAPE '#'.
    private String escapeLike(String str) {

        // '#' must be doubled before '%' is prefixed. In the other order, the '#' added for "%"
        // would itself be doubled into "##%", which is a literal '#' followed by a wildcard.
        if(str.contains("#")) str = str.replaceAll("#", "##");
        if(str.contains("%")) str = str.replaceAll("%", "#%");

        return str;
    }

    /**
     * Links the new row to a starred entry with the same key. If the newest History row is the
     * same translation, it is removed so the repeat moves to the top. The oldest row is removed
     * when 100 or more exist, and then the new row is inserted. Returns the new row id, or -1 if
     * the insert fails.
     */
    public long addHistory(ContentValues historyValues) {
        SQLiteDatabase database = getReadableDatabase();

        Cursor c = database.query(STARRED, new String[] { BaseColumns._ID }, "sourcelang=? AND sourcetext=? AND targetlang=? AND targettext=?", new String[]{historyValues.getAsString("sourcelang"), historyValues.getAsString("sourcetext"), historyValues.getAsString("targetlang"), historyValues.getAsString("targettext")}, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            // Writes starredid into the caller's ContentValues, which are then inserted as the new
            // row.
            historyValues.put("starredid", c.getInt(c.getColumnIndex(BaseColumns._ID)));
        }

        c.close();

        // Drop the latest entry if it is the same translation.
        c = database.query(HISTORY, HISTORY_COLUMNS, null, null, null, null, BaseColumns._ID + " DESC", "1");

        // Only the single newest row is compared, including rows marked deleted. An equal
        // translation further back is kept.
        if(c.getCount() > 0) {
            c.moveToFirst();

            String sourcelang = c.getString(c.getColumnIndex("sourcelang"));
            String sourcetext = c.getString(c.getColumnIndex("sourcetext"));
            String targetlang = c.getString(c.getColumnIndex("targetlang"));
            String targettext = c.getString(c.getColumnIndex("targettext"));

            String newsourcelang = historyValues.getAsString("sourcelang");
            String newsourcetext = historyValues.getAsString("sourcetext");
            String newtargetlang = historyValues.getAsString("targetlang");
            String newtargettext = historyValues.getAsString("targettext");

            // All four fields must match exactly, case included. If a field is missing from
            // historyValues, equals gives false and nothing is removed.
            if(sourcelang.equals(newsourcelang) && sourcetext.equals(newsourcetext) && targetlang.equals(newtargetlang) && targettext.equals(newtargettext))
            {
                int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                deleteHistory(id);
            }
        }
        c.close();

        // Keep the history below 100 entries by removing the oldest one.
        c = database.query(HISTORY, new String[] { BaseColumns._ID }, null,  null, null, null, BaseColumns._ID + " ASC");

        // At most one row is removed here, and rows marked deleted are counted. The repeat removal
        // runs first: with 100 rows and a repeated translation, the count is already 99, so
        // nothing more is removed and the insert brings it back to 100.
        if (c.getCount() >= 100) {
            c.moveToFirst();
            int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
            deleteHistory(id);
        }
        c.close();

        SQLiteDatabase db = getWritableDatabase();
        return db.insert(HISTORY, null, historyValues);
    }

    /**
     * True when any Starred row shares the four-field key, whatever its deleted, starredstate or
     * phrasesid.
     */
    public boolean isStarred(ContentValues values)
    {
        SQLiteDatabase database = getReadableDatabase();

        Cursor c =database.query(STARRED, new String [] {BaseColumns._ID}, "sourcelang=? AND sourcetext=? AND targetlang=? AND targettext=?",
                new String[] {values.getAsString("sourcelang"), values.getAsString("sourcetext"), values.getAsString("targetlang"), values.getAsString("targettext")}, null, null, null);

        boolean bReturn = false;

        if (c.getCount() > 0) {
            bReturn =  true;
        }

        c.close();

        return bReturn;
    }

    /**
     * Returns the _id of the first matching History row, deleted ones included, or -1 when none
     * matches.
     */
    public int getHistoryId(ContentValues values) {
        SQLiteDatabase database = getReadableDatabase();

        Cursor c = database.query(HISTORY, new String[] { BaseColumns._ID }, "sourcelang=? AND sourcetext=? AND targetlang=? AND targettext=?",
        new String[] {values.getAsString("sourcelang"), values.getAsString("sourcetext"), values.getAsString("targetlang"), values.getAsString("targettext")}, null, null, null);

        int id = -1;
        if (c.getCount() > 0) {
            c.moveToFirst();
            id = c.getInt(0);
        }

        c.close();
        return id;
    }

    // Returns the new starred id, -1002 if already starred, or -1001 on failure.
    public long starEntry(ContentValues values) {
        long starid = -1;
        SQLiteDatabase database = getWritableDatabase();
        // The check, the insert and the History update share one transaction. If any step throws,
        // the transaction ends without being marked successful, so the insert is rolled back and
        // -1001 is returned.
        database.beginTransaction();

        try
        {
            if (isStarred(values) == false) {
                // A non-negative phrase id from the SentenceDatabase is stored with the row;
                // otherwise phrasesid keeps its default of -1.
                int phrasesId = phrasesManager.findPhraseId(values);

                if(phrasesId >= 0) {
                    values.put("phrasesid", phrasesId);
                }

                starid = database.insert(STARRED, null, values);

                ContentValues contentHistory = new ContentValues();
                contentHistory.put("starredid", starid);

                SQLiteDatabase dbw = getWritableDatabase();
                // Links every History row with the same key to the new star, including rows marked
                // deleted.
                dbw.update(HISTORY, contentHistory, "sourcelang=? AND sourcetext=? AND targetlang=? AND targettext=?", new String[] {values.getAsString("sourcelang"), values.getAsString("sourcetext"), values.getAsString("targetlang"), values.getAsString("targettext")});

                database.setTransactionSuccessful();

            } else {
                starid = -1002;
            }
        }
        catch(Exception e)
        {
            starid = -1001;
        }
        finally
        {
            database.endTransaction();
        }

        database.close();

        return starid;
    }

    /**
     * Sets starredid on every History row with the same four-field key and returns the number
     * changed. 0 means no row matched, and -1001 means the update threw.
     */
    public long linkHistoryToStarred(ContentValues values, long starid) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        long historyLinkId = -1;

        try {

                ContentValues contentHistory = new ContentValues();
                contentHistory.put("starredid", starid);
                String[] whereValue = {values.getAsString("sourcelang"), values.getAsString("sourcetext"), values.getAsString("targetlang"), values.getAsString("targettext")};

                SQLiteDatabase dbw = getWritableDatabase();

                historyLinkId = dbw.update(HISTORY, contentHistory,"sourcelang=? AND sourcetext=? AND targetlang=? AND targettext=?", whereValue);

                database.setTransactionSuccessful();

        }
        catch (Exception e){
            historyLinkId = -1001;
        }
        finally {
            database.endTransaction();
        }

        database.close();

        return historyLinkId;
    }

    /**
     * Removes the row outright rather than setting the deleted flag, and returns 0 or 1.
     */
    public int deleteHistory(int id) {
        SQLiteDatabase database = getWritableDatabase();
        return database.delete(HISTORY, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }


    /**
     * Deletes the Starred row that matches phrasesid and the key, then unlinks the first History
     * row with that key. The caller's values become the update set once phrasesid is removed and
     * starredid = -1 is added. Every key left in them is written into that row, so each must be a
     * History column. Commits only when a Starred row was deleted, and exceptions reach the caller
     * after rollback.
     */
    public int removeStarred(ContentValues values) {

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        int nAffected = 0;

        try
        {
            nAffected = database.delete(STARRED,"phrasesid=? " + " AND sourcelang=? " + " AND sourcetext =?" + " AND targetlang=? " + " AND targettext =?",
                    new String[]{ values.getAsString("phrasesid"),values.getAsString("sourcelang"), values.getAsString("sourcetext"), values.getAsString("targetlang"), values.getAsString("targettext")});

            if(nAffected > 0) {
                values.remove("phrasesid");
                values.put("starredid", -1);
                int id = getHistoryId(values);

                if (id >=0 ) {
                    SQLiteDatabase dbw = getWritableDatabase();
                    dbw.update(HISTORY, values, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
                }

                database.setTransactionSuccessful();
            }
        }
        finally
        {
            database.endTransaction();
        }

        database.close();
        return nAffected;
    }


    /**
     * Deletes one Starred row by _id and sets starredid back to -1 on every History row that
     * points to it. Both steps commit together, and only when a row was deleted.
     */
    public int deleteStarred(int id) {

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        int nAffected = 0;
        try {
            nAffected = database.delete(STARRED, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});

            if (nAffected > 0) {
                ContentValues values = new ContentValues();
                values.put("starredid", -1);
                database.update(HISTORY, values, "starredid=?", new String[]{String.valueOf(id)});
                database.setTransactionSuccessful();
            }
        } finally {

            database.endTransaction();
        }

        database.close();
        return nAffected;
    }

    /**
     * Purges stars switched off with starredstate 0. First, each History row linked to one of them
     * is unlinked; then all of them are deleted in one statement. The transaction commits only if
     * at least one Starred row was deleted; otherwise every update is rolled back.
     */
    public int deleteUnstarredEntries() {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        int nAffected = 0;

        try {

            Cursor cursor = database.query(STARRED, new String[]{BaseColumns._ID}, "starredstate=0", null, null, null, null);

            if(cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));

                    ContentValues values = new ContentValues();
                    values.put("starredid", -1);
                    database.update(HISTORY, values,"starredid=?", new String[]{ String.valueOf(id) });
                }
            }

            cursor.close();

            nAffected = database.delete(STARRED, "starredstate=0", null);

            if (nAffected > 0) {
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }

        database.close();
        return nAffected;
    }

    /**
     * Only rows with starredstate 1 count, so rows switched to 0 and awaiting
     * deleteUnstarredEntries do not. The deleted flag is ignored.
     */
    public boolean hasStarredEntries() {
        SQLiteDatabase database = getReadableDatabase();

        Cursor c =database.query(STARRED, new String[] {BaseColumns._ID}, "starredstate=1", null, null, null, null);

        boolean bReturn = false;

        if (c.getCount() > 0) {
            bReturn =  true;
        }

        c.close();
        return bReturn;
    }

    /**
     * Sets starredstate for one row and returns the number of rows updated, which is 0 for an
     * unknown id. A state of 0 marks the row for deleteUnstarredEntries.
     */
    public int updateStarredState(int starredid, int state) {
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("starredstate", state);

        SQLiteDatabase db = getWritableDatabase();

        return db.update(STARRED, updatedValues, BaseColumns._ID + "=?", new String[] { String.valueOf(starredid)});
    }

    /**
     * Reads the current count and writes it back plus one, so 4 becomes 5. Returns false when no
     * row has that id or the update changes nothing.
     */
    public boolean incrementFrequency(long id) {

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query(STARRED, new String[]{ "frequency" }, BaseColumns._ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        
        boolean bResult = false;

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            int frequency = cursor.getInt(cursor.getColumnIndex("frequency"));

            ContentValues contentValues = new ContentValues();
            contentValues.put("frequency", frequency+1);

            int nAffected = database.update(STARRED, contentValues, BaseColumns._ID + "=?", new String[] {String.valueOf(id)} );
            
            if(nAffected > 0) {
                bResult = true;
            }
        }
        
        cursor.close();

        return bResult;
    }
    
}
