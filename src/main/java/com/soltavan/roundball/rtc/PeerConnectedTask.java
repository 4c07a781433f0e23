/*
 * Marks the audio screen as connected, then calls the listener's retryConnection. The flag is set
 * first, so whatever that call starts already sees the call as connected.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

/**
 * The audio call is connected: the flag is set and statistics start.
 */
class PeerConnectedTask implements Runnable {
    final ChatAudioActivity.PeerEventsListener listener;

    PeerConnectedTask(ChatAudioActivity.PeerEventsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Logger.info((Object) "ICE connected");
        listener.activity.connected = true;
        listener.retryConnection();
    }
}
