/*
 * Logs the remote hang-up and calls hangUp on the video screen held by the signalling handler it
 * was built with.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

/**
 * The other side sent bye: the video call ends.
 */
class OnDisconnectTask implements Runnable {
    final ChatVideoActivity.SignalingHandler observer;

    OnDisconnectTask(ChatVideoActivity.SignalingHandler signalingHandler) {
        this.observer = signalingHandler;
    }

    @Override
    public void run() {
        Logger.info((Object) "onChannelClose 对方已挂断");
        this.observer.activity.hangUp();
    }
}
