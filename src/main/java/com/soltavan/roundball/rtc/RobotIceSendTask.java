/*
 * Runnable that turns one local ICE candidate into a signaling message with
 * SignalingUtil.createIceMessage, logs it and sends it to remoteContact.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.RobotCloud;

import com.soltavan.roundball.rtc.util.SignalingUtil;

import org.webrtc.IceCandidate;

class RobotIceSendTask implements Runnable {
    final RobotVideoChatActivity activity;
    final IceCandidate candidate;

    RobotIceSendTask(RobotVideoChatActivity activity, IceCandidate iceCandidate) {
        this.activity = activity;
        this.candidate = iceCandidate;
    }

    @Override
    public void run() {
        // The candidate is sent only once peerConnectionClient exists; otherwise it is dropped.
        if (this.activity.peerConnectionClient != null) {
            String iceMessage = SignalingUtil.createIceMessage(this.candidate);
            Logger.debug("VideoChat___onIceCandidate——573", iceMessage);
            // fromAws chooses RobotCloud.publishVoiceTopic, with the device id from the contact's
            // JID and the text wrapped by wrapSignaling; otherwise sendSignaling gets the third
            // argument 600.
            if (this.activity.fromAws) {
                RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(this.activity.remoteContact.getJID()), this.activity.remoteContact.getJID(), this.activity.wrapSignaling(iceMessage));
            } else {
                this.activity.sendSignaling(this.activity.remoteContact, iceMessage, 600);
            }
        }
    }
}
