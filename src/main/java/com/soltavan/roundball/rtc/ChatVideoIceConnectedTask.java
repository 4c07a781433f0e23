/*
 * Runnable holding a PeerEventHandler that logs, sets the activity's localInPip flag to true and
 * only then calls onPeerConnected, so that method already sees the flag set.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

class ChatVideoIceConnectedTask implements Runnable {
    final ChatVideoActivity.PeerEventHandler observer;

    ChatVideoIceConnectedTask(ChatVideoActivity.PeerEventHandler peerEventHandler) {
        this.observer = peerEventHandler;
    }

    @Override
    public void run() {
        Logger.info("ICE connected", "ICE connected");
        this.observer.activity.localInPip = true;
        this.observer.onPeerConnected();
    }
}
