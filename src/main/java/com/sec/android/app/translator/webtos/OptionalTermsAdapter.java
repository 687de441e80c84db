/*
 * Renders optional terms items as underlined rows, recycling views through an OptionalViewHolder
 * tag. Every bound row gets an OptionalLinkClickListener, which checks the item's link at click
 * time and calls openPolicyLink. openPolicyLink then chooses between an external viewer and the
 * settings screen. The listener reads items by position, so the list must match the adapter's
 * contents.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.R;
import com.sec.android.app.translator.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

class OptionalTermsAdapter extends ArrayAdapter
{

    List items;
    private Activity activity;

    public OptionalTermsAdapter(Activity activity, int resource, List items)
    {
        super(activity, resource, items);
        this.items = new ArrayList();
        // items ends up as the caller's list, the same reference ArrayAdapter keeps.
        this.items = items;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if(view == null)
        {
            // Inflated with no parent, so the row root's layout params are not resolved against
            // the list.
            view = View.inflate(activity.getBaseContext(), R.layout.item_webtos_optional, null);
            OptionalViewHolder oh = new OptionalViewHolder();
            oh.urlLink = (TextView)view.findViewById(R.id.url_link);
            view.setTag(oh);
        }
        OptionalViewHolder holder = (OptionalViewHolder)view.getTag();
        holder.urlLink.setText(Html.fromHtml("<u>" +  ((TermsItem)items.get(position)).getContent()));

        // A new listener is set on every bind, recycled rows included, so a tap always targets the
        // row's current position.
        holder.urlLink.setOnClickListener(new OptionalLinkClickListener(this, position));
        return view;
    }

    // Privacy policy links open in the browser only on China/Japan devices; everything else goes to the settings screen.
    final void openPolicyLink(String url, String strItem)
    {
        // For example, on a China device an item containing the privacy-policy text opens url with
        // ACTION_VIEW. An item without that text, or any item on other devices, opens settings
        // with setting_type privacy_policy.
        if((strItem.contains(activity.getResources().getString(R.string.privacy_policy)) || strItem.contains("Privacy Policy")) && (DeviceUtils.isChina() || com.sec.android.app.translator.webtos.TermsUtils.isJapan()))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
        } else
        {
            Intent intent = new Intent(activity, SettingsActivity.class);
            intent.putExtra("setting_type", "privacy_policy");
            activity.startActivity(intent);
        }
    }
}
