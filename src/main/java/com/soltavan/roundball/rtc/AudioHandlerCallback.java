/*
 * Routes the messages of a Handler to the audio call activity; the work for codes 100 and 101
 * lives in ChatAudioActivity.
 */
package com.soltavan.roundball.rtc;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of the audio call screen: 100 starts the call's screen work once audio is routed
 * (avatar, then the peer connection), 101 ends the call.
 */
class AudioHandlerCallback implements Handler.Callback {
    /**
     * Held strongly, so the activity stays reachable for as long as this callback's Handler is.
     */
    final ChatAudioActivity activity;

    AudioHandlerCallback(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.fetchIdentity();
                break;
            case 101:
                activity.endCall();
                break;
        }
        // Returns true for every message, unknown codes included, so the Handler never falls back
        // to its own handleMessage.
        return true;
    }
}
