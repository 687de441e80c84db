/*
 * List preference that shows its choices in an inline Spinner instead of a dialog. onCreateView
 * caches the entries and entry values, onBindView moves one kept Spinner into each freshly bound
 * row and fills it once, and picking an item stores that entry value as the preference value and
 * the entry as the summary.
 */
package com.sec.android.app.translator.uiwidget;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sec.android.app.translator.R;

import java.util.Arrays;
import java.util.List;

public class CustomSpinnerPreference extends ListPreference implements AdapterView.OnItemSelectedListener {
    private CharSequence[] entries;
    private CharSequence[] entryValues;

    private ArrayAdapter adapter;
    private Spinner spinner;
    private Context context;

    public CustomSpinnerPreference(Context context) {
        super(context);

        this.context = context;
    }

    public CustomSpinnerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public CustomSpinnerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
   }

   public CustomSpinnerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
       super(context, attrs, defStyleAttr, defStyleRes);

       this.context = context;
   }

   @Override
   protected View onCreateView(ViewGroup parent) {
       entries = getEntries();
       entryValues = getEntryValues();

       return super.onCreateView(parent);
   }

   @Override
   protected void onBindView(View view) {
       super.onBindView(view);

       Spinner boundSpinner = (Spinner) view.findViewById(R.id.spinner_settings);
       // The first bound spinner is kept for the life of the preference, so its adapter and
       // selection survive rebinding; on later binds a different spinner inflated in the new row
       // is detached so only the kept one shows.
       if (spinner == null) {
           spinner = boundSpinner;
       } else if (boundSpinner != null && boundSpinner != spinner && boundSpinner.getParent() != null) {
           ((ViewGroup) boundSpinner.getParent()).removeView(boundSpinner);
       }

       // A View can have only one parent, so the kept spinner leaves its previous row before
       // becoming the first child of this one.
       if (spinner.getParent() != null) {
           ((ViewGroup) spinner.getParent()).removeView(spinner);
       }

       ((ViewGroup)view).addView(spinner, 0);

       setupSpinner(Arrays.asList(entries), indexOfValue(getValue()));
   }

   protected void setupSpinner(List<CharSequence> entryList, int defaultId) {
       // Runs only on the first bind, so later binds keep the adapter and the user's current
       // selection.
       if (adapter == null) {
           adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, entryList);
           spinner.setAdapter(adapter);
           spinner.setOnItemSelectedListener(this);
           spinner.setSoundEffectsEnabled(false);
           spinner.setSelection(defaultId);
       }
   }

   // Returns 0 when the value is not found.
   private int indexOfValue(String value) {
       // Compares each entry value's string form with the stored value; with values a, b, c and a
       // stored b the result is 1, and a null stored value matches none.
       for (int i = 0; i < entryValues.length; i++) {
           if (entryValues[i].toString().equals(value)) {
               return i;
           }
       }
       return 0;
   }

   @Override
   protected void showDialog(Bundle state) {
       // The list dialog is never built; clicking the preference opens the spinner's dropdown
       // instead.
       spinner.performClick();
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
       setValue(entryValues[position].toString());

       setSummary(entries[position]);
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }

}
