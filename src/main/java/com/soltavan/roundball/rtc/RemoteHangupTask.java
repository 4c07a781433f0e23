/*
 * Runnable posted by SignalingListener.onHangup. It logs and calls endCall on the listener's outer
 * activity, whose ended flag makes repeated runs harmless.
 */
package com.soltavan.roundball.rtc;

import app.core.base.util.Logger;

/**
 * 远程挂断时执行。在主UI线程中执行
 */
class RemoteHangupTask implements Runnable {

    final ChatAudioActivity.SignalingListener callListener;

    RemoteHangupTask(ChatAudioActivity.SignalingListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public void run() {
        Logger.info((Object) "对方已挂断;失去连接");
        callListener.activity.endCall();
    }
}
