/*
 * Forwards call info from a signalling listener to ChatAudioActivity.handleCallInfo for that
 * listener's screen, so the work runs on whichever thread runs this Runnable.
 */
package com.soltavan.roundball.rtc;

import com.soltavan.roundball.rtc.signaling.CallSession;

/**
 * Hands the call info to the audio call screen on the UI thread.
 */
class CallInfoTask implements Runnable {
    final ChatAudioActivity.SignalingListener listener;
    final CallSession.CallInfo callInfo;

    CallInfoTask(ChatAudioActivity.SignalingListener listener, CallSession.CallInfo callInfo) {
        this.listener = listener;
        this.callInfo = callInfo;
    }

    @Override
    public void run() {
        ChatAudioActivity.handleCallInfo(listener.activity, callInfo);
    }
}
