/*
 * Resumes syncing in the second tab when that tab holds a NewsFragment, then has MainActivity
 * recount unread items; the message itself is never read.
 */
package com.soltavan.roundball.activity;

import android.os.Message;

import app.robot.list.NewsFragment;

import lib.common.base.event.EventBus2;

class ActivityResumeHandler implements EventBus2.EventListener {

    private final MainActivity activity;

    ActivityResumeHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    // 处理消息
    @Override
    public void onMessage(Message msg) {
        // Both the array and slot 1 may be missing, and the unread update still runs in that case.
        if (activity.tabFragments != null && activity.tabFragments[1] != null) {
            if (activity.tabFragments[1] instanceof NewsFragment) {
                ((NewsFragment) activity.tabFragments[1]).resumeSync();
            }
        }
        activity.updateUnreadCount();
    }
}
