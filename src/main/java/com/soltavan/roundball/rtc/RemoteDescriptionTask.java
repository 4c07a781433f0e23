/*
 * Runnable holding a RobotVideoChatActivity and a SessionDescription. The remote description is
 * set before any answer is created, because a WebRTC answer is built against the offer already
 * applied.
 */
package com.soltavan.roundball.rtc;

import org.webrtc.SessionDescription;

import app.core.base.util.Logger;

/**
 *  在主UI线程中设置远程 SDP；被叫方随后创建 answer。
 */

class RemoteDescriptionTask implements Runnable {
    final RobotVideoChatActivity activity;
    final SessionDescription description;

    RemoteDescriptionTask(RobotVideoChatActivity activity, SessionDescription description) {
        this.activity = activity;
        this.description = description;
    }

    @Override
    public void run() {
        // Without a client the description is dropped after the log line, not queued.
        if (activity.peerConnectionClient == null) {
            Logger.info((Object) "Log远程连接未初始化SDP.");
            return;
        }
        activity.peerConnectionClient.setRemoteDescription(description);
        Logger.info((Object) ("onRemoteDescription sdp.type=" + description.type.toString()));
        // callInfo must be set by now. A caller receiving an answer stops here, while a callee
        // receiving an offer goes on to create the answer.
        if (!activity.callInfo.isCaller) {
            Logger.info((Object) "创建 answer.");
            activity.peerConnectionClient.createAnswer();
        }
    }
}
