/*
 * Runs VoiceInputActivity steps on the handler's looper, chosen by each message's what code. It
 * holds the activity only through a weak reference, so the queue does not keep the activity alive,
 * and it drops messages once the activity has been collected or is finishing.
 */
package com.sec.android.app.translator;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class VoiceHandler extends Handler {
    private final WeakReference activityRef;

    VoiceHandler(VoiceInputActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VoiceInputActivity activity = (VoiceInputActivity) activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            // Codes 0 to 4 call activity methods directly; 5 and 6 log and return an error string
            // through returnError; any other code is ignored.
            switch (msg.what) {
                case 0:
                    activity.startRecognizer();
                    break;
                case 1:
                    activity.updateRmsWave();
                    break;
                case 2:
                    activity.startListening();
                    break;
                case 3:
                    activity.deliverResult();
                    break;
                case 4:
                    activity.handleRecognizerError();
                    break;
                case 5:
                    Log.e("Translator", "MSG_SERVER_TIME_OUT");
                    activity.returnError(activity.getString(R.string.error_server_error));
                    break;
                case 6:
                    Log.e("Translator", "MSG_ASR_TIME_OUT");
                    activity.returnError(activity.getString(R.string.error_message_service_unavailable_temporarily));
                    break;
            }
        }
    }
}
