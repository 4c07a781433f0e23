/*
 * Runnable that hands one remote ICE candidate to a RobotVideoChatActivity's peer connection
 * client.
 */
package com.soltavan.roundball.rtc;

import org.webrtc.IceCandidate;

import app.core.base.util.Logger;

/**
 * Adds a remote ICE candidate to the activity's peer connection.
 */
class RemoteIceCandidateTask implements Runnable {
    final RobotVideoChatActivity activity;
    final IceCandidate candidate;

    RemoteIceCandidateTask(RobotVideoChatActivity activity, IceCandidate candidate) {
        this.activity = activity;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        // A candidate that arrives before the client exists is only logged and then dropped. It is
        // not queued or retried.
        if (activity.peerConnectionClient == null) {
            Logger.print("接收到的ICE未被初始化.");
            return;
        }

        Logger.print("onRemoteIceCandidate");
        activity.peerConnectionClient.addRemoteIceCandidate(candidate);
    }
}
