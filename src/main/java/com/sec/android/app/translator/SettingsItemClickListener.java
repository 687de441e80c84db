/*
 * Opens a legal document page when a settings row is tapped. Position 0 shows the terms and
 * conditions. Position 1 shows the privacy policy, except where DeviceUtils.isChina() holds. In
 * that case the fragment's tosManager may show a network-charge dialog; when that call returns
 * true the policy opens directly, and otherwise the tap ends there. Other positions open an
 * InformationFragment with no setting type.
 */
package com.sec.android.app.translator;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final LegalInfoFragment fragment;

    SettingsItemClickListener(LegalInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                args.putString("setting_type", "terms_and_conditions");
                break;
            case 1:
                if (DeviceUtils.isChina()) {
                    if (fragment.tosManager != null) {
                        // A null tosManager or a false result ends the tap without opening
                        // anything here.
                        if (fragment.tosManager.showNetworkErrorDialog(fragment.getFragmentManager(), fragment.tosCallback)) {
                            fragment.openPrivacyPolicy();
                            return;
                        }
                        return;
                    }
                    return;
                }
                args.putString("setting_type", "privacy_policy");
                break;
        }
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        InformationFragment infoFragment = new InformationFragment();
        infoFragment.setArguments(args);
        transaction.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        transaction.replace(R.id.frame_settings, infoFragment);
        transaction.addToBackStack(null);
        // Allows the commit after state is saved, so a late tap does not throw.
        transaction.commitAllowingStateLoss();
    }
}
