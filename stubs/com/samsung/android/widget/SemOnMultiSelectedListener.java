// Stands in for the vendor framework's AdapterView.SemOnMultiSelectedListener (pen/drag block
// selection callbacks of a list), which a stub cannot supply as a nested interface of AdapterView.
package com.samsung.android.widget;

import android.view.View;
import android.widget.AdapterView;

public interface SemOnMultiSelectedListener {
    void onMultiSelected(AdapterView<?> parent, View view, int position, long id, boolean determinateMode, boolean fromUi, boolean canSelectMultiple);

    void onMultiSelectStart(int firstPosition, int lastPosition);

    void onMultiSelectStop(int firstPosition, int lastPosition);
}
