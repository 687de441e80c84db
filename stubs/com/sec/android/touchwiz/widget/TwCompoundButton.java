// Stand-in for the vendor widget com.sec.android.touchwiz.widget.TwCompoundButton: a stock check box that
// also reports changes to the vendor listener type.
package com.sec.android.touchwiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class TwCompoundButton extends CheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TwCompoundButton buttonView, boolean isChecked);
    }

    public TwCompoundButton(Context context) {
        super(context);
    }

    public TwCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(TwCompoundButton.this, isChecked);
            }
        });
    }
}
