/*
 * Binds LegalInfoItem entries to setting rows that show a title and, when the item has a non-empty
 * URL, a caption holding that URL.
 */
package com.sec.android.app.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sec.android.app.translator.R;
import com.sec.android.app.translator.LegalInfoItem;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter {
    Context context;
    ArrayList items;
    /**
     * Reassigned on every getView call, so these fields point at the views of the most recently
     * bound non-null row.
     */
    TextView titleView, captionView;

    @Override
    public Object getItem(int i) {
        return getSetting(i);
    }

    public SettingAdapter(Context context, ArrayList items) {
        super(context, R.layout.activity_settings, R.id.text_view_setting_title, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return (this.items != null) ? this.items.size() : 0;
    }

    public LegalInfoItem getSetting(int position) {
        // A null list or null entry yields null, but an index outside the list still throws.
        return (this.items != null && this.items.get(position) != null) ? (LegalInfoItem) this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so IDs are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        // inflate the list item layout
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; otherwise the old row is
            // rebound.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_setting, null);
        }

        LegalInfoItem settingItem = (LegalInfoItem) this.items.get(index);
        // update the views inside the list item
        if (settingItem != null) {
            titleView = (TextView) convertView.findViewById(R.id.text_view_setting_title);
            captionView = (TextView) convertView.findViewById(R.id.text_view_setting_caption);

            if (titleView != null) {
                titleView.setText(settingItem.getText());
            }

            if (captionView != null) {
                if (settingItem.getUrl() != null && settingItem.getUrl().length() > 0) {
                    captionView.setVisibility(View.VISIBLE);
                    captionView.setText(settingItem.getUrl());
                } else {
                    // Hiding explicitly matters because a recycled row may still show a caption
                    // from an earlier item.
                    captionView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
}
