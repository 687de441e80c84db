/*
 * Bottom-bar button that, in each of its four constructors, swaps in the accessibility bottom-bar
 * drawable whenever DeviceUtils.isButtonBackgroundShown() returns true; otherwise the background
 * from the style or attributes stays.
 */
package com.sec.android.app.translator.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.R;

/**
 * Bottom bar button that switches to the accessibility background when it is required.
 */
public class CustomBottomBarButton extends Button {
    public CustomBottomBarButton(Context context) {
        super(context);
        // The check runs after super, so the style's background is applied first and this call
        // overrides it; it is made once at construction, so a later change of the setting leaves
        // an existing button as it was.
        if (DeviceUtils.isButtonBackgroundShown()) {
            setBackgroundResource(R.drawable.bottom_bar_button_accessibility_bg);
        }
    }

    public CustomBottomBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DeviceUtils.isButtonBackgroundShown()) {
            setBackgroundResource(R.drawable.bottom_bar_button_accessibility_bg);
        }
    }

    public CustomBottomBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (DeviceUtils.isButtonBackgroundShown()) {
            setBackgroundResource(R.drawable.bottom_bar_button_accessibility_bg);
        }
    }

    public CustomBottomBarButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (DeviceUtils.isButtonBackgroundShown()) {
            setBackgroundResource(R.drawable.bottom_bar_button_accessibility_bg);
        }
    }

}
