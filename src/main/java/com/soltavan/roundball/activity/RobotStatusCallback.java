/*
 * Fetches one robot's info for MainActivity and merges it into activity.wifiRobotList. sendRequest
 * picks the request by the kind of JID: AWS robot, XMPP robot, or otherwise the general robot
 * info. On success it posts an online event while MainActivity is in the foreground, copies
 * rights, status and presence into the matching list entry, and refreshes the first fragment. A
 * failure with status code -100 triggers a retry with one attempt fewer.
 */
package com.soltavan.roundball.activity;

import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import lib.common.base.util.request.IdentityRequest;

import de.greenrobot.event.EventBus;

class RobotStatusCallback extends ResponseCallback<RobotInfo> {
    final MainActivity activity;
    final String jid;
    final int retryCount;

    RobotStatusCallback(MainActivity activity, String jid, int retryCount) {
        super();
        this.activity = activity;
        this.jid = jid;
        this.retryCount = retryCount;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {

        // The AWS check comes first, so a JID that matches both checks gets the AWS request.
        if (RobotUtil.isAwsRobot(jid)) {

            return new IdentityRequest().getAwsRobotInfo(jid);
        }
        if (RobotUtil.isXmppRobot(jid)) {

            return new IdentityRequest().getXmppRobotInfo(jid);
        } else {

            return new IdentityRequest().getRobotInfo(jid);
        }
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        // 请求失败时按剩余次数重试
        if (responseBean.getStatusCode() == -100) {
            int i = retryCount;
            // For example, retryCount 3 retries with 2, then 2 retries with 1, and a callback with
            // 1 stops because 0 is not above 0.
            if (i - 1 > 0) {
                activity.requestAvatar(jid, i - 1);
            }
        }
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        RobotInfo mRobotInfo = responseBean.getObject();
        // The online event is posted only while MainActivity is in the foreground and the contact
        // is online.
        if (MainActivity.isForeground && RobotUtil.isOnline(mRobotInfo.getContact())) {
            EventBus.getDefault().post(new EventBean(2109, mRobotInfo.getContact().getJID()));
            Logger.print((Object) ("PRESENCE:online:" + mRobotInfo.getContact().getJID()));
        }

        // Only the first entry with the same JID is updated and the fragment is refreshed once. If
        // no entry matches, nothing is refreshed.
        for (RobotInfo info : activity.wifiRobotList) {
            if (info.getContact().getJID().equals(mRobotInfo.getContact().getJID())) {
                info.setUserRight(mRobotInfo.getUserRight());
                info.setmRobotStatus(mRobotInfo.getmRobotStatus());
                //改变机器人在线状态
                info.getContact().setStatus(mRobotInfo.getContact().getStatus());
                // 刷新界面
                activity.refreshFirstFragment();
                break;
            }
        }
    }
}
