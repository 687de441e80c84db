/*
 * TextWatcher that forwards every text change to MainFragment.onSpeakStateChanged(true). The
 * before and after callbacks are empty, so only onTextChanged acts.
 */
package com.sec.android.app.translator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches both text panels: each change refreshes the panel buttons and clears the highlight of
 * the panel being typed into.
 */
class SourceTextWatcher implements TextWatcher {
    final MainFragment fragment;

    SourceTextWatcher(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The panels are refreshed only while the fragment is attached to its activity.
        if (fragment.isAdded()) {
            // This runs once per edit, such as a keystroke or a paste. A change made while the
            // fragment is not added is dropped, not queued for later.
            fragment.onSpeakStateChanged(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
