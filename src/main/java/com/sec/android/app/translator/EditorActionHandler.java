/*
 * An editor action listener bound to a fragment that never consumes an action: returning false
 * leaves every IME action to the text view's default handling.
 */
package com.sec.android.app.translator;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final BaseTranslateFragment fragment;

    EditorActionHandler(BaseTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
