/*
 * Runnable posted for each received offer or answer. It hands the description to the audio
 * activity's peer client and, on the called side, asks for an answer right after.
 */
package com.soltavan.roundball.rtc;

import org.webrtc.SessionDescription;

import app.core.base.util.Logger;

/**
 * Sets the other side's offer or answer on the UI thread; the called side then answers.
 */
class SessionDescriptionTask implements Runnable {
    final ChatAudioActivity.SignalingListener listener;
    final SessionDescription description;

    SessionDescriptionTask(ChatAudioActivity.SignalingListener listener, SessionDescription description) {
        this.listener = listener;
        this.description = description;
    }

    @Override
    public void run() {
        ChatAudioActivity activity = listener.activity;
        // An SDP that arrives before the client exists is dropped, not queued.
        if (activity.peerConnectionClient == null) {
            Logger.info((Object) "Log远程连接未初始化SDP.");
            return;
        }
        activity.peerConnectionClient.setRemoteDescription(description);
        // The answer is requested only after the offer has been set, because an answer needs the
        // remote offer; the caller stops here since its own offer went first.
        if (!activity.callInfo.isCaller) {
            Logger.info((Object) "创建 answer.");
            activity.peerConnectionClient.createAnswer();
        }
    }
}
