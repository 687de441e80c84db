/*
 * Copies a tapped suggestion's label into the fragment's input, places the cursor at its end and
 * logs an event with both languages.
 */
package com.sec.android.app.translator;

import android.view.View;
import android.widget.AdapterView;

import com.sec.android.app.translator.log.LogManager;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final TextEditFragment fragment;
    
    SuggestionClickListener(TextEditFragment textEditFragment) {
        fragment = textEditFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        String selectedText = fragment.suggestionAdapter.getItemAt(position).label;
        fragment.textInput.setText(selectedText);
        // The cursor position is clamped at 4096, the limit given to TextEditLengthFilter; for
        // example, a 5000-character label puts it at 4096.
        fragment.textInput.setSelection(selectedText.length() < 4096 ? selectedText.length() : 4096);
        LogManager.getInstance().addEventLog("1000", "3194", fragment.sourceLanguage, fragment.targetLanguage);
    }
}
