/*
 * Opens the bundled phrase database and answers the queries of the phrases screen: domain and
 * subdomain lists labelled in a display locale, suggestions, phrase pairs in two languages, and a
 * phrase id lookup. The constructor calls copyDatabase before the helper ever opens the file, so
 * getReadableDatabase later opens the copied file. Language codes such as "ja-JP" map to column
 * names through fixed if-chains. queryPhrases puts the source and target columns at positions 4
 * and 5, which getSourceIndex and getTargetIndex report to cursor readers.
 */
package com.sec.android.app.translator;

import android.content.ContentValues;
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

public class SentenceDatabase extends SQLiteOpenHelper {

    public static final String TAG = "PhrasesDB";

    // Table name
    public final static String SENTENSE_TABLE = "default_sentense";

    /* Column list */
    public static final String KEY_ROWID = "_id";
    public static final String SUID = "suid";
    public static final String DOMAIN_ID = "domain";
    public static final String SUBDOMAIN_ID = "subdomainid";
    public static final String LANG_JA = "japanese";
    public static final String LANG_KO = "korean";
    public static final String LANG_ZH_CN = "chinese";
    public static final String LANG_EN_US = "us";
    public static final String LANG_EN_UK = "uk";
    public static final String LANG_FR = "french";
    public static final String LANG_DE = "german";
    public static final String LANG_IT = "italian";
    public static final String LANG_PT = "brazil";
    public static final String LANG_ES = "spanish";
    public static final String LANG_RU = "russian";

    public static final String SENTENSE_DB_NAME = "default_sentense.db";
    /**
     * Positions in the cursor built by queryPhrases: _id at 0, source text at 4 and target text at
     * 5.
     */
    public static final int KEY_ROWID_INDEX = 0;
    public static final int SOURCE_TEXT_INDEX = 4;
    public static final int TARGET_TEXT_INDEX = 5;
    /**
     * Changing this makes the constructor delete an existing install's file and copy the bundled
     * one again.
     */
    public static final int SENTENSE_DB_VERSION = 13;

    /**
     * getDomains and getSubdomains use the third entry of a row as the name of the column holding
     * labels. "es" and "zh" each appear with several countries, and the device country chooses
     * among them. "enUK" is also the fallback when no row matches.
     */
    public static String[][] languageLocales = { // {language, country,
                                                 // locale code}
            { "en", "US", "enUS" }, { "ko", "KR", "koKR" }, { "zh", "CN", "zhCN" },
            { "ja", "JP", "jaJP" }, { "fr", "FR", "frFR" }, { "de", "DE", "deDE" },
            { "it", "IT", "itIT" }, { "pt", "BR", "ptBR" }, { "es", "ES", "esES" },
            { "es", "US", "esUS" }, { "sq", "AL", "sqAL" }, { "ar", "SA", "arSA" },
            { "eu", "ES", "euES" }, { "bg", "BG", "bgBG" }, { "ca", "ES", "caES" },
            { "hr", "HR", "hrHR" }, { "cs", "CZ", "csCZ" }, { "da", "DK", "daDK" },
            { "nl", "NL", "nlNL" }, { "fa", "IR", "faIR" }, { "fi", "FI", "fiFI" },
            { "gl", "ES", "glES" }, { "el", "GR", "elGR" }, { "he", "IL", "heIL" },
            { "hu", "HU", "huHU" }, { "is", "IS", "isIS" }, { "ga", "IE", "gaIE" },
            { "mk", "MK", "mkMK" }, { "nb", "NO", "nbNO" }, { "pl", "PL", "plPL" },
            { "pt", "PT", "ptPT" }, { "ro", "RO", "roRO" }, { "sr", "SP", "srSP" },
            { "sk", "SK", "skSK" }, { "sl", "SI", "slSI" }, { "sv", "SE", "svSE" },
            { "tr", "TR", "trTR" }, { "ur", "PK", "urPK" }, { "as", "IN", "asIN" },
            { "bn", "IN", "bnIN" }, { "gu", "IN", "guIN" }, { "hi", "IN", "hiIN" },
            { "kn", "IN", "knIN" }, { "km", "KH", "kmKH" }, { "lo", "LA", "loLA" },
            { "te", "IN", "teIN" }, { "ml", "IN", "mlIN" }, { "mr", "IN", "mrIN" },
            { "ne", "NP", "neNP" }, { "or", "IN", "orIN" }, { "pa", "IN", "paIN" },
            { "si", "LK", "siLK" }, { "ta", "IN", "taIN" }, { "my", "MM", "myMM" },
            { "mn", "MN", "mnMN" }, { "tl", "PH", "tlPH" }, { "vi", "VN", "viVN" },
            { "en", "MY", "enMY" }, { "th", "TH", "thTH" }, { "id", "ID", "idID" },
            { "zh", "HK", "zhHK" }, { "zh", "TW", "zhTW" }, { "hy", "AM", "hyAM" },
            { "az", "AZ", "azAZ" }, { "et", "EE", "etEE" }, { "ka", "GE", "kaGE" },
            { "kk", "KZ", "kkKZ" }, { "lv", "LV", "lvLV" }, { "lt", "LT", "ltLT" },
            { "ru", "RU", "ruRU" }, { "uk", "UA", "ukUA" }, { "uz", "UZ", "uzUZ" },
            { "en", "GB", "enUK" } };

    /**
     * The numbered comments give each name's index in this array. phraseColumns lists the same
     * names in the same order.
     */
    public static final String[] columns = {
        /* 000 */KEY_ROWID, /* 001 */SUID, /* 002 */DOMAIN_ID, /* 003 */SUBDOMAIN_ID,
        /* 004 */LANG_JA, /* 005 */LANG_KO, /* 006 */LANG_ZH_CN, /* 007 */LANG_EN_US,
        /* 008 */LANG_EN_UK, /* 009 */LANG_FR, /* 010 */LANG_DE, /* 011 */LANG_IT,
        /* 012 */LANG_PT, /* 013 */LANG_ES, /* 014 */LANG_RU
    };

    public static final String[] phraseColumns = {
        /* 000 */KEY_ROWID, /* 001 */SUID, /* 002 */DOMAIN_ID, /* 003 */SUBDOMAIN_ID,
        /* 004 */LANG_JA, /* 005 */LANG_KO, /* 006 */LANG_ZH_CN, /* 007 */LANG_EN_US,
        /* 008 */LANG_EN_UK, /* 009 */LANG_FR, /* 010 */LANG_DE, /* 011 */LANG_IT,
        /* 012 */LANG_PT, /* 013 */LANG_ES, /* 014 */LANG_RU
    };

    /**
     * Needed by copyDatabase for the database path and the raw resource, and by onUpgrade and
     * onDowngrade to build a second helper.
     */
    Context context = null;

    public SentenceDatabase(Context context) {
        super(context, SENTENSE_DB_NAME, null, SENTENSE_DB_VERSION);

        // The write-ahead-logging setter exists only from API 16 on, hence the check.
        if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        }
        // context is set before copyDatabase because copyDatabase reads it, and the copy runs
        // before any open through the helper.
        this.context = context;
        copyDatabase(false);
    }

    /**
     * Makes sure the bundled database exists at the databases path. A file of this version that
     * opens read-write is left as is; an open failure or another version triggers the copy.
     */
    public void copyDatabase(boolean recopy) {
        SQLiteDatabase sSentenceDB = null;
        // The same file the helper opens.
        String DB_PATH = context.getDatabasePath(SENTENSE_DB_NAME).getPath();
        String DBFOLD_PATH = context.getDatabasePath(SENTENSE_DB_NAME).getParent();

        Log.e(TAG, "CreateDBFile check is " + recopy);

        // With recopy set, the file and its journal files are deleted first. The open below then
        // fails and a fresh copy is made.
        if (recopy) {
            File checkfile = new File(DB_PATH);
            SQLiteDatabase.deleteDatabase(checkfile);
        }

        // A missing or unreadable file throws SQLiteException. The exception is logged and
        // sSentenceDB stays null, which leads to the copy branch.
        try {
            sSentenceDB = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException se) {
            Log.e(TAG, "SQLiteException at copyDB");

        }
        // An installed file of another version is replaced here, before the helper opens it,
        // rather than under the open connection in onUpgrade or onDowngrade.
        if (sSentenceDB != null && sSentenceDB.getVersion() != SENTENSE_DB_VERSION) {
            sSentenceDB.close();
            sSentenceDB = null;
            SQLiteDatabase.deleteDatabase(new File(DB_PATH));
        }
        if (sSentenceDB == null) {
            InputStream in = null;
            OutputStream out = null;
            try {
                // Reached when the file could not be opened, had another version and was deleted,
                // or was removed by recopy. The databases folder is created if it does not exist.
                File databaseFolder = new File(DBFOLD_PATH);

                if (!databaseFolder.exists()) {
                    databaseFolder.mkdirs();
                }
                in = context.getResources().openRawResource(R.raw.default_sentense);
                out = new FileOutputStream(DB_PATH);

                // Copies the raw resource into DB_PATH 1024 bytes at a time, stopping when read
                // returns 0 or -1.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // out is flushed and closed outside the copy's try, so it is also closed when copying
            // stops on an IOException. Each step catches its own exception.
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else
            sSentenceDB.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper calls this only when the opened file has version 0. The "if not exists"
        // clause leaves any existing table of that name untouched.
        String createTableStatements = "create table if not exists " + "'" + SENTENSE_TABLE + "'" +
                "(" +
                "'" + SUID + "'" + " INTEGER NOT NULL , " +
                "'" + DOMAIN_ID + "'" + " INTEGER NOT NULL , " +
                "'" + SUBDOMAIN_ID + "'" + " INTEGER NOT NULL , " +
                "'" + LANG_JA + "'" + " TEXT, " +
                "'" + LANG_KO + "'" + " TEXT, " +
                "'" + "english" + "'" + " TEXT, " +
                "'" + LANG_ZH_CN + "'" + " TEXT" + ")";
        db.execSQL(createTableStatements);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Deletes and re-copies the file, then builds a new helper, whose constructor runs
        // copyDatabase(false) again. checkDatabase then opens the file through that helper and
        // runs one query before the helper is closed.
        if (oldVersion != newVersion) {
            copyDatabase(true);
            SentenceDatabase mDb = new SentenceDatabase(context);
            mDb.checkDatabase();
            mDb.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Same steps as onDowngrade, for a file older than SENTENSE_DB_VERSION.
        if (oldVersion != newVersion) {
            copyDatabase(true);
            SentenceDatabase mDb = new SentenceDatabase(context);
            mDb.checkDatabase();
            mDb.close();
        }
    }

    /**
     * Opens the database and queries the sentence table, closing the cursor at once. If the table
     * is missing, query throws SQLiteException.
     */
    public void checkDatabase() {
        String[] projection = new String[] {
            KEY_ROWID
        };

        SQLiteDatabase db = getReadableDatabase();
        Cursor tmp = db.query(SENTENSE_TABLE, projection, null, null, null, null, null);

        if (tmp != null) {
            tmp.close();
        }
    }

    public Cursor getDomains(String countryCode) {
        String locale = "enUK";
        // The first row whose first entry equals countryCode sets locale, and each later match
        // overwrites it. A row that also matches the device country wins and stops the loop. For
        // example, "es" on a US device takes "esES", then "esUS" matches US and breaks. On a
        // German device "esUS" is kept as the last match. No match leaves "enUK".
        for (int i = 0; i < languageLocales.length; i++) {
            if (languageLocales[i][0].equals(countryCode)) {
                locale = languageLocales[i][2];
                Locale currentLocale = Locale.getDefault();
                if (currentLocale != null) {
                    String currentCountry = currentLocale.getCountry();
                    if ((currentCountry != null) && (languageLocales[i][1].equals(currentCountry))) {
                        locale = languageLocales[i][2];
                        break;
                    }
                }
            }
        }

        // Reads "domainid" and the chosen label column, returns distinct rows, and sorts them with
        // the LOCALIZED collation that Android registers for SQLite.
        String[] projection = new String[] {
                KEY_ROWID, "domainid", locale
        };
        String sortBy = locale + " COLLATE LOCALIZED ASC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor tmp = null;
        try {
            tmp = db.query(true, "eztalky_domain", projection, null, null, null, null, sortBy, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return tmp;
    }

    public Cursor getSubdomains(int domainId, String countryCode) {
        // The label column is chosen exactly as in getDomains.
        String locale = "enUK";
        for (int i = 0; i < languageLocales.length; i++) {
            if (languageLocales[i][0].equals(countryCode)) {
                locale = languageLocales[i][2];
                Locale currentLocale = Locale.getDefault();
                if (currentLocale != null) {
                    String currentCountry = currentLocale.getCountry();
                    if ((currentCountry != null) && (languageLocales[i][1].equals(currentCountry))) {
                        locale = languageLocales[i][2];
                        break;
                    }
                }
            }
        }

        // domainId is an int, so it is written into the selection directly. Only rows of that
        // domain are returned, distinct and sorted by the label.
        String selection = "domain" + " == " + domainId;
        String[] projection = new String[] {
                KEY_ROWID, "sudomainid", "domain", locale
        };
        String sortBy = locale + " COLLATE LOCALIZED ASC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor tmp = null;
        try {
            tmp = db.query(true, "eztalky_subdomain", projection, selection, null, null, null, sortBy,
                    null);
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return tmp;
    }

    /**
     * Static accessors for the fixed cursor positions, used by readers such as ChildClickListener.
     */
    static public int getIdIndex() {
        return KEY_ROWID_INDEX;
    }

    static public int getSourceIndex() {
        return SOURCE_TEXT_INDEX;
    }

    static public int getTargetIndex() {
        return TARGET_TEXT_INDEX;
    }

    /**
     * Returns the current language's text as suggestion_text, one row per distinct text because of
     * the grouping on that column. Each row carries the _id of one row from its group.
     */
    public Cursor getSuggestions(String currentLanguage) {
        String[] projection = new String[] {
                KEY_ROWID, getColumnForLocale(currentLanguage) + " as suggestion_text"
        };
        SQLiteDatabase db = getReadableDatabase();
        return db.query(true, SENTENSE_TABLE, projection, null, null,
                getColumnForLocale(currentLanguage), null, null, null);
    }

    /**
     * Passes id -1, so there is no row-id filter. filterString becomes the text filter, or null
     * for none.
     */
    public Cursor getPhrasesByDomain(int domainId, int subdomainId, String currentLanguage,
            String secondLanguage, String filterString) {
        return queryPhrases(-1, domainId, subdomainId, currentLanguage, secondLanguage,
                filterString);
    }

    public Cursor queryPhrases(long id, int domainId, int subdomainId, String currentLanguage,
            String secondLanguage, String likeSearch) {
        // The WHERE clause is built from up to three optional parts, each skipped by a sentinel:
        // domainId -1 drops the domain and subdomain test, id -1 drops the row-id test, and a null
        // likeSearch drops the text test.
        String selection = null;
        String[] projection = new String[] {
                KEY_ROWID, SUID, DOMAIN_ID, SUBDOMAIN_ID, "", ""
        };
        String[] selectionArgs = null;

        if (domainId != -1) {
            selection = DOMAIN_ID + " == " + domainId + " and " + SUBDOMAIN_ID + " == "
                    + subdomainId;
        }

        // Either side keeps the US English column when its code matches none of the chains below.
        String sourceLanguage = LANG_EN_US;
        String targetLanguage = LANG_EN_US;

        if (currentLanguage.equals("ja-JP")) {
            sourceLanguage = LANG_JA;
        } else if (currentLanguage.equals("ko-KR")) {
            sourceLanguage = LANG_KO;
        } else if (currentLanguage.equals("en-US")) {
            sourceLanguage = LANG_EN_US;
        } else if (currentLanguage.equals("en-GB")) {
            sourceLanguage = LANG_EN_UK;
        } else if (currentLanguage.equals("zh-CN")) {
            sourceLanguage = LANG_ZH_CN;
        } else if (currentLanguage.equals("fr-FR")) {
            sourceLanguage = LANG_FR;
        } else if (currentLanguage.equals("de-DE")) {
            sourceLanguage = LANG_DE;
        } else if (currentLanguage.equals("it-IT")) {
            sourceLanguage = LANG_IT;
        } else if (currentLanguage.equals("es-ES")) {
            sourceLanguage = "lspanish";
        } else if (currentLanguage.equals("pt-BR")) {
            sourceLanguage = LANG_PT;
        } else if (currentLanguage.equals("ru-RU")) {
            sourceLanguage = LANG_RU;
        }

        if (secondLanguage.equals("ja-JP")) {
            targetLanguage = LANG_JA;
        } else if (secondLanguage.equals("ko-KR")) {
            targetLanguage = LANG_KO;
        } else if (secondLanguage.equals("en-US")) {
            targetLanguage = LANG_EN_US;
        } else if (secondLanguage.equals("en-GB")) {
            targetLanguage = LANG_EN_UK;
        } else if (secondLanguage.equals("zh-CN")) {
            targetLanguage = LANG_ZH_CN;
        } else if (secondLanguage.equals("fr-FR")) {
            targetLanguage = LANG_FR;
        } else if (secondLanguage.equals("de-DE")) {
            targetLanguage = LANG_DE;
        } else if (secondLanguage.equals("it-IT")) {
            targetLanguage = LANG_IT;
        } else if (secondLanguage.equals("es-ES")) {
            targetLanguage = "lspanish";
        } else if (secondLanguage.equals("pt-BR")) {
            targetLanguage = LANG_PT;
        } else if (secondLanguage.equals("ru-RU")) {
            targetLanguage = LANG_RU;
        }
        // The row-id test goes in front of any domain test. For example, id 7, domain 2 and
        // subdomain 3 give "_id == 7 and domain == 2 and subdomainid == 3".
        if (id != -1) {
            if (selection != null) {
                selection = KEY_ROWID + " == " + id + " and " + selection;
            } else {
                selection = KEY_ROWID + " == " + id;
            }
        }
        // When joined to other tests, the text test is put in parentheses so "and" applies to the
        // whole OR. The text is passed as two ? arguments with % on both ends, so it matches
        // anywhere in either language; "tea" becomes "%tea%" twice.
        if (likeSearch != null) {
            if (selection != null) {
                selection += " and ( " + sourceLanguage + "  LIKE ? OR " + targetLanguage
                        + " LIKE ?)";
            } else {
                selection = sourceLanguage + "  LIKE ? OR " + targetLanguage + " LIKE ?";
            }
            selectionArgs = new String[] {
                    "%" + likeSearch + "%", "%" + likeSearch + "%"
            };
        }
        projection[4] = sourceLanguage;
        projection[5] = targetLanguage;

        SQLiteDatabase db = getReadableDatabase();
        // No order is given, so rows come back in whatever order SQLite returns them.
        return db.query(SENTENSE_TABLE, projection, selection, selectionArgs, null, null, null);
    }

    /**
     * The same mapping as in queryPhrases, except that an unknown code gives an empty string
     * instead of the US column. A null code throws NullPointerException from equals.
     */
    public String getColumnForLocale(String currentLanguage) {
        String LangColumn = "";
        if (currentLanguage.equals("ja-JP")) {
            LangColumn = LANG_JA;
        } else if (currentLanguage.equals("ko-KR")) {
            LangColumn = LANG_KO;
        } else if (currentLanguage.equals("en-US")) {
            LangColumn = LANG_EN_US;
        } else if (currentLanguage.equals("en-GB")) {
            LangColumn = LANG_EN_UK;
        } else if (currentLanguage.equals("zh-CN")) {
            LangColumn = LANG_ZH_CN;
        } else if (currentLanguage.equals("fr-FR")) {
            LangColumn = LANG_FR;
        } else if (currentLanguage.equals("de-DE")) {
            LangColumn = LANG_DE;
        } else if (currentLanguage.equals("it-IT")) {
            LangColumn = LANG_IT;
        } else if (currentLanguage.equals("es-ES")) {
            LangColumn = "lspanish";
        } else if (currentLanguage.equals("pt-BR")) {
            LangColumn = LANG_PT;
        } else if (currentLanguage.equals("ru-RU")) {
            LangColumn = LANG_RU;
        }
        return LangColumn;
    }

    /**
     * Returns the _id of the first row whose two language columns contain the given texts, or -1
     * when no row matches.
     */
    public int findPhraseId(ContentValues values) {

        String[] projection = null;
        String sourceTextLang1 = getColumnForLocale(values.getAsString("sourcelang"));
        String targetTextLang2 = getColumnForLocale(values.getAsString("targetlang"));
        String sourctTextVal1 = values.getAsString("sourcetext");
        String targetTextVal2 = values.getAsString("targettext");

        projection = new String[] {
                KEY_ROWID, sourceTextLang1, targetTextLang2
        };
        String strCondition = null;
        String[] strParams = null;
        // If either text is missing, no condition is set and the query runs over every row.
        if ((sourceTextLang1 != null) && (targetTextLang2 != null) && (sourctTextVal1 != null)
                && (targetTextVal2 != null)) {

            strCondition = sourceTextLang1 + "  LIKE ? AND " + targetTextLang2 + " LIKE ?";
            strParams = new String[] {
                    "%" + sourctTextVal1 + "%", "%" + targetTextVal2 + "%"
            };

        }
        SQLiteDatabase db = getReadableDatabase();
        int id = -1;
        // With % on both ends, a stored text only has to contain the given text, so among several
        // such rows the first returned wins. _id is column 0 of the projection.
        Cursor tmp = db.query(SENTENSE_TABLE, projection, strCondition, strParams, null, null, null);
        if (tmp.getCount() > 0) {
            tmp.moveToFirst();
            id = tmp.getInt(0);
        }
        tmp.close();
        return id;
    }

};
