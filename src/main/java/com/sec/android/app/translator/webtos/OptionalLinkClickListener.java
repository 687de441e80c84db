/*
 * Click handler for one optional-terms row. It reads the row's link at click time and does nothing
 * when the link is null or empty. Otherwise it passes the link and content to openPolicyLink.
 */
package com.sec.android.app.translator.webtos;

import android.view.View;

class OptionalLinkClickListener implements View.OnClickListener {
    final OptionalTermsAdapter adapter;
    final int position;

    OptionalLinkClickListener(OptionalTermsAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (((TermsItem) adapter.items.get(position)).getLink() != null && !((TermsItem) adapter.items.get(position)).getLink().isEmpty()) {
            adapter.openPolicyLink(((TermsItem) adapter.items.get(position)).getLink(), ((TermsItem) adapter.items.get(position)).getContent());
        }
    }
}
