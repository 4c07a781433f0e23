/*
 * Creates the activity's PeerConnectionClient lazily and initializes it with the renderer's EGL
 * context, the render view and the activity as listener. It then replays any CallInfo that arrived
 * earlier through handleCallInfo. A second run skips creation but replays the stored CallInfo
 * again.
 */
package com.soltavan.roundball.rtc;

import org.webrtc.VideoRendererGui;

import app.core.base.util.Logger;

/**
 *
 * 在主线程中创建 peerConnectionClient，并处理已到达的通话信息
 */

class PeerConnectionSetupTask implements Runnable {

    final RobotVideoChatActivity activity;

    PeerConnectionSetupTask(RobotVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.peerConnectionClient == null) {
            Logger.debug("2.1.VideoChat___createPeerConnectionFactory","创建peerConnectionClient对象");
            activity.peerConnectionClient = PeerConnectionClient.create();
            activity.peerConnectionClient.init(activity, VideoRendererGui.getEGLContext(),
                    activity.renderView, activity);
        }

        //用户连接后，画面将会创建
        if (activity.callInfo != null) {
            Logger.info((Object) "用户连接后，画面将会创建");
            RobotVideoChatActivity.handleCallInfo(activity, activity.callInfo);
        }
    }
}
