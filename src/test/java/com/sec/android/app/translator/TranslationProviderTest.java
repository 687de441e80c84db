/*
 * Exercises the app's content provider through the application's ContentResolver, by authority URI
 * only, as another app would. The first test walks rows through their life: two inserts, a query
 * by item URI, a list query, an update, a delete, and a check of the row that remains. The second
 * checks the MIME types for a collection, an item and an unknown path, and checks that an insert
 * without languages is refused with null. The counts assume each test starts with no rows.
 */
package com.sec.android.app.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app's use of the provider: insert, query by id and as a list, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class TranslationProviderTest {
    /**
     * Collection URI; item URIs are this URI with a numeric id appended, as insert returns them
     * and withAppendedId builds them.
     */
    private static final Uri DATA = Uri.parse("content://com.sec.android.app.translator.provider/data");

    private ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues row(String text) {
        ContentValues values = new ContentValues();
        // Both languages are filled in because typesAndRejectedRows shows that a row without them
        // is refused.
        values.put("source_language", "en-US");
        values.put("source_text", text);
        values.put("target_language", "fr-FR");
        return values;
    }

    @Test
    public void insertQueryUpdateDelete() {
        ContentResolver resolver = resolver();
        Uri first = resolver.insert(DATA, row("Hello"));
        Uri second = resolver.insert(DATA, row("Good morning"));
        assertNotNull(first);

        // On an item URI the selection is ignored: "source_text=?" with "no such" matches no row,
        // yet the row still comes back, so the id in the path alone decides.
        try (Cursor c = resolver.query(first, null, "source_text=?", new String[] {"no such"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Hello", c.getString(c.getColumnIndexOrThrow("source_text")));
            // sent reads 0 for a row inserted without it.
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("sent")));
        }
        try (Cursor c = resolver.query(DATA, new String[] {"_id", "source_text"}, null, null, null)) {
            assertEquals(2, c.getCount());
        }

        ContentValues done = new ContentValues();
        done.put("target_text", "Bonjour");
        done.put("sent", 1);
        // An update through an item URI reports exactly one changed row.
        assertEquals(1, resolver.update(first, done, null, null));
        try (Cursor c = resolver.query(first, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("Bonjour", c.getString(c.getColumnIndexOrThrow("target_text")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("sent")));
        }

        assertEquals(1, resolver.delete(first, null, null));
        try (Cursor c = resolver.query(DATA, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // Column 0 of a full projection is compared with the second insert's id, so this
            // relies on _id being the first column.
            assertEquals(ContentUris.parseId(second), c.getLong(0));
        }
    }

    @Test
    public void typesAndRejectedRows() {
        ContentResolver resolver = resolver();
        assertEquals("vnd.sec.cursor.dir/data", resolver.getType(DATA));
        // Id 4 need not exist, because getType only looks at the shape of the URI.
        assertEquals("vnd.sec.cursor.item/data", resolver.getType(ContentUris.withAppendedId(DATA, 4)));
        assertNull(resolver.getType(Uri.parse("content://com.sec.android.app.translator.provider/other")));
        ContentValues missing = new ContentValues();
        missing.put("source_text", "no languages");
        // The refused row makes insert return null rather than throw.
        assertNull(resolver.insert(DATA, missing));
    }
}
