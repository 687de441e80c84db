// Stand-in for the vendor speech SDK's SpeechKit (com.nuance.nmdp.speechkit), which can't be had here.
// Plain stand-in: the app reads nothing back from it, and it never contacts the SDK's hosts.
package com.nuance.nmdp.speechkit;

import android.content.Context;

public class SpeechKit {

    public static SpeechKit initialize(Context context, String appId, String host, int port, boolean ssl,
            byte[] applicationKey) {
        return new SpeechKit();
    }

    /** No connection to the host is made. */
    public void connect() {
    }

    public Prompt defineAudioPrompt(int resourceId) {
        return new Prompt(resourceId);
    }

    public void setDefaultRecognizerPrompts(Prompt start, Prompt stop, Prompt result, Prompt error) {
    }

    public void release() {
    }
}
