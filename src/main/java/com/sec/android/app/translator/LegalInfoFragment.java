/*
 * The list's content comes from a string-array resource, with one LegalInfoItem per entry in array
 * order, bound through a SettingAdapter. onCreateView also fetches the NetworkErrorManager
 * singleton used with the dialog callback. onResume sets the action bar title and gives the list
 * focus. openPrivacyPolicy starts an ACTION_VIEW intent for a fixed web address and leaves the
 * choice of app to the system.
 */
package com.sec.android.app.translator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sec.android.app.translator.adapter.SettingAdapter;
import com.sec.android.app.translator.dialog.NetworkErrorListener;
import com.sec.android.app.translator.dialog.NetworkErrorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists legal documents from a string array. Row clicks go to SettingsItemClickListener and
 * network dialog outcomes go to SettingsListener.
 */
public class LegalInfoFragment extends Fragment{

    /**
     * These fields are package-private so the listener classes built below can reach them.
     */
    ListView listView;
    SettingAdapter adapter;
    ArrayList legalItems;

    NetworkErrorManager tosManager;

    /**
     * Both listeners are created when the fragment is constructed, before onCreateView runs.
     */
    AdapterView.OnItemClickListener itemClickListener = new SettingsItemClickListener(this);
    protected NetworkErrorListener tosCallback = new SettingsListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = inflater.inflate(R.layout.fragment_settings_list_legal_information, container, false);
        listView = (ListView) layout.findViewById(R.id.list_view_settings_legal);
        // tosManager is set here, so it exists before any row can be clicked.
        tosManager = NetworkErrorManager.getInstance();
        loadLegalItems();
        // legalItems must be filled before the adapter is built from it.
        adapter = new SettingAdapter(getActivity(), legalItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.legal_information);
            }
        }
        if(listView != null) {
            // Focus is reassigned to the list each time the screen resumes.
            listView.requestFocus();
        }
    }

    public void loadLegalItems() {
        // A new list is built on each call, so inflating the view again does not duplicate rows.
        legalItems = new ArrayList();
        List items = Arrays.asList(getResources().getStringArray(R.array.settings_lega_information));
        for (int i = 0; i < items.size(); i++) {
            legalItems.add(new LegalInfoItem((String) items.get(i)));
        }
    }

    public void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://account.example/legal/pp"));
        // An http URI with ACTION_VIEW lets the system pick an app to open the page.
        startActivity(intent);
    }
}
