/*
 * Runnable that holds a SignalingHandler and one CallSession.CallInfo and, when run, passes that
 * call info to the activity's applyCallInfo.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.signaling.CallSession;

class ChatVideoMessageTask implements Runnable {
    final ChatVideoActivity.SignalingHandler observer;
    final CallSession.CallInfo callback;

    ChatVideoMessageTask(ChatVideoActivity.SignalingHandler signalingHandler, CallSession.CallInfo callInfo) {
        this.observer = signalingHandler;
        this.callback = callInfo;
    }

    @Override
    public void run() {
        this.observer.activity.applyCallInfo(this.callback);
    }
}
