// Stand-in for the vendor widget com.sec.android.touchwiz.widget.TwCheckBox.
package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TwCheckBox extends TwCompoundButton {

    public TwCheckBox(Context context) {
        super(context);
    }

    public TwCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
