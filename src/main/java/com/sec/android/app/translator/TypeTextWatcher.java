/*
 * Runs after every edit of the fragment's input: it refilters the suggestions and switches the
 * delete and translate buttons on or off.
 */
package com.sec.android.app.translator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TypeTextWatcher implements TextWatcher {
    final TextEditFragment fragment;
    
    TypeTextWatcher(TextEditFragment textEditFragment) {
        fragment = textEditFragment;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        fragment.updateSuggestions(editable.toString());
        // Text made only of whitespace counts as empty, so "  " hides both buttons.
        if (editable.toString().trim().isEmpty()) {
            fragment.deleteButton.setVisibility(View.GONE);
            fragment.translateButton.setVisibility(View.GONE);
        } else if (!fragment.deleteButton.isShown()) {
            if (fragment.translateButton != null) {
                if (fragment.translateButton.getVisibility() != 0)
                    fragment.translateButton.startAnimation(fragment.growAnimation);
                fragment.translateButton.setVisibility(View.VISIBLE);
            }
            fragment.deleteButton.setVisibility(View.VISIBLE);
            fragment.deleteButton.bringToFront();
        }
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after){}
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
}
