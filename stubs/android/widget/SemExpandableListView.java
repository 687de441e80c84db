/*
 * Stand-in for the vendor framework widget android.widget.SemExpandableListView: a stock
 * ExpandableListView with the vendor's click-listener types, indicator placement and stylus drag
 * multi-select, holding only the members the app calls.
 */
package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.widget.SemOnMultiSelectedListener;

public class SemExpandableListView extends ExpandableListView {

    public interface OnGroupClickListener {
        boolean onGroupClick(SemExpandableListView parent, View v, int groupPosition, long id);
    }

    public interface OnChildClickListener {
        boolean onChildClick(SemExpandableListView parent, View v, int groupPosition, int childPosition, long id);
    }

    private int indicatorGravity = Gravity.START;
    private int indicatorStart;
    private int indicatorEnd;
    private SemOnMultiSelectedListener multiSelectListener;
    private int lastMultiPosition = INVALID_POSITION;

    public SemExpandableListView(Context context) {
        super(context);
    }

    public SemExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SemExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnGroupClickListener(final OnGroupClickListener listener) {
        super.setOnGroupClickListener(listener == null ? null
                : (parent, v, groupPosition, id) -> listener.onGroupClick(this, v, groupPosition, id));
    }

    public void setOnChildClickListener(final OnChildClickListener listener) {
        super.setOnChildClickListener(listener == null ? null
                : (parent, v, groupPosition, childPosition, id) ->
                        listener.onChildClick(this, v, groupPosition, childPosition, id));
    }

    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        requestLayout();
    }

    /** Margins of the group indicator from the start and end edges of the row. */
    public void setIndicatorPaddings(int start, int end) {
        indicatorStart = start;
        indicatorEnd = end;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getContext().getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        if ((Gravity.getAbsoluteGravity(indicatorGravity, getLayoutDirection()) & Gravity.RIGHT) == Gravity.RIGHT) {
            setIndicatorBounds(r - l - indicatorEnd - width, r - l - indicatorEnd);
        } else {
            setIndicatorBounds(indicatorStart, indicatorStart + width);
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void semSetOnMultiSelectedListener(SemOnMultiSelectedListener listener) {
        multiSelectListener = listener;
    }

    /** A drag with the stylus button held selects the rows it crosses. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (multiSelectListener == null || !ev.isButtonPressed(MotionEvent.BUTTON_STYLUS_PRIMARY)) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastMultiPosition = INVALID_POSITION;
            multiSelectListener.onMultiSelectStart(x, y);
            // fall through: the row under the pen is the first one selected
        case MotionEvent.ACTION_MOVE:
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION && position != lastMultiPosition) {
                lastMultiPosition = position;
                View row = getChildAt(position - getFirstVisiblePosition());
                multiSelectListener.onMultiSelected(this, row, position, getItemIdAtPosition(position), true, true, false);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            multiSelectListener.onMultiSelectStop(x, y);
            break;
        }
        return true;
    }
}
