/*
 * Reads and writes a terms-acceptance state kept by an external content provider, addressed by a
 * fixed authority plus one path per key. setTosAccepted and setTosAcceptedTime write values, and
 * getTosAccepted reads the flag back as an int. No method here catches provider errors, so callers
 * must handle them.
 */
package com.sec.android.app.translator.webtos;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SvoiceTosSync {
    public static int setTosAccepted(Context context, boolean accept) {
        Uri tosAcceptedUri = Uri.parse("content://com.samsung.svoice.sync/" + "tos_accepted");
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("tos_accepted", accept);
        // Returns the row count the provider reports as updated.
        return resolver.update(tosAcceptedUri, values, null, null);
    }

    public static int getTosAccepted(Context context) {
        // Stays -1 when there is no cursor or no row; TermsUtils.isTosAccepted treats only 1 as
        // accepted.
        int tosAccepted = -1;
        Uri tosAcceptedUri = Uri.parse("content://com.samsung.svoice.sync/" + "tos_accepted");
        Cursor cursor = context.getContentResolver().query(tosAcceptedUri, null, null, null, null);
        if ((cursor != null) && cursor.moveToFirst()) {
            // Only the first row is read.
            tosAccepted = cursor.getInt(cursor.getColumnIndex("tos_accepted"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return tosAccepted;
    }

    private static Uri buildSyncUri(String uri) {
        return Uri.parse("content://com.samsung.svoice.sync/" + uri);
    }

    public static void setTosAcceptedTime(long time, Context context) {
        final String KEY_TOS_ACCEPTED_TIME = "tos_accepted_time";
        Uri tosAcceptedUri = buildSyncUri(KEY_TOS_ACCEPTED_TIME);
        ContentResolver resolver = context.getContentResolver();
        ContentValues vals = new ContentValues();
        vals.put(KEY_TOS_ACCEPTED_TIME, time);
        // The update count is dropped here, unlike in setTosAccepted.
        resolver.update(tosAcceptedUri, vals, null, null);
    }
}
