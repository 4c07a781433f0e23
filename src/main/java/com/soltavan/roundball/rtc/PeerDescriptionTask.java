/*
 * Builds a signalling message from the peer connection's local session description, using its
 * canonical type name, and sends it to the audio screen's contact through
 * ChatAudioActivity.sendSignal.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.util.SignalingUtil;

import org.webrtc.SessionDescription;

import app.core.base.util.Logger;

/**
 * Sends the audio call's local offer or answer to the contact.
 */
class PeerDescriptionTask implements Runnable {
    final ChatAudioActivity.PeerEventsListener listener;
    final SessionDescription description;

    PeerDescriptionTask(ChatAudioActivity.PeerEventsListener listener, SessionDescription description) {
        this.listener = listener;
        this.description = description;
    }

    @Override
    public void run() {
        ChatAudioActivity activity = listener.activity;
        // Nothing is sent once the call has ended.
        if (activity.rtcSession == null) {
            return;
        }
        // The lowercase wire name, such as "offer" or "answer", is logged and passed to
        // createSdpMessage together with the description.
        String type = description.type.canonicalForm();
        Logger.info((Object) ("sending " + type));
        ChatAudioActivity.sendSignal(activity, activity.contact, SignalingUtil.createSdpMessage(description, type));
    }
}
