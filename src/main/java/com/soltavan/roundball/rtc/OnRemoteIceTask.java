/*
 * Passes one remote ICE candidate to the video screen's peerClient. It reads that field when run,
 * not when built, so a client made after construction is still used.
 */
package com.soltavan.roundball.rtc;

import org.webrtc.IceCandidate;

import app.core.base.util.Logger;

/**
 * Adds one remote ICE candidate to the video call's peer connection.
 */
class OnRemoteIceTask implements Runnable {
    final ChatVideoActivity.SignalingHandler observer;
    final IceCandidate candidate;

    OnRemoteIceTask(ChatVideoActivity.SignalingHandler signalingHandler, IceCandidate candidate) {
        this.observer = signalingHandler;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        // A candidate that arrives before the client exists is dropped, not queued.
        if (this.observer.activity.peerClient == null) {
            Logger.print("接收到的ICE未被初始化.");
            return;
        }
        this.observer.activity.peerClient.addRemoteIceCandidate(this.candidate);
    }
}
