/*
 * Records acceptance when start is clicked by calling saveAgreement(true), which also finishes the
 * host activity.
 */
package com.sec.android.app.translator.webtos;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {
    final TermsAgreementFragment fragment;

    AgreeClickListener(TermsAgreementFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.saveAgreement(true);
    }
}
