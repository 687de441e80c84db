/*
 * Main-thread message handler for the translate fragment. It holds the fragment through a weak
 * reference, so queued messages do not keep it reachable. Messages are dropped once the fragment
 * is gone or closing. Code 0 shows the result, 1 starts translation in direction arg1, 2 speaks a
 * PendingTranslation, 3 polls cancellation and 4 switches the auto language by typing.
 */
package com.sec.android.app.translator;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class TranslateFragmentHandler extends Handler {

    protected final WeakReference fragmentRef;
    
    TranslateFragmentHandler( BaseTranslateFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }
    @Override
    public void handleMessage(Message msg) {

        BaseTranslateFragment fragment= ((BaseTranslateFragment)fragmentRef.get());
        if (fragment == null)
            return;
        if(fragment.isClosing())
            return;
        
        switch (msg.what) {
        case 0: {
            fragment.showResult();
            break;
        }
        case 1: {
            int requestDirection = msg.arg1;
            fragment.startTranslation(requestDirection);
            break;
        }
        case 2: {
            // wait until the TTS engine is idle before speaking
            if (fragment.ttsEngine.isBusy()) {
                PendingTranslation pending = (PendingTranslation) msg.obj;
                Message message = fragment.handler.obtainMessage();
                message.what = 2;
                message.obj = pending;
                fragment.handler.sendMessageDelayed(message, 50);
            } else {
                fragment.ttsEngine.setBusy(false);
                PendingTranslation pending = (PendingTranslation) msg.obj;
                fragment.speak(pending.language, pending.text, pending.type);
            }
            break;
        }
        case 3: {
            // Polls every 50 ms while cancelling, until cancelProgress reaches 200; starting from
            // 0 that is 200 retries, about 10 seconds, before the cancel dialog is dismissed
            // anyway.
            if (fragment.translateCanceller != null
                    && fragment.translateCanceller.isCanceling()
                    && fragment.cancelProgress < 200) {
                Log.w("Translator", "Translate isCanceling = true.");
                fragment.handler.sendEmptyMessageDelayed(3, 50);
                fragment.cancelProgress++;
            } else {
                fragment.dismissCancelDialog();
            }
            break;
        }
        case 4: {
            fragment.switchAutoLanguageByTyping();
            break;
        }
        default:
            break;
        }
       }
}
