/*
 * Renders mandatory terms items as underlined text rows and routes taps on them. getView reuses
 * rows through a MandatoryViewHolder tag and attaches a MandatoryLinkClickListener only when the
 * item has a link. That listener calls back into openTermsLink, which picks between an external
 * viewer and the app's settings screen. The listener reads items by position, so the list must
 * stay aligned with the adapter's positions.
 */
package com.sec.android.app.translator.webtos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.translator.DeviceUtils;
import com.sec.android.app.translator.R;
import com.sec.android.app.translator.SettingsActivity;

import java.util.List;

class MandatoryTermsAdapter extends ArrayAdapter
{

    /**
     * The caller's list, read directly by MandatoryLinkClickListener.
     */
    List items;
    private Activity activity;

    public MandatoryTermsAdapter(Activity activity, int resource, List items, LinearLayout disclaimer_checkbox_list_view)
    {
        super(activity, resource, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    @SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // With a null list, all binding is skipped and convertView is returned as is.
        if(items != null)
        {
            final String url = ((TermsItem)items.get(position)).getLink();
            // Only new rows are inflated and given a holder; recycled rows already carry one in
            // their tag.
            if(convertView == null)
            {
                LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
                view = layoutinflater.inflate(R.layout.item_webtos_mandatory, parent, false);
                MandatoryViewHolder oh = new MandatoryViewHolder();
                oh.urlLink = (TextView)view.findViewById(R.id.url_link);
                view.setTag(oh);
            }
            MandatoryViewHolder holder = (MandatoryViewHolder)view.getTag();
            // The leading <u> tag underlines the item text so it reads as a link. The content
            // itself is also parsed as HTML.
            holder.urlLink.setText(Html.fromHtml("<u>"+	((TermsItem) items.get(position)).getContent()));
            // Items whose link is null or empty get no new listener.
            if (url != null && !url.isEmpty()) {
                holder.urlLink.setOnClickListener(new MandatoryLinkClickListener(this, url, position));
            }
        }

        return view;
    }

    // Privacy policy links open in the browser only on China/Japan devices; everything else goes to the settings screen.
    final void openTermsLink(String url, String strItem)
    {
        // Either the localized privacy-policy string or the English phrase in the item text marks
        // a policy item. For example, an item containing "Privacy Policy" on a device with country
        // code JP opens url with ACTION_VIEW. The same item on other devices opens
        // SettingsActivity with setting_type terms_and_conditions.
        if(((strItem.contains(activity.getResources().getString(R.string.privacy_policy))) || strItem.contains("Privacy Policy")) 
                && (DeviceUtils.isChina() || com.sec.android.app.translator.webtos.TermsUtils.isJapan()))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
        } else
        {
            Intent intent = new Intent(activity, SettingsActivity.class);
            intent.putExtra("setting_type", "terms_and_conditions");
            activity.startActivity(intent);
        }
    }
}
