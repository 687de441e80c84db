/*
 * Extends the shared fragment handler. After the base handling, message 10 enables the speak
 * buttons and message 12 shows the edit texts. Both happen only while the fragment held in
 * fragmentRef is non-null and not closing; other codes get no extra handling here.
 */
package com.sec.android.app.translator;

import android.os.Message;

public class UiMessageHandler extends TranslateFragmentHandler {

    UiMessageHandler(MainFragment mainFragment) {
        super(mainFragment);
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        MainFragment mainFragment = (MainFragment) this.fragmentRef.get();
        if (mainFragment != null && !mainFragment.isClosing()) {
            switch (message.what) {
                case 10:
                    mainFragment.enableSpeakButtons();
                    break;
                case 12:
                    mainFragment.showEditTexts();
                    break;
                default:
                    break;
            }
        }
    }
}
