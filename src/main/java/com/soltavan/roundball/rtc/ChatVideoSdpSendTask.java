/*
 * Runnable that sends one local session description to the remote contact. callState.initiator
 * picks the label: the initiator sends it as "offer", the other side as "answer", with
 * SignalingUtil.createSdpMessage building the text. Each branch then picks the transport by
 * fromAws, publishing through RobotCloud with the device id from the contact's JID and a
 * wrapSignaling envelope, or going through the activity's sendSignaling.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.RobotCloud;

import com.soltavan.roundball.rtc.util.SignalingUtil;

import org.webrtc.SessionDescription;

class ChatVideoSdpSendTask implements Runnable {
    final ChatVideoActivity.PeerEventHandler observer;
    final SessionDescription description;

    ChatVideoSdpSendTask(ChatVideoActivity.PeerEventHandler peerEventHandler, SessionDescription sessionDescription) {
        this.observer = peerEventHandler;
        this.description = sessionDescription;
    }

    @Override
    public void run() {
        // Nothing is sent unless callClient is set; in that case the description is simply
        // dropped.
        if (this.observer.activity.callClient != null) {
            Logger.debug("0.4发送offer或者answer消息:", "" + this.observer.activity.callState.initiator);
            Logger.info("sending", this.description.type.toString());
            String message;
            // Example: for an outgoing call with initiator true, an offer is sent and the method
            // returns, so the answer path below never runs.
            if (this.observer.activity.callState.initiator) {
                Logger.debug("0.5发送offer消息", "");
                message = SignalingUtil.createSdpMessage(this.description, "offer");
                if (this.observer.activity.fromAws) {
                    RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(this.observer.activity.remoteContact.getJID()), this.observer.activity.remoteContact.getJID(), this.observer.activity.wrapSignaling(message));
                    return;
                } else {
                    this.observer.activity.sendSignaling(this.observer.activity.remoteContact, message);
                    return;
                }
            }
            // Reached only when initiator is false, which is the answering side of the call.
            Logger.debug("0.6发送answer消息", "");
            message = SignalingUtil.createSdpMessage(this.description, "answer");
            if (this.observer.activity.fromAws) {
                RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(this.observer.activity.remoteContact.getJID()), this.observer.activity.remoteContact.getJID(), this.observer.activity.wrapSignaling(message));
            } else {
                this.observer.activity.sendSignaling(this.observer.activity.remoteContact, message);
            }
        }
    }
}
