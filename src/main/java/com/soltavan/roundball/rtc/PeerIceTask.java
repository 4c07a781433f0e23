/*
 * Turns one local ICE candidate into a signalling message and sends it to the audio screen's
 * contact, but only while rtcSession is non-null, so candidates produced after the call ends are
 * dropped.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.util.SignalingUtil;

import org.webrtc.IceCandidate;

/**
 * Sends one local ICE candidate of the audio call to the contact.
 */
class PeerIceTask implements Runnable {
    final ChatAudioActivity.PeerEventsListener listener;
    final IceCandidate candidate;

    PeerIceTask(ChatAudioActivity.PeerEventsListener listener, IceCandidate candidate) {
        this.listener = listener;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        ChatAudioActivity activity = listener.activity;
        if (activity.rtcSession != null) {
            ChatAudioActivity.sendSignal(activity, activity.contact, SignalingUtil.createIceMessage(candidate));
        }
    }
}
