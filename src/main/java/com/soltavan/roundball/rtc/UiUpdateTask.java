/*
 * Runnable that builds the audio activity's peer connection client with no renderers and the
 * activity's PeerEventsListener.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

/**
 * Creates the audio call's peer connection client on the UI thread, once, and handles call info
 * that arrived before it existed.
 */
class UiUpdateTask implements Runnable {
    final ChatAudioActivity activity;

    UiUpdateTask(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Guards against a second post, which would otherwise replace a live client.
        if (activity.peerConnectionClient != null) {
            return;
        }
        Logger.info((Object) "创建peerConnectionClient对象");
        activity.peerConnectionClient = PeerConnectionClient.create();
        activity.peerConnectionClient.init(activity, null, null, activity.new PeerEventsListener());
        // Call info stored before this task ran is replayed through handleCallInfo now that a
        // client exists.
        if (activity.callInfo != null) {
            ChatAudioActivity.handleCallInfo(activity, activity.callInfo);
        }
    }
}
