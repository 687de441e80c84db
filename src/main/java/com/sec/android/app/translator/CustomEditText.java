/*
 * Adds no behaviour to EditText; the three constructors pass straight to super. The two- and
 * three-argument ones let layout XML inflate it with attributes and a style.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text panels' edit field.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
