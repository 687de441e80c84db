/*
 * Callback that is told whether the default fragment should now be shown.
 */
package com.sec.android.app.translator;

public interface ValueChangeListener {
    public void onValueChanged(boolean showDefaultFragment);
}
