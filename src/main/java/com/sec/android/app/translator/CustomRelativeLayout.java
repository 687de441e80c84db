/*
 * On each measure pass, reports whether the height offered to this layout is smaller or larger
 * than the space from a caller-supplied top position to the bottom of the screen. Callers set that
 * position with setTopPositionByScreen and a listener with setListener. A configuration change
 * resets the position to -1, which turns the check off until it is set again. The last measured
 * and expected heights stay readable through the getters.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
    private int currentHeight;
    private int defaultContentHeight;
    private ValueChangeListener listener = null;
    private Point screenPoint = new Point();
    private int topPositionByScreen = -1;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setTopPositionByScreen(int position) {
        this.topPositionByScreen = position;
    }

    public int getTopPositioinByScreen() {
        return this.topPositionByScreen;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.topPositionByScreen != -1) {
            ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay().getSize(this.screenPoint);
            int screenProperHeight = this.screenPoint.y;
            this.currentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Expected height is screen height minus top position, e.g. 1920 - 300 = 1620. An
            // offered height of 900 then reports true, 1800 reports false, and exactly 1620
            // reports nothing. This runs on every measure, so the listener can hear the same value
            // many times.
            this.defaultContentHeight = screenProperHeight - this.topPositionByScreen;
            if (Math.abs(this.currentHeight - this.defaultContentHeight) > 0) {
                if (this.listener != null) {
                    if (this.currentHeight < this.defaultContentHeight) {
                        this.listener.onValueChanged(true);
                    } else {
                        this.listener.onValueChanged(false);
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.topPositionByScreen = -1;
    }

    public int getDefaultContentHeight() {
        return this.defaultContentHeight;
    }

    public int getCurrentHeight() {
        return this.currentHeight;
    }
}
