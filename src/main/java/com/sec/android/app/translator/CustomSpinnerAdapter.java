/*
 * ArrayAdapter whose getView marks exactly one row activated, chosen by the position fixed at
 * construction. The selection cannot change afterwards.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Language list of the source and target popups. The row of the current language is shown
 * activated.
 */
public class CustomSpinnerAdapter<T> extends ArrayAdapter<T> {
    private final int mSelectedPosition;

    public CustomSpinnerAdapter(Context context, int resource, T[] objects, int selectedPosition) {
        super(context, resource, objects);
        mSelectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every call, false included, because convertView may be a recycled, previously
        // activated row. Example: with mSelectedPosition 2, only row 2 is activated; an
        // out-of-range value activates none.
        view.setActivated(position == mSelectedPosition);
        return view;
    }
}
