/*
 * A simple mutable pair of an integer code and its text label.
 */
package com.sec.android.app.translator.dialog;

public class CodeLabel {
    public int code;
    public String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
