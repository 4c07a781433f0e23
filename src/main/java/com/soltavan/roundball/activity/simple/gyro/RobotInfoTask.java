/*
 * Loads the latest RobotInfo for TabQT360wActivity and applies it. The data comes from the AWS
 * cloud when isAwsRobot is set, otherwise through IdentityRequest by the contact's JID. For AWS
 * robots the track is drawn and its first point may be centred. For every robot the rights,
 * status, contact status and error are copied into robotInfo. A failure calls
 * scheduleRefresh(true), and the constructor's index lets stale replies skip the view update.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.graphics.Point;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import lib.common.base.net.ResponseCallback;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import lib.common.base.util.request.IdentityRequest;

class RobotInfoTask extends ResponseCallback<RobotInfo> {
    final TabQT360wActivity activity;
    final int index;

    RobotInfoTask(TabQT360wActivity tabQT360wActivity, int i) {
        this.activity = tabQT360wActivity;
        this.index = i;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        if (this.activity.isAwsRobot) {
            return RobotCloud.fetchRobotInfo(this.activity.robotInfo.getThing_Name(),
                    AwsServiceManager.getInstance().getIotDataClient());
        }
        return new IdentityRequest().queryRobotByJid(this.activity.robotInfo.getContact().getJID());
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        RobotInfo object = responseBean.getObject();
        if (this.activity.isAwsRobot) {
            // AWS replies carry the track's X and Y coordinates in the big and small avatar byte
            // arrays. These become the point lists of a GyroBean, and both must be present for
            // anything to be drawn.
            byte[] bigAvatar = object.getBigAvatar();
            byte[] smallAvatar = object.getSmallAvatar();
            if (!(bigAvatar == null || smallAvatar == null)) {
                GyroBean gyroBean = new GyroBean();
                gyroBean.setPointX(bigAvatar);
                gyroBean.setPointY(smallAvatar);
                gyroBean.setTime(object.getmRobotStatus().getCleanTime());
                gyroBean.setPointNum(object.getmRobotStatus().getPointNum());
                this.activity.markView.updateTrack(gyroBean, this.activity.initialized,
                        object.getmRobotStatus().getRobotStatus());
                Point firstPoint = this.activity.markView.getFirstPoint();
                // With fewer than two points the flag is armed, so centring waits for a later
                // reply whose first point is usable.
                if (object.getmRobotStatus().getPointNum() < 2) {
                    this.activity.firstPointPending = true;
                }
                // A first point with x or y equal to 0 counts as not yet usable, and the flag
                // stays set.
                if (this.activity.firstPointPending && firstPoint.x != 0 && firstPoint.y != 0) {
                    this.activity.firstPointPending = false;
                    this.activity.photoAttacher.centerOnPoint(firstPoint, this.activity.markView.getSide());
                }
                this.activity.updateTime(object.getmRobotStatus().getPointNum(),
                        object.getmRobotStatus().getCleanTime());
            }
            // Cleared after the first AWS reply, so later updateTrack calls get false.
            this.activity.initialized = false;
        }
        // Precondition for both sources: the reply object, its status and its contact must be
        // non-null here.
        this.activity.robotInfo.setUserRight(object.getUserRight());
        this.activity.robotInfo.setmRobotStatus(object.getmRobotStatus());
        this.activity.robotInfo.getContact().setStatus(object.getContact().getStatus());
        this.activity.robotInfo.getmRobotStatus().setRobotError(object.getmRobotStatus().getRobotError());
        // Refreshes only while resumed, and only if this response is not older than the latest
        // pendingRequests.
        if (this.activity.resumed && this.index >= this.activity.pendingRequests) {
            this.activity.updateViews(false);
        }
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        this.activity.scheduleRefresh(true);
    }
}
