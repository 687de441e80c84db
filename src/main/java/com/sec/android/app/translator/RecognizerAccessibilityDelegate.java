/*
 * Accessibility delegate that reports every requested action on its host view as handled and never
 * calls the default implementation, so the action itself is not performed.
 */
package com.sec.android.app.translator;

import android.os.Bundle;
import android.view.View;

class RecognizerAccessibilityDelegate extends View.AccessibilityDelegate {
    final VoiceInputActivity activity;

    RecognizerAccessibilityDelegate(VoiceInputActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return true;
    }
}
