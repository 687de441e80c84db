/*
 * Keeps the owning fragment's start button enabled exactly while the agreement checkbox is
 * checked, by copying each check change onto startButton.
 */
package com.sec.android.app.translator.webtos;

import android.widget.CompoundButton;

class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TermsAgreementFragment fragment;

    AgreeCheckedListener(TermsAgreementFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.startButton.setEnabled(isChecked);
    }
}
