/*
 * Click handler for one mandatory-terms row. It captures the row's link and position, reads that
 * row's content at click time, and passes both to openTermsLink.
 */
package com.sec.android.app.translator.webtos;

import android.view.View;

class MandatoryLinkClickListener implements View.OnClickListener {
    final MandatoryTermsAdapter adapter;
    final String url;
    final int position;

    MandatoryLinkClickListener(MandatoryTermsAdapter adapter, String str, int i) {
        this.adapter = adapter;
        url = str;
        position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.openTermsLink(url, ((TermsItem) adapter.items.get(position)).getContent());
    }
}
