/*
 * Runnable for an ICE disconnect that logs, clears the activity's localInPip flag and then hangs
 * up, so the flag already reads false while hangUp runs.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

class ChatVideoIceDisconnectedTask implements Runnable {
    final ChatVideoActivity.PeerEventHandler observer;

    ChatVideoIceDisconnectedTask(ChatVideoActivity.PeerEventHandler peerEventHandler) {
        this.observer = peerEventHandler;
    }

    @Override
    public void run() {
        Logger.info((Object) "ICE 断开");
        this.observer.activity.localInPip = false;
        this.observer.activity.hangUp();
    }
}
