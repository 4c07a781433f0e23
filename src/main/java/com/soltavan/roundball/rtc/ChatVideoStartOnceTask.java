package com.soltavan.roundball.rtc;

class ChatVideoStartOnceTask implements Runnable {
    final ChatVideoActivity activity;
    final String json;

    ChatVideoStartOnceTask(ChatVideoActivity activity, String str) {
        this.activity = activity;
        this.json = str;
    }

    @Override
    public void run() {
        // Only the first call gets through; later ones are ignored.
        if (!this.activity.callEnded) {
            // Set before endCallWithMessage, so a call arriving while that runs still finds the
            // flag set.
            this.activity.callEnded = true;
            this.activity.endCallWithMessage(this.json);
        }
    }
}
