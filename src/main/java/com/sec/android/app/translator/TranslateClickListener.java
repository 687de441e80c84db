/*
 * Handles the translate button. If the typed text is one loaded from the sentence database, it
 * looks up the stored phrase and returns both its source and target texts through returnResult.
 * Otherwise it closes the editor with finishWithResult(true), which hands back only the typed text
 * with is_translated set.
 */
package com.sec.android.app.translator;

import android.database.Cursor;
import android.view.View;

class TranslateClickListener implements View.OnClickListener {
    final TextEditFragment fragment;
    
    TranslateClickListener(TextEditFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(fragment.textInput);
        String inputText = fragment.textInput.getText().toString();
        
        if (fragment.translatedTexts.contains(inputText)) {
            String currentLang = fragment.getCurrentLanguage();
            String otherLang = fragment.getOtherLanguage();
            String currentColumn = fragment.dbHelper.getColumnForLocale(currentLang);
            String sourceColumn = fragment.dbHelper.getColumnForLocale(fragment.sourceLanguage);
            String targetColumn = fragment.dbHelper.getColumnForLocale(fragment.targetLanguage);
            
            // Rows are scanned for an exact match in the current language's column, and the first
            // match supplies the source and target texts. If no row matches or the cursor is
            // empty, both stay null and are still passed to returnResult.
            Cursor cursor = fragment.dbHelper.getPhrasesByDomain(-1, -1, currentLang, otherLang, inputText);
            String sourceResult = null;
            String targetResult = null;
            
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String currentText = cursor.getString(cursor.getColumnIndex(currentColumn));
                    if (currentText.equals(inputText)) {
                        sourceResult = cursor.getString(cursor.getColumnIndex(sourceColumn));
                        targetResult = cursor.getString(cursor.getColumnIndex(targetColumn));
                        break;
                    }
                }
                cursor.close();
            }
            fragment.returnResult(fragment.sourceLanguage, sourceResult, fragment.targetLanguage, targetResult);
        } else {
            fragment.finishWithResult(true);
        }
    }
}
