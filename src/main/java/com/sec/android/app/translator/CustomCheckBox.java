/*
 * Adds no behaviour to CheckBox; the three constructors pass straight to super. The two- and
 * three-argument ones let layout XML inflate it with attributes and a style.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The star check box of the list rows.
 */
public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
