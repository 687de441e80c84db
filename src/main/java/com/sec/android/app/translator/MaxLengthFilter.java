/*
 * Length filter for the translate fragment's input that also shows a toast whenever an edit is cut
 * short or refused for being over the maximum length.
 */
package com.sec.android.app.translator;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class MaxLengthFilter extends InputFilter.LengthFilter {

    final BaseTranslateFragment fragment;

    public MaxLengthFilter(BaseTranslateFragment fragment, int max) {
        super(max);
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // LengthFilter returns null when the edit fits unchanged. A non-null result is a shortened
        // or empty replacement, and that triggers the toast.
        CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
        if (ret != null) {
            // The toast is created once and stored on the fragment, so later overflows reuse it.
            if (fragment.toast == null) {
                fragment.toast = Toast.makeText(fragment.getActivity(),
                        R.string.error_message_exceed_max_text_length, Toast.LENGTH_SHORT);
            }
            fragment.toast.show();
        }
        return ret;
    }
}
