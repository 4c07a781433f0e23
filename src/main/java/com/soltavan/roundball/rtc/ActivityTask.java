/*
 * Runnable that calls ChatVideoActivity.onAudioReady; startCall hands it to AudioRouter.create.
 */
package com.soltavan.roundball.rtc;

class ActivityTask implements Runnable {
    final ChatVideoActivity activity;

    ActivityTask(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onAudioReady();
    }
}
