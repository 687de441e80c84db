/*
 * Adapter over a Cursor of source and target text pairs for SelectFragment's selection list.
 * Column indexes are resolved once in the constructor: fixed indexes from SentenceDatabase for the
 * "phrases" table, or lookups by name for any other table. Each row shows both texts and a
 * checkbox that is ticked when the row's id is in fragment.checkedIds. changeCursor swaps the
 * cursor without resolving the columns again, and closeCursor closes whichever cursor is current.
 */
package com.sec.android.app.translator;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SelectListAdapter extends BaseAdapter {

    final SelectFragment fragment;
    protected LayoutInflater inflater;
    protected Cursor cursor;
    /**
     * Each index stays -1 when the cursor is null or getColumnIndex finds no column by that name.
     */
    protected int idColumn = -1, sourceColumn = -1, targetColumn = -1;    // _id, sourcetext, targettext

    public SelectListAdapter(SelectFragment fragment, Context context, Cursor c) {
        super();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        this.cursor = c;

        if (this.cursor != null) {
            // fragment.tableName must already be set when this adapter is constructed.
            if (fragment.tableName.equals("phrases")) {
                idColumn = SentenceDatabase.getIdIndex();
                sourceColumn = SentenceDatabase.getSourceIndex();
                targetColumn = SentenceDatabase.getTargetIndex();

            } else {
                idColumn = cursor.getColumnIndex("_id");
                sourceColumn = cursor.getColumnIndex("sourcetext");
                targetColumn = cursor.getColumnIndex("targettext");

            }
        }
    }

    @Override
    public int getCount() {
        // A null cursor gives 0 rows.
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (cursor != null) {
            // This returns the shared cursor moved to the given position, not a snapshot, so
            // callers must read it before another position is requested.
            cursor.moveToPosition(position);
            return cursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A position outside the cursor makes moveToPosition return false, and the id is then 0,
        // as it is for a null cursor.
        return cursor != null ? cursor.moveToPosition(position) ? cursor.getLong(idColumn)
                : 0 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ListItemHolder holder = null;

        // New rows are inflated once and their child views cached in a tag holder; recycled views
        // reuse that holder.
        if (view == null) {
            view = inflater.inflate(R.layout.select_list_item, null);
            holder = new ListItemHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.check_box_select_item);
            holder.sourceView = (TextView) view.findViewById(R.id.text_view_source_text_at_select);
            holder.targetView = (TextView) view.findViewById(R.id.text_view_target_text_at_select);
            holder.divider = (ImageView) view.findViewById(R.id.divider_group_top);
            view.setTag(holder);

        } else {
            holder = (ListItemHolder) view.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);

        if (cursor != null) {

            // The checkbox is set on every bind in both branches because recycled views keep the
            // previous row's state.
            if (fragment.checkedIds.contains(cursor.getLong(idColumn))) {
                holder.checkBox.setChecked(true);

            } else {
                holder.checkBox.setChecked(false);
            }

            holder.sourceView.setText(cursor.getString(sourceColumn));
            holder.targetView.setText(cursor.getString(targetColumn));
        }

        fragment.groupPositions = null;

        return view;
    }

    /**
     * This does not call notifyDataSetChanged or close the previous cursor, and the old column
     * indexes are kept.
     */
    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void closeCursor() {
        // Closing is skipped for a null or already-closed cursor, so repeated calls are harmless.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
