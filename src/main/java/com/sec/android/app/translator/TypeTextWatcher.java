package com.sec.android.app.translator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the suggestions filtered to the text. Shows the delete and translate buttons only while
 * the text has a non-whitespace character.
 */
class TypeTextWatcher implements TextWatcher {
    final TextEditFragment fragment;
    
    TypeTextWatcher(TextEditFragment textEditFragment) {
        fragment = textEditFragment;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        fragment.updateSuggestions(editable.toString());
        // Whitespace-only text counts as empty. 8 is View.GONE.
        if (editable.toString().trim().isEmpty()) {
            fragment.deleteButton.setVisibility(8);
            fragment.translateButton.setVisibility(8);
        } else if (!fragment.deleteButton.isShown()) {
            if (fragment.translateButton != null) {
                if (fragment.translateButton.getVisibility() != 0)
                    fragment.translateButton.startAnimation(fragment.growAnimation);
                fragment.translateButton.setVisibility(0);
            }
            fragment.deleteButton.setVisibility(0);
            fragment.deleteButton.bringToFront();
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after){}
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
}
