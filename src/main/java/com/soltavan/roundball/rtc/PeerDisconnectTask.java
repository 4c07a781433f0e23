/*
 * Logs the ICE disconnect and ends the audio screen's call through endCall right away, with no
 * wait and no retry.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

/**
 * The audio call's connection was lost: the call ends.
 */
class PeerDisconnectTask implements Runnable {
    final ChatAudioActivity.PeerEventsListener listener;

    PeerDisconnectTask(ChatAudioActivity.PeerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info((Object) "ICE 断开");
        listener.activity.endCall();
    }
}
