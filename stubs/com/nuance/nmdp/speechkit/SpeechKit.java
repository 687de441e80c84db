// Stand-in for the vendor speech SDK's SpeechKit (com.nuance.nmdp.speechkit), which can't be had here.
// It keeps the session state the app asks for and never contacts the SDK's hosts.
package com.nuance.nmdp.speechkit;

import android.content.Context;

public class SpeechKit {
    private boolean connected;
    private boolean released;
    private Prompt[] defaultRecognizerPrompts = new Prompt[4];

    public static SpeechKit initialize(Context context, String appId, String host, int port, boolean ssl,
            byte[] applicationKey) {
        return new SpeechKit();
    }

    /** Marks the session open; no connection to the host is made. */
    public void connect() {
        connected = !released;
    }

    public Prompt defineAudioPrompt(int resourceId) {
        return new Prompt(resourceId);
    }

    public void setDefaultRecognizerPrompts(Prompt start, Prompt stop, Prompt result, Prompt error) {
        defaultRecognizerPrompts = new Prompt[] { start, stop, result, error };
    }

    public void release() {
        released = true;
        connected = false;
    }
}
