/*
 * Empties the fragment's input when the delete button is clicked; TypeTextWatcher then sees blank
 * text and hides both buttons.
 */
package com.sec.android.app.translator;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final TextEditFragment fragment;
    
    ClearClickListener(TextEditFragment textEditFragment) {
        fragment = textEditFragment;
    }
    
    @Override
    public void onClick(View v) {
        // textInput is null until onCreateView has run.
        if (fragment.textInput != null)
            fragment.textInput.setText("");
    }
}
