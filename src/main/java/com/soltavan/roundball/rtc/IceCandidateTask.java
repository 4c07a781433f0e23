/*
 * Hands one remote ICE candidate to the audio screen's PeerConnectionClient, reached through the
 * signalling listener the Runnable was built with.
 */
package com.soltavan.roundball.rtc;

import org.webrtc.IceCandidate;

import app.core.base.util.Logger;

/**
 * Adds one remote ICE candidate to the audio call's peer connection.
 */
class IceCandidateTask implements Runnable {
    final ChatAudioActivity.SignalingListener listener;
    final IceCandidate candidate;

    IceCandidateTask(ChatAudioActivity.SignalingListener listener, IceCandidate candidate) {
        this.listener = listener;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        // A candidate that arrives before the client exists is logged and dropped, not queued for
        // later.
        if (listener.activity.peerConnectionClient == null) {
            Logger.print("接收到的ICE未被初始化.");
            return;
        }
        listener.activity.peerConnectionClient.addRemoteIceCandidate(candidate);
    }
}
