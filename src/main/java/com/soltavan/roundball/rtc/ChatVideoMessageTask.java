package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.signaling.SignalingClient;

/**
 * Carries call info from SignalingHandler so applyCallInfo runs on whichever thread this task is
 * posted to.
 */
class ChatVideoMessageTask implements Runnable {
    final ChatVideoActivity.SignalingHandler observer;
    final SignalingClient.CallInfo callback;

    ChatVideoMessageTask(ChatVideoActivity.SignalingHandler signalingHandler, SignalingClient.CallInfo callInfo) {
        this.observer = signalingHandler;
        this.callback = callInfo;
    }

    @Override
    public void run() {
        this.observer.activity.applyCallInfo(this.callback);
    }
}
