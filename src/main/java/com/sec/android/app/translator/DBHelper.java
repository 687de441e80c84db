/*
 * Stores translation history and starred entries in a two-table SQLite database and provides the
 * queries and edits run on them. A history row can point at a starred row through starredid, and
 * the methods that insert or remove starred rows keep those pointers in step, using one
 * transaction where a delete touches both tables. Deletion is two-phase: the deleting and undo
 * methods flag rows through the deleted column (1 for history, 2 for starred), listings keep only
 * deleted=-1, and the no-argument delete methods later remove flagged rows for good.
 * insertHistoryTable caps History at MAX_ROWS by evicting the oldest row.
 */
package com.sec.android.app.translator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Translator.db";
	/**
	 * Raising this runs onUpgrade on installed databases, so a new column must be added both to
	 * the create strings and to every upgrade branch.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * Limit used by insertHistoryTable and by isStarredTableFull; both counts include flagged
	 * rows.
	 */
	public static final int MAX_ROWS = 100;

	public static final String DB_TABLE_HISTORY = "History";
	public static final String DB_TABLE_STARRED = "Starred";
	public static final String KEY_ID = "_id";
	public static final String KEY_SOURCE_LANGUAGE = "sourcelang";
	public static final String KEY_SOURCE_TEXT = "sourcetext";
	public static final String KEY_TARGET_LANGUAGE = "targetlang";
	public static final String KEY_TARGET_TEXT = "targettext";

	/**
	 * -1 means live; deletingHistoryRow sets 1 and deletingStarredRow sets 2 to hide a row until
	 * it is restored or purged.
	 */
	public static final String KEY_DELETE = "deleted";

	/**
	 * _id of the matching Starred row, or -1 when the entry is not starred; the schema declares no
	 * foreign key, so the methods below keep this value in step by hand.
	 */
	public static final String KEY_STARRED_ID = "starredid";

	public static final String KEY_FREQUENCY = "frequency";

	/**
	 * 1 for a kept starred row, 0 for one that deleteStarredRowByState will remove.
	 */
	public static final String KEY_STARRED_STATE = "starredstate";

	/**
	 * Id of the phrase a starred row came from, or the default -1; getFavouritesPhrases selects
	 * only rows where it is above zero.
	 */
	public static final String PHRASESDB_ID = "phrasesid";

	private static final String DB_CREATE_HISTORY = "create table " + DB_TABLE_HISTORY
			+ " (" + KEY_ID + " integer primary key autoincrement, "
			+ KEY_SOURCE_LANGUAGE + " text not null, "
			+ KEY_SOURCE_TEXT + " text not null, "
			+ KEY_TARGET_LANGUAGE + " text not null, "
			+ KEY_TARGET_TEXT + " text not null, "
			+ KEY_STARRED_ID + " integer default -1, "
			+ KEY_DELETE + " integer default -1);";

	private static final String DB_CREATE_STARRED = "create table " + DB_TABLE_STARRED
			+ " (" + KEY_ID + " integer primary key autoincrement, "
			+ KEY_SOURCE_LANGUAGE + " text not null, "
			+ KEY_SOURCE_TEXT + " text not null, "
			+ KEY_TARGET_LANGUAGE + " text not null, "
			+ KEY_TARGET_TEXT + " text not null, "
			+ KEY_FREQUENCY + " integer default 0, "
			+ PHRASESDB_ID + " integer default -1, "
			+ KEY_STARRED_STATE + " integer default 1, "
			+ KEY_DELETE + " integer default -1);";

	public static final String[] HISTORY_ALL_PROJECTION = {
		KEY_ID,
		KEY_SOURCE_LANGUAGE,
		KEY_SOURCE_TEXT,
		KEY_TARGET_LANGUAGE,
		KEY_TARGET_TEXT,
		KEY_STARRED_ID,
		KEY_DELETE,
	};

	public static final String[] STARRED_ALL_PROJECTION = {
		KEY_ID,
		KEY_SOURCE_LANGUAGE,
		KEY_SOURCE_TEXT,
		KEY_TARGET_LANGUAGE,
		KEY_TARGET_TEXT,
		KEY_FREQUENCY,
		PHRASESDB_ID,
		KEY_STARRED_STATE,
		KEY_DELETE,
	};

	/**
	 * Ids come from autoincrement, so _id descending lists newest first; DEFAULT and TIME give the
	 * same order.
	 */
	public static final String SORT_ORDER_DEFAULT = KEY_ID + " DESC";
	public static final String SORT_ORDER_TIME = KEY_ID + " DESC";
	public static final String SORT_ORDER_TIME_REVERSE = KEY_ID + " ASC";
	/**
	 * LOCALIZED is the Android collator that orders text by the device locale.
	 */
	public static final String SORT_ORDER_ALPHABET = KEY_SOURCE_TEXT + " COLLATE LOCALIZED ASC";
	public static final String SORT_ORDER_FREQUENCY = KEY_FREQUENCY + " DESC";


	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		// enable write-ahead logging on Jelly Bean and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			setWriteAheadLoggingEnabled(true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_HISTORY);
		db.execSQL(DB_CREATE_STARRED);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each branch takes one starting version straight to 5 by adding every column that version
		// lacks; for example, a version-3 database gains starredstate and both deleted columns.
		// The defaults match the create statements, so existing rows become live (deleted=-1) and
		// kept (starredstate=1).
		if(oldVersion == 1) {
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_FREQUENCY + " integer default 0" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + PHRASESDB_ID + " integer default -1" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_STARRED_STATE + " integer default 1" );

			db.execSQL( "alter table " + DB_TABLE_HISTORY + " add " + KEY_DELETE + " integer default -1" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_DELETE + " integer default -1" );
		} else if(oldVersion == 2) {
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + PHRASESDB_ID + " integer default -1" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_STARRED_STATE + " integer default 1" );

			db.execSQL( "alter table " + DB_TABLE_HISTORY + " add " + KEY_DELETE + " integer default -1" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_DELETE + " integer default -1" );
		} else if(oldVersion == 3) {
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_STARRED_STATE + " integer default 1" );

			db.execSQL( "alter table " + DB_TABLE_HISTORY + " add " + KEY_DELETE + " integer default -1" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_DELETE + " integer default -1" );
		} else if( oldVersion == 4 ) {
			db.execSQL( "alter table " + DB_TABLE_HISTORY + " add " + KEY_DELETE + " integer default -1" );
			db.execSQL( "alter table " + DB_TABLE_STARRED + " add " + KEY_DELETE + " integer default -1" );
		}
	}

	/**
	 * Returns only live rows; the caller owns the cursor and must close it.
	 */
	public Cursor getAllHistoryTable(String sortOrder) {
		Cursor c = getReadableDatabase().query(DB_TABLE_HISTORY, HISTORY_ALL_PROJECTION,
				KEY_DELETE + "=-1", null, null, null, sortOrder);
		return c;
	}

	public Cursor getAllSourceTextAtHistoryTable() {
		// Distinct source texts in locale order, with no deleted filter, so flagged rows are
		// included.
		Cursor c = getReadableDatabase().query(true, DB_TABLE_HISTORY,
				new String[]{KEY_SOURCE_TEXT}, // projection
				null, null, null, null, SORT_ORDER_ALPHABET, null);
		return c;
	}

	/**
	 * Collects phrase-linked starred rows into three index-aligned arrays. When no row matches,
	 * the arrays stay null, so callers must check before indexing. Flagged rows are not filtered
	 * out.
	 */
	public phrasesINFO getFavouritesPhrases() {

		phrasesINFO pinfo = new phrasesINFO();

		int i = 0;
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cur = db.query(DBHelper.DB_TABLE_STARRED, new String[]{DBHelper.PHRASESDB_ID,
				DBHelper.KEY_SOURCE_TEXT, DBHelper.KEY_TARGET_TEXT}, DBHelper.PHRASESDB_ID + " > 0", null, null, null, null);

		if( cur != null ) {
			count = cur.getCount();

			if( count > 0 ) {

				cur.moveToFirst();
				pinfo.phrasesID = new int[cur.getCount()];
				pinfo.source = new String[cur.getCount()];
				pinfo.target = new String[cur.getCount()];

				do {
					pinfo.phrasesID[i] = cur.getInt(0);
					pinfo.source[i]  = cur.getString(1);
					pinfo.target[i++]  = cur.getString(2);
				} while( cur.moveToNext() );
			}

			cur.close();
		}

		return pinfo;
	}

	/**
	 * Holder whose three arrays share one index per starred row.
	 */
	class phrasesINFO {
		int[] phrasesID;
		String[] source;
		String[] target;
	}

	/**
	 * Inserts only when no starred row has the same phrase id, source text and target text.
	 * Returns the new _id, or -1 when a duplicate exists or the insert fails.
	 */
	public long insertFavouritesTable(ContentValues row) {

		long insertID = -1;

		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(DB_TABLE_STARRED, new String[]{KEY_ID},
				PHRASESDB_ID + "=? " + " AND " + KEY_SOURCE_TEXT + " =? " + " AND " + KEY_TARGET_TEXT + " =? " , new String[] { row.getAsString(PHRASESDB_ID), row.getAsString(KEY_SOURCE_TEXT), row.getAsString(KEY_TARGET_TEXT) }, null, null, null);

		if( c != null ) {
			if( c.getCount() <= 0 ) {

				insertID = getWritableDatabase().insert(DB_TABLE_STARRED, null, row);
			}
			c.close();
			return insertID;
		}

		return insertID;
	}

	public Cursor getHistoryRowByKeyID(int keyID) {
		Cursor c = getReadableDatabase().query(DB_TABLE_HISTORY, HISTORY_ALL_PROJECTION,
				KEY_ID+"=?", new String[]{String.valueOf(keyID)}, null, null, null);
		return c;
	}

	public Cursor getAllStarredTable(String sortOrder) {
		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, STARRED_ALL_PROJECTION,
				KEY_DELETE + "=-1", null, null, null, sortOrder);
		return c;
	}

	public Cursor getStarredRowByKeyID(int keyID) {
		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, STARRED_ALL_PROJECTION,
				KEY_ID+"=?", new String[] { String.valueOf(keyID) }, null, null, null);
		return c;
	}

	// Check if it has real DB contents.
	public boolean isStarredRowByKeyID(int keyID) {

		boolean isExist = false;

		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, STARRED_ALL_PROJECTION,
				KEY_ID+"=?", new String[] { String.valueOf(keyID) }, null, null, null);

		if( c != null && c.getCount() >= 1 ) {
			isExist = true;
		}

		c.close();
		return isExist;
	}

	/**
	 * Counts every Starred row, flagged or not; for example, 100 rows gives true and 99 gives
	 * false.
	 */
	public boolean isStarredTableFull() {

		boolean isFull = false;

		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, new String[]{KEY_ID}, null, null, null, null, null);
		if( c != null ) {
			int rowsCount = c.getCount();
			c.close(); 	c = null;	
			if( rowsCount >= MAX_ROWS ) {
				isFull = true;
			}
		}

		return isFull;
	}

	/**
	 * The word is wrapped as %word%, so "cat" matches "concatenate", and any % or _ inside it act
	 * as LIKE wildcards. Only live rows are searched.
	 */
	public Cursor selectHistoryRowsBySearch(String word, String sortOrder) { 
		return getReadableDatabase().query(DB_TABLE_HISTORY, HISTORY_ALL_PROJECTION,
				KEY_DELETE + "=-1 AND " + "(" + KEY_SOURCE_TEXT+" LIKE ? OR " + KEY_TARGET_TEXT+" LIKE ?" + ")",
				new String[] { "%"+word+"%", "%"+word+"%" },
				null, null, sortOrder);
	}

	public Cursor selectStarredRowsBySearch(String word, String sortOrder) {
		return getReadableDatabase().query(DB_TABLE_STARRED, STARRED_ALL_PROJECTION,
				KEY_DELETE + "=-1 AND " + "(" + KEY_SOURCE_TEXT+" LIKE ? OR " + KEY_TARGET_TEXT+" LIKE ?" + ")",
				new String[] { "%"+word+"%", "%"+word+"%" },
				null, null, sortOrder);
	}


	/**
	 * Records a translation: it links the row to an identical starred entry if one exists, drops
	 * the previous newest row if it holds the same translation, and evicts the oldest row once
	 * MAX_ROWS is reached. Returns the new _id or -1. The caller's ContentValues gains starredid
	 * as a side effect.
	 */
	public long insertHistoryTable(ContentValues row) {
		long insertID = -1;

		// case) find existing slot in starred table
		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, new String[]{KEY_ID}, KEY_SOURCE_LANGUAGE +" =? AND "+ KEY_SOURCE_TEXT + " =? AND " + KEY_TARGET_LANGUAGE + " =? AND "+ KEY_TARGET_TEXT + " =?", new String[] { row.getAsString(KEY_SOURCE_LANGUAGE), row.getAsString(KEY_SOURCE_TEXT), row.getAsString(KEY_TARGET_LANGUAGE), row.getAsString(KEY_TARGET_TEXT) }, null, null ,null);
		if(c.getCount() > 0) { // found slot? -> set starred id
			c.moveToFirst();
			// A match needs both languages and both texts to be equal, and only the first match is
			// linked.
			row.put(KEY_STARRED_ID, c.getInt(c.getColumnIndex(KEY_ID)));
		}
		c.close();

		// get last row from History
		c = getReadableDatabase().query(DB_TABLE_HISTORY, HISTORY_ALL_PROJECTION, null, null, null, null, SORT_ORDER_DEFAULT, "1");

		if( c.getCount() > 0 ) {

			c.moveToFirst();

			String latest_sourcelang = c.getString(c.getColumnIndex(KEY_SOURCE_LANGUAGE));
			String latest_sourcetext = c.getString(c.getColumnIndex(KEY_SOURCE_TEXT));
			String latest_targetlang = c.getString(c.getColumnIndex(KEY_TARGET_LANGUAGE));
			String latest_targettext = c.getString(c.getColumnIndex(KEY_TARGET_TEXT));

			String new_source_language = row.getAsString(KEY_SOURCE_LANGUAGE);
			String new_source_text = row.getAsString(KEY_SOURCE_TEXT);
			String new_target_language = row.getAsString(KEY_TARGET_LANGUAGE);
			String new_target_text = row.getAsString(KEY_TARGET_TEXT);

			// Repeating the latest translation replaces it instead of duplicating it: the old row
			// is deleted, and the new row gets a higher _id, so it still sorts first.
			if( latest_sourcelang.equals(new_source_language) && 
					latest_sourcetext.equals(new_source_text) &&
					latest_targetlang.equals(new_target_language) &&
					latest_targettext.equals(new_target_text) ) {

				// same as the latest row: remove it so the new one replaces it
				int keyID = c.getInt(c.getColumnIndex(KEY_ID));
				deleteHistoryRow(keyID);
			}
		}

		c.close();
		// delete needless row for 100 items
		c = getReadableDatabase().query(DB_TABLE_HISTORY, new String[]{KEY_ID}, null, null, null, null, "_id ASC");

		// Counted after any duplicate removal. With 100 rows and no duplicate, the lowest _id goes
		// and the insert brings the count back to 100. If a duplicate was just deleted, the count
		// is 99 and no other row goes. Flagged rows are counted and can be evicted.
		if( c.getCount() >= MAX_ROWS ) {

			// remove the oldest row
			c.moveToFirst();

			int keyID = c.getInt(c.getColumnIndex(KEY_ID));
			deleteHistoryRow(keyID);
		}

		c.close();
		insertID = getWritableDatabase().insert(DB_TABLE_HISTORY, null, row);

		return insertID;
	}

	public boolean isExistedAtStarredTable(ContentValues row) {

		boolean ret = false;
		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, new String[]{KEY_ID}, KEY_SOURCE_LANGUAGE +" =? AND "+ KEY_SOURCE_TEXT + " =? AND " + KEY_TARGET_LANGUAGE + " =? AND "+ KEY_TARGET_TEXT + " =?", new String[] { row.getAsString(KEY_SOURCE_LANGUAGE), row.getAsString(KEY_SOURCE_TEXT), row.getAsString(KEY_TARGET_LANGUAGE), row.getAsString(KEY_TARGET_TEXT) }, null, null ,null);

		if(c.getCount() > 0) // found slot?
		{
			ret = true;
		}

		c.close();  c = null;

		return ret;
	}

	/**
	 * Returns the _id of the first Starred row with identical languages and texts, or -1 when none
	 * exists.
	 */
	public long getStarredKeyIdByContent(ContentValues row) {

		long ret = -1;
		Cursor c = getReadableDatabase().query(DB_TABLE_STARRED, new String[]{KEY_ID}, KEY_SOURCE_LANGUAGE +" =? AND "+ KEY_SOURCE_TEXT + " =? AND " + KEY_TARGET_LANGUAGE + " =? AND "+ KEY_TARGET_TEXT + " =?", new String[] { row.getAsString(KEY_SOURCE_LANGUAGE), row.getAsString(KEY_SOURCE_TEXT), row.getAsString(KEY_TARGET_LANGUAGE), row.getAsString(KEY_TARGET_TEXT) }, null, null ,null);

		if(c.getCount() > 0) // found slot?
		{
			c.moveToFirst();
			ret = c.getLong(0); // KEY_ID
		}

		c.close(); c = null;

		return ret;

	}

	/**
	 * Returns the new starred _id on success, -1002 when an identical row already exists, and
	 * -1001 if anything throws. History rows with the same content are pointed at the new id in
	 * the same transaction, so either both changes land or neither does.
	 */
	public long	insertStarredTable(ContentValues starred_row) {

		final int ERROR_SUCCESS = 0;
		final int ERROR_SUCCESS_AFTER_REMOVING = 1;

		final int ERROR_KEY1 			= -1001;
		final int ERROR_KEY2 			= -1002;

		long ret = -1;
		long newId = -1;

		SQLiteDatabase SQLDB = getWritableDatabase();

		SQLDB.beginTransaction();
		try {

			if (isExistedAtStarredTable(starred_row) == false) {
				newId = SQLDB.insert(DB_TABLE_STARRED, null, starred_row);

				ContentValues history_row = new ContentValues();
				history_row.put(KEY_STARRED_ID, newId);

				getWritableDatabase().update(DB_TABLE_HISTORY, history_row, KEY_SOURCE_LANGUAGE + " =? AND " + KEY_SOURCE_TEXT + " =? AND " + KEY_TARGET_LANGUAGE + " =? AND " + KEY_TARGET_TEXT + " =?", new String [] {starred_row.getAsString(KEY_SOURCE_LANGUAGE), starred_row.getAsString(KEY_SOURCE_TEXT), starred_row.getAsString(KEY_TARGET_LANGUAGE), starred_row.getAsString(KEY_TARGET_TEXT)});

				ret = ERROR_SUCCESS; // Success
				SQLDB.setTransactionSuccessful();
			} else { // already	existed... do nothing.
				ret = ERROR_KEY2;
			}

		} catch (Exception e) {

			ret = ERROR_KEY1;

		} finally {
			SQLDB.endTransaction();	
		}

		// Closes the helper's database; the next getReadableDatabase or getWritableDatabase call
		// opens it again.
		SQLDB.close();

		// Only the success code is replaced by newId; error codes are returned unchanged.
		if( ret == ERROR_SUCCESS || ret == ERROR_SUCCESS_AFTER_REMOVING ) {
			// newly inserted... proceed to create return value
			ret = newId;
		}

		return ret;	
	}

	/**
	 * Sets starredid on one history row and returns the number of rows changed, which is 0 when
	 * the _id is absent.
	 */
	public int updateHistoryRowByStarredRowId(long historyKeyID, long starredRowID) {
		ContentValues row = new ContentValues();
		row.put(KEY_STARRED_ID, starredRowID);
		int rows = getWritableDatabase().update(DB_TABLE_HISTORY, row, KEY_ID+"=?", new String[]{String.valueOf(historyKeyID)});
		return rows;
	}

	// DELETE - starred from history db
	public int deleteStarredRowByHistoryKeyID(int historyKeyID) {
		SQLiteDatabase SQLDB = getWritableDatabase();

		SQLDB.beginTransaction();
		int rows = -1;
		try {
			Cursor c = getHistoryRowByKeyID(historyKeyID);

			// Returns -1 when the history row is missing or not starred, 0 when its starred row no
			// longer exists, and otherwise the count removed. The transaction commits only when a
			// starred row was deleted.
			if(c.getCount() > 0) {

				c.moveToFirst();
				int starredKeyID = c.getInt(c.getColumnIndex(KEY_STARRED_ID));
				if(starredKeyID > 0) { // valid!
					rows = SQLDB.delete(DB_TABLE_STARRED, KEY_ID+"=?", new String[]{String.valueOf(starredKeyID)});
					if(rows > 0) {
						ContentValues row = new ContentValues();
						row.put(KEY_STARRED_ID, -1);
						// Clears every history row that points at the removed starred _id, not
						// just the one passed in.
						SQLDB.update(DB_TABLE_HISTORY, row, KEY_STARRED_ID + "=?", new String[]{String.valueOf(starredKeyID)});
						SQLDB.setTransactionSuccessful();
					}
				}
			}
			c.close(); c = null;

		} finally {
			SQLDB.endTransaction();	
		}

		SQLDB.close();

		return rows;
	}

	/**
	 * Soft delete: sets the flag to 1 so listings hide the row until undoDeleteHistoryRow or
	 * deleteHistoryRow() resolves it.
	 */
	public int deletingHistoryRow(int historyKeyID) {
		ContentValues row = new ContentValues();
		row.put(KEY_DELETE, 1);

		return getWritableDatabase().update(DB_TABLE_HISTORY, row, KEY_ID+"=?", new String[]{String.valueOf(historyKeyID)});
	}

	/**
	 * Restores every row flagged 1 at once, not only the latest.
	 */
	public int undoDeleteHistoryRow() {
		ContentValues row = new ContentValues();
		row.put(KEY_DELETE, -1);

		return getWritableDatabase().update(DB_TABLE_HISTORY, row, KEY_DELETE+"=?", new String[]{String.valueOf(1)});
	}

	// DELETE - history row
	public int deleteHistoryRow(int historyKeyID) {
		return getWritableDatabase().delete(DB_TABLE_HISTORY, KEY_ID+"=?", new String[]{String.valueOf(historyKeyID)});
	}

	/**
	 * Permanently removes all rows flagged by deletingHistoryRow.
	 */
	public int deleteHistoryRow() {
		return getWritableDatabase().delete(DB_TABLE_HISTORY, KEY_DELETE+"=?", new String[]{String.valueOf(1)});
	}

	// DELETE - delete starred row
	public int phdeleteStarredRow(int starredKeyID, String sourceText, String targetText) {
		SQLiteDatabase SQLDB = getWritableDatabase();

		SQLDB.beginTransaction();
		int rows = -1;
		try {
			ContentValues row = new ContentValues();
			row.put(KEY_STARRED_ID, -1);
			// History references are cleared before the delete because the subquery finds the
			// starred _ids only while those rows still exist. If no starred row is deleted, the
			// transaction rolls back and undoes this update as well.
			SQLDB.update(DB_TABLE_HISTORY, row, KEY_STARRED_ID + " IN (SELECT " + KEY_ID + " FROM " + DB_TABLE_STARRED + " WHERE " + PHRASESDB_ID + "=? AND " + KEY_SOURCE_TEXT + " =? AND " + KEY_TARGET_TEXT + " =?)",
					new String[]{String.valueOf(starredKeyID), sourceText, targetText});
			rows = SQLDB.delete(DB_TABLE_STARRED, PHRASESDB_ID + "=? " + " AND " + KEY_SOURCE_TEXT + " =? " + " AND " + KEY_TARGET_TEXT + " =? ",
					new String[]{String.valueOf(starredKeyID), sourceText, targetText});

			if(rows > 0) {

				SQLDB.setTransactionSuccessful();
			}

		} finally {
			SQLDB.endTransaction();	
		}

		SQLDB.close();

		return rows;
	}

	/**
	 * Flags the Starred row with this _id as pending (deleted=2) and not kept (state 0), so
	 * deleteStarredRow() or deleteStarredRowByState would remove it.
	 */
	public int deletingStarredRow(int historyKeyID) {
		ContentValues row = new ContentValues();
		row.put(KEY_DELETE, 2);
		row.put(KEY_STARRED_STATE, 0);

		return getWritableDatabase().update(DB_TABLE_STARRED, row, KEY_ID+"=?", new String[]{String.valueOf(historyKeyID)});
	}

	/**
	 * Restores every row flagged 2 and sets its state back to 1.
	 */
	public int undoDeleteStarredRow() {
		ContentValues row = new ContentValues();
		row.put(KEY_DELETE, -1);
		row.put(KEY_STARRED_STATE, 1);

		return getWritableDatabase().update(DB_TABLE_STARRED, row, KEY_DELETE+"=?", new String[]{String.valueOf(2)});
	}

	/**
	 * Hard delete by starred _id that also resets history references to -1. Returns the number of
	 * rows deleted; nothing is committed when that number is 0.
	 */
	public int deleteStarredRow(int starredKeyID) {
		SQLiteDatabase SQLDB = getWritableDatabase();

		SQLDB.beginTransaction();
		int rows = -1;
		try {
			rows = SQLDB.delete(DB_TABLE_STARRED, KEY_ID+"=?", new String[]{String.valueOf(starredKeyID)});
			if(rows > 0) {

				ContentValues row = new ContentValues();
				row.put(KEY_STARRED_ID, -1);
				SQLDB.update(DB_TABLE_HISTORY, row, KEY_STARRED_ID + "=?", new String[]{String.valueOf(starredKeyID)});
				SQLDB.setTransactionSuccessful();
			}

		} finally {
			SQLDB.endTransaction();	
		}

		SQLDB.close();

		return rows;
	}

	public int deleteStarredRow() {
		SQLiteDatabase SQLDB = getWritableDatabase();

		SQLDB.beginTransaction();
		int rows = -1;
		try {			

			ContentValues row = new ContentValues();
			row.put(KEY_STARRED_ID, -1);
			// Runs before the delete so the subquery can still see the flagged rows.
			SQLDB.update(DB_TABLE_HISTORY, row, KEY_STARRED_ID + " IN (SELECT " + KEY_ID + " FROM " + DB_TABLE_STARRED + " WHERE " + KEY_DELETE + "=?)", new String[]{String.valueOf(2)});
			rows = SQLDB.delete(DB_TABLE_STARRED, KEY_DELETE+"=?", new String[]{String.valueOf(2)});
			if(rows > 0) {

				SQLDB.setTransactionSuccessful();
			}

		} finally {
			SQLDB.endTransaction();	
		}

		SQLDB.close();

		return rows;
	}

	/**
	 * Purges rows whose starredstate is 0 and unlinks the history rows that point at them. Returns
	 * the count removed and rolls back when it is 0.
	 */
	public int deleteStarredRowByState() {

		SQLiteDatabase SQLDB = getWritableDatabase();

		SQLDB.beginTransaction();
		int rows = -1;
		try {

			// clear the starred reference of history rows pointing to removed starred rows
			Cursor c = SQLDB.query(DBHelper.DB_TABLE_STARRED, new String[]{DBHelper.KEY_ID}, DBHelper.KEY_STARRED_STATE +"=0", null, null, null, null);
			int rowsCount = c.getCount();
	
			if(rowsCount > 0) { // found slot?
	
				// The cursor starts before the first row, so moveToNext visits each row in turn
				// and runs one update per starred _id.
				while( c.moveToNext() ) {
	
					int keyID = c.getInt(c.getColumnIndex(DBHelper.KEY_ID));
				
					ContentValues row = new ContentValues();
					row.put(DBHelper.KEY_STARRED_ID, -1);
	
					SQLDB.update(DBHelper.DB_TABLE_HISTORY, row, DBHelper.KEY_STARRED_ID+"=?", new String[]{String.valueOf(keyID)});
				}
			}
			c.close();  	c = null;
	
			// get deleted count for return value
			rows = SQLDB.delete(DBHelper.DB_TABLE_STARRED, DBHelper.KEY_STARRED_STATE+"=0", null );
			
			if( rows > 0 ) {
				SQLDB.setTransactionSuccessful();
			}

		} finally {		
			SQLDB.endTransaction();	
		}

		SQLDB.close();

		return rows;
	}

	/**
	 * True when any Starred row has state 1.
	 */
	public boolean isStarredTableValid() {

		boolean isValid = false;

		Cursor c = getReadableDatabase().query(DBHelper.DB_TABLE_STARRED, new String[]{DBHelper.KEY_ID}, DBHelper.KEY_STARRED_STATE +"=1", null, null, null, null);

		if(c.getCount() > 0) { // found slot?

			isValid = true;
		}
		c.close(); c = null;

		return isValid;
	}

	// UPDATE - starred row
	public int updateStarredRow(int starredKeyID, int state) {

		// State 0 marks the row for deleteStarredRowByState, and 1 keeps it.
		ContentValues row = new ContentValues();
		row.put(KEY_STARRED_STATE, state);

		int rows = getWritableDatabase().update(DB_TABLE_STARRED, row, KEY_ID+"=?", new String[]{String.valueOf(starredKeyID)});

		return rows;
	}

	/**
	 * Reads the count and writes back the count plus one in separate statements with no
	 * transaction; for example, 3 becomes 4. Returns false when the _id is absent or the update
	 * changes nothing. Closes the helper's database afterwards.
	 */
	public boolean increaseFrequency(long starredKeyID) {

		boolean ret = false;

		SQLiteDatabase SQLDB = getWritableDatabase();
		Cursor c = SQLDB.query(DBHelper.DB_TABLE_STARRED, new String[]{DBHelper.KEY_FREQUENCY}, DBHelper.KEY_ID+"=?", new String[]{String.valueOf(starredKeyID)}, null, null, null);

		if(c.getCount() > 0) { // found slot?

			c.moveToFirst();

			int frequency = c.getInt(c.getColumnIndex(DBHelper.KEY_FREQUENCY));

			ContentValues row = new ContentValues();
			row.put(DBHelper.KEY_FREQUENCY,	frequency+1);

			int rows = SQLDB.update(DBHelper.DB_TABLE_STARRED, row, DBHelper.KEY_ID+"=?", new String[]{String.valueOf(starredKeyID)});

			if( rows > 0 ) {
				ret = true;
			}
			row = null;
		}

		c.close(); 	c = null;
		SQLDB.close();

		return ret;
	}
}
