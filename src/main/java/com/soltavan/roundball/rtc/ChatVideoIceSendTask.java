/*
 * Runnable that serializes one local ICE candidate with SignalingUtil.createIceMessage and sends
 * it to the activity's remote contact.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.RobotUtil;
import app.aws.RobotCloud;

import com.soltavan.roundball.rtc.util.SignalingUtil;

import org.webrtc.IceCandidate;

class ChatVideoIceSendTask implements Runnable {
    final ChatVideoActivity.PeerEventHandler observer;
    final IceCandidate candidate;

    ChatVideoIceSendTask(ChatVideoActivity.PeerEventHandler peerEventHandler, IceCandidate iceCandidate) {
        this.observer = peerEventHandler;
        this.candidate = iceCandidate;
    }

    @Override
    public void run() {
        // Without a callClient the candidate is dropped; nothing is queued for a later attempt.
        if (this.observer.activity.callClient != null) {
            String message = SignalingUtil.createIceMessage(this.candidate);
            // fromAws picks the transport: RobotCloud.publishVoiceTopic, with the device id taken
            // from the contact's JID and the text wrapped by wrapSignaling, or else the activity's
            // own sendSignaling.
            if (this.observer.activity.fromAws) {
                RobotCloud.publishVoiceTopic(RobotUtil.getDeviceId(this.observer.activity.remoteContact.getJID()), this.observer.activity.remoteContact.getJID(), this.observer.activity.wrapSignaling(message));
            } else {
                this.observer.activity.sendSignaling(this.observer.activity.remoteContact, message);
            }
        }
    }
}
