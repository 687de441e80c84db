/*
 * Passes a PhrasesFragment up as the BaseFragment owner; every ActionMode callback comes unchanged
 * from SelectionModeCallback.
 */
package com.sec.android.app.translator;

/**
 * Text-selection mode of the phrases search field: the same standard selection items as the
 * editor's input field.
 */
class SelectionActionCallback extends SelectionModeCallback {

    SelectionActionCallback(PhrasesFragment wrapper) {
        super(wrapper);
    }
}
