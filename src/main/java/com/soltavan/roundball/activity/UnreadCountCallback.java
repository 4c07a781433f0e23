/*
 * Loads the chats of one fixed account id in doInBackground and turns the first chat's unread
 * count into badges. onResult shows 1 on mineRadio and the count on the RobotListFragment at tab 0
 * and on the MineFragment at tab 3.
 */
package com.soltavan.roundball.activity;

import com.soltavan.roundball.xmpp.chat.ChatMessage;

import app.chat.storage.ChatManager;
import app.robot.list.MineFragment;
import app.robot.list.RobotListFragment;
import app.core.common.task.BackgroundTask;

import java.util.List;

class UnreadCountCallback extends BackgroundTask<List<ChatMessage>> {
    final MainActivity activity;

    UnreadCountCallback(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public List<ChatMessage> doInBackground() {
        return ChatManager.getInstance().loadChats("11111111111@family");
    }

    @Override
    public void onResult(List<ChatMessage> obj) {
        // Example: exactly one chat with 5 unread sets mineRadio to 1 and both fragments to 5. No
        // chats, several chats or 0 unread resets all three to 0.
        if (obj.size() == 1 && obj.get(0).getUnreadCount() > 0) {
            activity.mineRadio.setNum(1);
            // Each tab is checked for null and for its type, so a missing or different fragment is
            // skipped.
            if (activity.tabFragments != null && activity.tabFragments[0] != null && activity.tabFragments[0] instanceof RobotListFragment) {
                ((RobotListFragment) activity.tabFragments[0]).setBadgeCount(obj.get(0).getUnreadCount());
            }
            if (activity.tabFragments != null && activity.tabFragments[3] != null && activity.tabFragments[3] instanceof MineFragment) {
                ((MineFragment) activity.tabFragments[3]).setCsNumber(obj.get(0).getUnreadCount());
            }
        } else {
            activity.mineRadio.setNum(0);
            if (activity.tabFragments != null && activity.tabFragments[0] != null && activity.tabFragments[0] instanceof RobotListFragment) {
                ((RobotListFragment) activity.tabFragments[0]).setBadgeCount(0);
            }
            if (activity.tabFragments != null && activity.tabFragments[3] != null && activity.tabFragments[3] instanceof MineFragment) {
                ((MineFragment) activity.tabFragments[3]).setCsNumber(0);
            }
        }
    }
}
