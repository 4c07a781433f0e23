/*
 * Runnable that sends one local session description to remoteContact. callInfo.initiator picks the
 * label: the initiator sends it as "offer", the other side as "answer", built by
 * SignalingUtil.createSdpMessage and logged. fromAws then picks RobotCloud.publishVoiceTopic, with
 * the device id from the contact's JID and a wrapSignaling envelope, or else sendSignaling with
 * the third argument 600.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.RobotCloud;

import com.soltavan.roundball.rtc.util.SignalingUtil;

import org.webrtc.SessionDescription;

class RobotSdpSendTask implements Runnable {
    final RobotVideoChatActivity activity;
    final SessionDescription description;

    RobotSdpSendTask(RobotVideoChatActivity activity, SessionDescription sessionDescription) {
        this.activity = activity;
        this.description = sessionDescription;
    }

    @Override
    public void run() {
        // Nothing is sent until peerConnectionClient exists; in that case the description is
        // dropped.
        if (this.activity.peerConnectionClient != null) {
            Logger.info((Object) ("onLocalDescription sdp.type=" + this.description.type.toString()));
            String message;
            // Example: on an outgoing call with initiator true, the offer is sent and the method
            // returns, so the answer path below is skipped.
            if (this.activity.callInfo.initiator) {
                message = SignalingUtil.createSdpMessage(this.description, "offer");
                Logger.debug("VideoChat___拨打设备——offerJson", message);
                if (this.activity.fromAws) {
                    RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(this.activity.remoteContact.getJID()), this.activity.remoteContact.getJID(), this.activity.wrapSignaling(message));
                    return;
                } else {
                    this.activity.sendSignaling(this.activity.remoteContact, message, 600);
                    return;
                }
            }
            // Reached only when initiator is false, which is the answering side of the call.
            message = SignalingUtil.createSdpMessage(this.description, "answer");
            Logger.debug("VideoChat___设备回答——answerJson", message);
            if (this.activity.fromAws) {
                RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(this.activity.remoteContact.getJID()), this.activity.remoteContact.getJID(), this.activity.wrapSignaling(message));
            } else {
                this.activity.sendSignaling(this.activity.remoteContact, message, 600);
            }
        }
    }
}
