/*
 * Only sends an empty message with what 100 to the audio screen's mHandler; that handler decides
 * what follows.
 */
package com.soltavan.roundball.rtc;

/**
 * Runs when the audio call's routing is in place (AudioRouter.create) and lets the screen go on
 * through its handler's start message.
 */
class MenuPopup implements Runnable {
    final ChatAudioActivity activity;

    MenuPopup(ChatAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mHandler.sendEmptyMessage(100);
    }
}
