/*
 * Runnable whose only step is calling the activity's finishCallUi, so that call can be scheduled.
 */
package com.soltavan.roundball.rtc;

class ChatVideoStartTask implements Runnable {
    final ChatVideoActivity activity;

    ChatVideoStartTask(ChatVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finishCallUi();
    }
}
