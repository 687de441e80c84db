/*
 * Message handler for VoiceWaveTextView with two codes. Code 19 scrolls to the line held in the
 * message's Bundle, queues the next scroll two lines on after one second while lines remain, and
 * pushes code 18 back by one second. Code 18 tells each AsrAnimCallback listener to hide its
 * animation, then hides the text view, so the text disappears one second after the last scroll.
 */
package com.sec.android.app.graphics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.List;

class TextMessageHandler extends Handler {
    final VoiceWaveTextView view;

    TextMessageHandler(VoiceWaveTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 18://Textview remove
                Log.d(view.TAG, "VoiceWaveText:onAsrTextRemoved");
                if (view.listeners != null) {
                    for (final AsrAnimCallback iter : (List<AsrAnimCallback>) view.listeners) {
                        iter.hideAsrAnim();
                    }
                }
                view.setVisibility(View.GONE);
                break;
            case 19://Scroll text view
                Bundle data = (Bundle) msg.obj;
                int currentLine = data.getInt("currentLine", 1);

                view.scrollTo(0, view.getLayout().getLineTop(currentLine));
                if (view.getLineCount() >= (currentLine + 2)) {
                    data = new Bundle(1);
                    data.putInt("currentLine", currentLine + 2);
                    if (view.handler != null) {
                        Message tempMsg = view.handler.obtainMessage(19, data);
                        // Removing first leaves at most one queued scroll.
                        view.handler.removeMessages(19);
                        view.handler.sendMessageDelayed(tempMsg, 1000);
                    }
                }
                if (view.handler != null) {
                    view.handler.removeMessages(18);
                    view.handler.sendEmptyMessageDelayed(18, 1000);
                }
                break;
        }
    }
}
