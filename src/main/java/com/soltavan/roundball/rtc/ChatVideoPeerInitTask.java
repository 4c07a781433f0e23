/*
 * Runnable that lazily sets up the shared PeerConnectionClient and then applies any call state the
 * activity already holds.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

import org.webrtc.VideoRendererGui;

class ChatVideoPeerInitTask implements Runnable {
    final ChatVideoActivity activity;

    ChatVideoPeerInitTask(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The null check means later runs reuse the existing client and never call init a second
        // time.
        if (this.activity.peerClient == null) {
            Logger.debug("0.1 初始化对象：", "peerConnectionClient");
            this.activity.peerClient = PeerConnectionClient.getInstance();
            // init gets the EGL context from VideoRendererGui, the local renderer and a new
            // PeerEventHandler bound to this activity.
            this.activity.peerClient.init(this.activity, VideoRendererGui.getEGLContext(), this.activity.localRender, this.activity.new PeerEventHandler());
            Logger.debug("0.4 peerConnectionClient对象创建成功", "");
        }
        // Call state is applied only after the client exists, so applyCallInfo has a peer
        // connection to work on.
        if (this.activity.callState != null) {
            Logger.info((Object) "用户连接后，画面将会创建");
            this.activity.applyCallInfo(this.activity.callState);
        }
    }
}
