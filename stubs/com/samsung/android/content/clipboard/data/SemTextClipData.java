// Stands in for the vendor framework's text clip (com.samsung.android.content.clipboard.data).
package com.samsung.android.content.clipboard.data;

public class SemTextClipData {
    private CharSequence text;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
