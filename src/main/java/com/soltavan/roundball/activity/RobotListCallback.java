/*
 * Loads the user's Wi-Fi robot list and merges it into MainActivity. sendRequest loads the list
 * through IdentityRequest. onSuccess caches the list in the background, copies state from the
 * previous Wi-Fi entries, rebuilds allRobotList, refreshes the fragments and avatars, and posts
 * the robots' JIDs as events. onFail either posts event 2106 or retries through handler message
 * 110.
 */
package com.soltavan.roundball.activity;

import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import lib.common.base.task.TaskDispatcher;
import app.core.base.util.Logger;
import lib.common.base.util.request.IdentityRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class RobotListCallback extends ResponseCallback<List<RobotInfo>> {

    /**
     * Package-visible so RobotListCacheRunnable can reach the activity.
     */
    final MainActivity activity;

    private final int retryCount;

    RobotListCallback(MainActivity mainActivity, int retries) {
        activity = mainActivity;
        retryCount = retries;
    }

    @Override
    public void onFail(ResponseBean<List<RobotInfo>> resp) {
        // Status codes -3 and -4 post event 2106 and return without any retry.
        if (resp.getStatusCode() == -3 || resp.getStatusCode() == -4) {
            EventBus.getDefault().post(new EventBean(2106));
            return;
        }
        // Retries only while more than one attempt remains and the activity is not finishing; for
        // example, retryCount 5 queues message 110 with arg1 4 after one second.
        if (retryCount - 1 > 0 && !activity.finishing) {
            activity.handler.removeMessages(110);
            activity.handler.sendMessageDelayed(
                    activity.handler.obtainMessage(110, retryCount - 1, 0),
                    1000L);
        }
    }

    @Override
    public void onSuccess(ResponseBean<List<RobotInfo>> responseBean) {
        List<RobotInfo> robots = responseBean.getObject();
        EventBus eventBus = EventBus.getDefault();

        Logger.debug("获取列表成功", robots.toString());

        TaskDispatcher.getInstance().execute(new RobotListCacheRunnable(this, robots));
        // When both the fetched list and the current Wi-Fi list are empty, nothing changes and no
        // events are posted. An empty fetch with existing Wi-Fi entries still clears them.
        if (robots.size() != 0 || activity.wifiRobotList.size() != 0) {
            for (RobotInfo robotInfo : robots) {
                // Runs before the clear below, while wifiRobotList still holds the previous
                // entries.
                activity.copyRobotState(activity.wifiRobotList, robotInfo);
            }
            activity.wifiRobotList.clear();
            activity.wifiRobotList.addAll(robots);
            activity.allRobotList.clear();
            activity.allRobotList.addAll(activity.cleanRobotList);
            activity.allRobotList.addAll(activity.wifiRobotList);
            activity.allRobotList.addAll(activity.awsRobotList);

            activity.refreshFragments(true);
            activity.requestWifiAvatars();
            ArrayList jids = new ArrayList();
            for (RobotInfo robot : robots) {
                jids.add(robot.getContact().getJID());
            }
            // Event 2104 always carries the JID list, while 2110 is posted only when the activity
            // is in the foreground.
            eventBus.post(new EventBean(2104, jids));
            if (MainActivity.isForeground) {
                eventBus.post(new EventBean(2110, jids));
                Logger.print((Object) ("PRESENCE:xmpp:" + jids));
            }
        }
    }

    @Override
    public ResponseBean<List<RobotInfo>> sendRequest() {
        // The flag passed to load is true only on the attempt whose retryCount is 5.
        return new IdentityRequest().load(retryCount == 5);
    }
}
