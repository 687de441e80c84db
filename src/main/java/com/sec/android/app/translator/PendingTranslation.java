/*
 * Holds the text, its language and a type for a deferred speak call.
 */
package com.sec.android.app.translator;

class PendingTranslation {
    public String text;

    public String language;

    public int type;
}
