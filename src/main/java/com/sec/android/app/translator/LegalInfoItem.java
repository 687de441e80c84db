/*
 * Row model holding display text and a URL; the constructor always sets the URL to null, and two
 * getters read the fields back.
 */
package com.sec.android.app.translator;

public class LegalInfoItem {

    String text;
    String url;

    public LegalInfoItem(String text) {
        this.text = text;
        this.url = null;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
