/*
 * Runnable that applies a remote SDP offer or answer to the peer connection. It stops
 * SoundService, sets the remote description and, only when callState.initiator is false, calls
 * createAnswer.
 */
package com.soltavan.roundball.rtc;

import android.content.Intent;

import app.core.base.util.Logger;

import com.soltavan.roundball.service.SoundService;

import org.webrtc.SessionDescription;

class ChatVideoRemoteSdpTask implements Runnable {
    final ChatVideoActivity.SignalingHandler observer;
    final SessionDescription description;

    ChatVideoRemoteSdpTask(ChatVideoActivity.SignalingHandler signalingHandler, SessionDescription sessionDescription) {
        this.observer = signalingHandler;
        this.description = sessionDescription;
    }

    @Override
    public void run() {
        // SoundService is stopped even when the method returns early below because peerClient is
        // null.
        this.observer.activity.stopService(new Intent(this.observer.activity, SoundService.class));
        Logger.debug("2.1/4.2处理消息——onRemoteDescription_处理offer/answer消息：", this.description.toString());
        // With no peerClient the description is only logged and then discarded; it is not kept for
        // later.
        if (this.observer.activity.peerClient == null) {
            Logger.debug("2.2/4.3处理消息——peerConnectionClient为null：", "Log远程连接未初始化SDP");
            Logger.info((Object) "Log远程连接未初始化SDP.");
            return;
        }
        Logger.info("Received remote ", this.description.type.toString());
        this.observer.activity.peerClient.setRemoteDescription(this.description);
        Logger.debug("2.2/4.3处理消息：是否创建answer", "" + !this.observer.activity.callState.initiator);
        // The initiator sends an offer, so only the other side answers, and the answer must be
        // created after setRemoteDescription has run.
        if (!this.observer.activity.callState.initiator) {
            Logger.info((Object) "创建 answer.");
            Logger.debug("2.3/4.4处理消息：", "创建answersignalingParameters.initiator = " + this.observer.activity.callState.initiator);
            this.observer.activity.peerClient.createAnswer();
        }
    }
}
