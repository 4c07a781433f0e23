package com.soltavan.roundball.rtc;

class RobotStartOnceTask implements Runnable {
    final RobotVideoChatActivity activity;
    final String text;

    RobotStartOnceTask(RobotVideoChatActivity activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    @Override
    public void run() {
        // Only the first call gets through; later ones are ignored.
        if (!this.activity.started) {
            // Set before endCallWithMessage, so a second run made during it still finds the flag
            // set.
            this.activity.started = true;
            this.activity.endCallWithMessage(this.text);
        }
    }
}
