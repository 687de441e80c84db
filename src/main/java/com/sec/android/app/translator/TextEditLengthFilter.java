/*
 * InputFilter.LengthFilter subclass for TextEditFragment: the base class cuts each edit to keep
 * the field within maxLength, and this class shows a reused toast whenever a cut happens.
 */
package com.sec.android.app.translator;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * A length filter that also shows a toast whenever input is cut to fit.
 */
public class TextEditLengthFilter extends InputFilter.LengthFilter {
    /**
     * Created on the first cut and reused afterwards, so repeated over-limit edits show the same
     * toast again instead of creating new ones.
     */
    Toast toast;
    final TextEditFragment fragment;
    
    public TextEditLengthFilter(TextEditFragment fragment, int maxLength) {
        super(maxLength);
        this.fragment = fragment;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With maxLength 5 and 4 characters present, pasting "abc" returns "a"; with 5 characters
        // present it returns an empty result, which is also non-null and shows the toast.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // The base filter returns null when the edit fits whole, so non-null means text was
        // dropped.
        if (result != null) {
            if (toast == null)
                toast = Toast.makeText(fragment.getActivity(), R.string.error_message_exceed_max_text_length, 0);
            toast.show();
        }
        return result;
    }
}
