/*
 * Keeps a phrase database that ships as a raw resource. The constructor copies it into the app's
 * databases directory, replacing any installed file whose SQLite version differs from
 * DATABASE_VERSION, before SQLiteOpenHelper first opens it. The query methods return cursors over
 * three tables: domains, subdomains filtered by domain, and sentences filtered by domain,
 * subdomain, id and keyword. Each call picks its column names from a language argument, either
 * through language_info or through a fixed mapping of language tags, and puts them into the
 * projection and sort order. Callers own the returned cursors and must close them.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class PhrasesDB extends SQLiteOpenHelper {

	private static final String TAG = "PhrasesDB";

	/**
	 * The helper and the copy target path in CreateDBFile both use this name, so the helper opens
	 * the copied file.
	 */
	private static final String DATABASE_NAME = "default_sentense.db";	
	/**
	 * Changing this version makes the constructor replace the whole database file with the bundled
	 * copy.
	 */
	private static final int DATABASE_VERSION = 13;
	
	// Database Table
	public static final String DB_TABLE_PHRASES = "phrases";
	public static final String DB_TABLE_domain_ALL = "eztalky_domain";
	public static final String DB_TABLE_subdomain_ALL = "eztalky_subdomain";     
	public static final String DB_TABLE_sentense_ALL = "default_sentense";
	
	// Database creation SQL statement
	private static final String DB_CREATE_ALL = 
		    "create table if not exists '" + DB_TABLE_sentense_ALL + 
		    "('suid' INTEGER NOT NULL , " + 
		    "'domain' INTEGER NOT NULL , " +
		    "'subdomainid' INTEGER NOT NULL , " +
		    "'japanese' TEXT, 'korean' TEXT, 'english' TEXT, 'chinese' TEXT)";
	
	// field name
	public static final String KEY_ID="_id";
	public static final String KEY_SOURCE_TEXT="sourcetext";
	public static final String KEY_TARGET_TEXT="targettext";
	public static final String KEY_SOURCE_LANGUAGE="sourcelang";
	public static final String KEY_TARGET_LANGUAGE="targetlang";
	
	Context mcontext = null;
	/**
	 * Each row holds a language code, a country code and the column with that locale's text in the
	 * domain and subdomain tables. A language can appear in several rows, and the lookups in
	 * getDomainID and getKeywordOfDomain depend on this row order.
	 */
	public static String language_info[][] = {
		// language, country, field name
		{"en", "US", "enUS"},
		{"ko", "KR", "koKR"},
		{"zh", "CN", "zhCN"},
		{"ja", "JP", "jaJP"},
		{"fr", "FR", "frFR"},
		{"de", "DE", "deDE"},
		{"it", "IT", "itIT"},
		{"pt", "BR", "ptBR"},
		{"es", "ES", "esES"},
		{"es", "US", "esUS"},
		{"sq", "AL", "sqAL"},
		{"ar", "SA", "arSA"},
		{"eu", "ES", "euES"},
		{"bg", "BG", "bgBG"},
		{"ca", "ES", "caES"},
		{"hr", "HR", "hrHR"},
		{"cs", "CZ", "csCZ"},
		{"da", "DK", "daDK"},
		{"nl", "NL", "nlNL"},
		{"fa", "IR", "faIR"},
		{"fi", "FI", "fiFI"},
		{"gl", "ES", "glES"},
		{"el", "GR", "elGR"},
		{"he", "IL", "heIL"},
		{"hu", "HU", "huHU"},
		{"is", "IS", "isIS"},
		{"ga", "IE", "gaIE"},
		{"mk", "MK", "mkMK"},
		{"nb", "NO", "nbNO"},
		{"pl", "PL", "plPL"},
		{"pt", "PT", "ptPT"},
		{"ro", "RO", "roRO"},
		{"sr", "SP", "srSP"},
		{"sk", "SK", "skSK"},
		{"sl", "SI", "slSI"},
		{"sv", "SE", "svSE"},
		{"tr", "TR", "trTR"},
		{"ur", "PK", "urPK"},
		{"as", "IN", "asIN"},
		{"bn", "IN", "bnIN"},
		{"gu", "IN", "guIN"},
		{"hi", "IN", "hiIN"},
		{"kn", "IN", "knIN"},
		{"km", "KH", "kmKH"},
		{"lo", "LA", "loLA"},
		{"te", "IN", "teIN"},
		{"ml", "IN", "mlIN"},
		{"mr", "IN", "mrIN"},
		{"ne", "NP", "neNP"},
		{"or", "IN", "orIN"},
		{"pa", "IN", "paIN"},
		{"si", "LK", "siLK"},
		{"ta", "IN", "taIN"},
		{"my", "MM", "myMM"},
		{"mn", "MN", "mnMN"},
		{"tl", "PH", "tlPH"},
		{"vi", "VN", "viVN"},
		{"en", "MY", "enMY"},
		{"th", "TH", "thTH"},
		{"id", "ID", "idID"},
		{"zh", "HK", "zhHK"},
		{"zh", "TW", "zhTW"},
		{"hy", "AM", "hyAM"},
		{"az", "AZ", "azAZ"},
		{"et", "EE", "etEE"},
		{"ka", "GE", "kaGE"},
		{"kk", "KZ", "kkKZ"},
		{"lv", "LV", "lvLV"},
		{"lt", "LT", "ltLT"},
		{"ru", "RU", "ruRU"},
		{"uk", "UA", "ukUA"},
		{"uz", "UZ", "uzUZ"},
		{"en", "GB", "enUK"},
	};
	
	/**
	 * Columns that getAllTable reads from the sentence table.
	 */
	public static final String[] ALL_PROJECTION = {
		    "_id",
			"suid", 
			"domain", 
			"subdomainid", 
			"japanese",
			"korean",
			"chinese",
			"us",
			"uk",
			"french",
			"german",
			"italian",
			"brazil",
			"spanish",
			"russian",        
		};
	
	public static final String[] ALL_subdomain_PROJECTION = {
		    "_id",
			"suid", 
			"domain", 
			"subdomainid", 
			"japanese",
			"korean",
			"chinese",
			"us",
			"uk",
			"french",
			"german",
			"italian",
			"brazil",
			"spanish",
			"russian",        
		};
	
	public PhrasesDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		// setWriteAheadLoggingEnabled exists only from API 16, hence the guard.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
	    	this.setWriteAheadLoggingEnabled(true);
	    }
		mcontext = context;
		// This must run before the first getReadableDatabase or getWritableDatabase call, so the
		// helper finds the copied file instead of creating an empty one.
		CreateDBFile(false);
	}
	
	/**
	 * With check true the installed file is deleted first, so the bundled copy is always written.
	 * With false it is written only when the file can't be opened or reports a version other than
	 * DATABASE_VERSION.
	 */
	public void CreateDBFile(boolean check) {
	    SQLiteDatabase copyDB = null;
	    OutputStream os = null;
	    // The databases path is the files directory cut just before the package name, plus
	    // databases/. If the package name doesn't appear in that path, indexOf returns -1 and
	    // substring throws.
	    String getPath = mcontext.getFilesDir().toString();
	        
	     // to get path of data directory
	        getPath = getPath.substring(0,	getPath.indexOf("com.sec.android.app.translator"));
	        String saveStr = getPath + "com.sec.android.app.translator/databases/" + DATABASE_NAME;
	        String saveDir =  getPath + "com.sec.android.app.translator/databases/";
	        Log.e(TAG,"CreateDBFile check is " + check);
	        if(check) {
	            File f = new File(saveStr);
	            // deleteDatabase also removes the journal and WAL side files, so no stale log is
	            // applied to the new copy.
	            SQLiteDatabase.deleteDatabase(f);
	        }


	        try {
	            // A successful open of this version shows the file is already there; it is closed
	            // again below and nothing is copied.
	            copyDB = SQLiteDatabase.openDatabase(saveStr, null, SQLiteDatabase.OPEN_READWRITE);
	        } catch(SQLiteException e) {
	            Log.e(TAG, "SQLiteException at copyDB");
	        }
	        // An installed file of another version is replaced here, before the helper opens it,
	        // rather than under the open connection in onUpgrade or onDowngrade.
	        if (copyDB != null && copyDB.getVersion() != DATABASE_VERSION) {
	            copyDB.close();
	            copyDB = null;
	            SQLiteDatabase.deleteDatabase(new File(saveStr));
	        }

	        if (copyDB == null){
	            try {
	                /* To check and create directory */
	                File chkDir = new File(saveDir);
	                if (!chkDir.exists()) {
	                    chkDir.mkdirs();
	                }
	                
	                // copy the bundled database out of the raw resources
	                InputStream is = mcontext.getResources().openRawResource(R.raw.default_sentense);

	                // FileOutputStream truncates any existing file at this path before the copy is
	                // written.
	                os = new FileOutputStream(saveStr);
	                byte buff[] = new byte[1024];
	                int len = 0;
	                // read returns -1 at end of stream, which ends the loop. Each pass writes only
	                // the len bytes actually read, so a short last chunk isn't padded.
	                while((len = is.read(buff)) > 0) { 
	                    os.write(buff, 0, len); 
	                } 
	                is.close();
	            } catch (IOException e) {
	                  e.printStackTrace();
	            }
	            // os is non-null only if the output file was opened. After an IOException during
	            // the copy, the partial file is still flushed and closed here.
	            if(os != null) {
	                try {
	                    os.flush();
	                } catch (IOException e) {
	                      e.printStackTrace();
	                }
	                try {
	                    os.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            } 
	        } else {
	            // The check connection is closed so that only the helper keeps the file open.
	            copyDB.close();
	        }
	}

	/**
	 * Create the table
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this only when the opened file reports version 0. The
		// if-not-exists clause leaves a table already in the copied file untouched.
		db.execSQL(DB_CREATE_ALL);
	}

	/**
	 * Deletes the file and copies the bundled one again through CreateDBFile(true), then has a
	 * fresh helper open it once through getAll.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
        	CreateDBFile(true);
    	    PhrasesDB temp = new PhrasesDB(mcontext);
    	    temp.getAll();
    	    temp.close();
        }
    }
	
	/**
	 * Handled the same way as onDowngrade: wipe, copy again, then open once through a temporary
	 * helper.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			CreateDBFile(true);
    	    PhrasesDB temp = new PhrasesDB(mcontext);
    	    temp.getAll();
    	    temp.close();
        }
	}

	/**
	 * Returns every sentence row in ALL_PROJECTION order, sorted by sortOrder; a null sortOrder
	 * leaves the order to SQLite.
	 */
	public Cursor getAllTable(String sortOrder) {
		Cursor c = getReadableDatabase().query(DB_TABLE_sentense_ALL,
				ALL_PROJECTION, 
				null,
				null,
				null,
				null,
				sortOrder);
		
		if(c != null) {
			c.moveToFirst();
			// Steps through at most the first ten rows, then moveToPosition(-1) rewinds to before
			// the first row, so a caller's moveToNext loop starts at row 0.
			for(int i=0; i<10; i++) {
				if(i < c.getCount())
				c.moveToNext();
				else
					break;
			}
			c.moveToPosition(-1);
		}
		return (c);
	}
	
	
	/**
	 * Opens the database through the helper, runs a throwaway _id query and closes the cursor at
	 * once. The version callbacks use it to make a new helper open the freshly copied file.
	 */
	public void getAll() {

		String[] IDONLY_PROJECTION = {
			    "_id",
			};
		
		Cursor c = getReadableDatabase().query(DB_TABLE_sentense_ALL,
				IDONLY_PROJECTION, 
				null,
				null,
				null,
				null,
				null);
		
		if(c != null) {
			c.close();
		}
	}
	
	public Cursor getDomainID(String mlanguage) {
		String[] PROJECTION = {
				"_id",
				"domainid",
				"", 
			};
		
		// enUK is used when no language_info row has this language.
		String field = "enUK";

		// Every row with a matching language overwrites field, and the scan stops at the first row
		// whose country equals the default locale's. Example: en with locale country GB passes
		// enUS and enMY and stops at enUK; en with country FR keeps the last en row, which is also
		// enUK.
		for(int i=0; i < language_info.length; i++) {
			if(language_info[i][0].equals(mlanguage)) {
				field = language_info[i][2];
				Locale locale = Locale.getDefault();
				if ( locale != null )  {
	                String mCountry = locale.getCountry();
	                if (mCountry != null) {
	                	if(language_info[i][1].equals(mCountry))
	                		break;	                	
	                }
	            }
			}
		}
		PROJECTION[2] = field;
		
		// COLLATE LOCALIZED sorts with the device locale's collator rather than by byte order.
		final String SORT_ORDER_ALPHABET = field + " COLLATE LOCALIZED ASC";
				
		Cursor c = null;
		try {
			// The leading true makes the query DISTINCT. If the query throws an SQLiteException,
			// it is printed and null is returned.
			c = getReadableDatabase().query(
					true,
					DB_TABLE_domain_ALL,
					PROJECTION,
					null,
					null,
					null,
		 			null,
		 			SORT_ORDER_ALPHABET,
		 			null
		 			);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return (c);
	}
	
	/**
	 * Uses the same column choice and sort as getDomainID, over the subdomain table, limited to
	 * rows whose domain equals domainid. Returns null if the query throws.
	 */
	public Cursor getKeywordOfDomain(int domainid, String mlanguage) {
		
		String[] PROJECTION = {
				"_id",
				"sudomainid",
				"domain", 
				""
			};
		
		String selection = null;
				
		selection = "domain == " + domainid;
		
		String field = "enUK";

		for(int i=0; i < language_info.length; i++) {
			if(language_info[i][0].equals(mlanguage)) {
				field = language_info[i][2];	
				Locale locale = Locale.getDefault();
				if ( locale != null )  {
	                String mCountry = locale.getCountry();
	                if (mCountry != null) {
	                	if(language_info[i][1].equals(mCountry))
	                		break;	                	
	                }
	            }
			}
		}
		
		PROJECTION[3] = field;
		final String SORT_ORDER_ALPHABET = field + " COLLATE LOCALIZED ASC";
		
		Cursor c = null;
		try {
			c = getReadableDatabase().query(true,
					DB_TABLE_subdomain_ALL, 
					PROJECTION,
					selection,
					null,
					null,
					null,
					SORT_ORDER_ALPHABET,
					null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return (c);
	}
	
	/**
	 * Sets starredid on the sentence row with this _id through a direct UPDATE. The result is
	 * always true; a SQL failure comes back as an exception, not as false.
	 */
	public boolean modifyStarredRow(int id, int starredid  ) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("UPDATE " + DB_TABLE_sentense_ALL + " SET starredid = " + starredid + " WHERE _id = " + id);
		return true;
	}
	

	/**
	 * These indexes match the projection built in getSentense: _id at 0, the source-language
	 * column at 4 and the target-language column at 5.
	 */
	public static int getIDIndex() {
		return 0;
	}

	public static int getSourceIndex() {
		return 4;
	}

	public static int getTargetIndex() {
		return 5;
	}
	
	/**
	 * Same as the full overload with id -1, which means no _id filter.
	 */
	public Cursor getSentense(int domainid, int sudomainid, String Language, String TargetLanguage, String keyword) {
		return getSentense(-1, domainid, sudomainid, Language, TargetLanguage, keyword);
	}
	
	/**
	 * Joins up to three parts of the selection with "and": _id when id isn't -1; domain and
	 * subdomain when domainid isn't -1 (otherwise sudomainid is ignored); and a keyword LIKE on
	 * either language column.
	 */
	public Cursor getSentense(long id, int domainid, int sudomainid, String Language, String TargetLanguage, String keyword) {
		String[] PROJECTION = {
				"_id",
				"suid",
				"domain", 
				"subdomainid",
				"",
				"",
			};
		
		String selection = null;
		String[] selectionArgs = null;
		
		if(domainid != -1) {			
			selection = "domain == " + domainid + " and subdomainid == " + sudomainid;
		}
		
		// Tags not listed below leave both columns at us.
		String field = "us";
		
		String Targetfield = "us";
		
		if(Language.equals("ja-JP")) {
			field = "japanese";
		} else if(Language.equals("ko-KR")) {
			field = "korean";
		} else if(Language.equals("en-US")) {
			field = "us";
		} else if(Language.equals("en-GB")) {
			field = "uk";
		} else if(Language.equals("zh-CN")) {
			field = "chinese";
		} else if(Language.equals("fr-FR")) {
			field = "french";
		} else if(Language.equals("de-DE")) {
			field = "german";
		} else if(Language.equals("it-IT")) {
			field = "italian";
		} else if(Language.equals("es-ES")) {
			field = "lspanish";
		} else if(Language.equals("pt-BR")) {
			field = "brazil";
		} else if(Language.equals("ru-RU")) {
			field = "russian";
		}
		
		
		if(TargetLanguage.equals("ja-JP")) {
			Targetfield = "japanese";
		} else if(TargetLanguage.equals("ko-KR")) {
			Targetfield = "korean";
		} else if(TargetLanguage.equals("en-US")) {
			Targetfield = "us";
		} else if(TargetLanguage.equals("en-GB")) {
			Targetfield = "uk";
		} else if(TargetLanguage.equals("zh-CN")) {
			Targetfield = "chinese";
		} else if(TargetLanguage.equals("fr-FR")) {
			Targetfield = "french";
		} else if(TargetLanguage.equals("de-DE")) {
			Targetfield = "german";
		} else if(TargetLanguage.equals("it-IT")) {
			Targetfield = "italian";
		} else if(TargetLanguage.equals("es-ES")) {
			Targetfield = "lspanish";
		} else if(TargetLanguage.equals("pt-BR")) {
			Targetfield = "brazil";
		} else if(TargetLanguage.equals("ru-RU")) {
			Targetfield = "russian";
		}
		
		if(id != -1) {			
			if(selection != null) {				
				selection = "_id == " + id + " and " + selection;
			} else {
				selection = "_id == " + id;
			}
		}
		
		// Example: id 5, domainid 2, sudomainid 3 and keyword hi give "_id == 5 and domain == 2
		// and subdomainid == 3 and ( source LIKE ? OR target LIKE ?)", with both args %hi%. The
		// parentheses keep the OR inside the "and" chain. The keyword is passed as an argument, so
		// % and _ in it still act as wildcards.
		if(keyword != null) {
			if(selection != null) {
				selection = selection + " and " + "(" + 
				" " + field + "  LIKE ? OR " + Targetfield + " LIKE ?)";
			} else {
				selection = field + "  LIKE ? OR " + Targetfield + " LIKE ?";
			}
			selectionArgs = 
				new String[] {  "%" + keyword + "%", "%" + keyword  +  "%" }; 
		}
		
		// Positions 4 and 5 are filled here, matching getSourceIndex and getTargetIndex.
		PROJECTION[4] = field;
		PROJECTION[5] = Targetfield;
		
		Cursor c =
		getReadableDatabase().query(DB_TABLE_sentense_ALL, 
				PROJECTION,
				selection,
				selectionArgs, 
				null,
				null,
				null);
		return (c);
	}


}
