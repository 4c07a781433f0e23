/*
 * Loads fresh RobotInfo for GyroM178Activity, from the AWS cloud by thing name or through
 * IdentityRequest by JID. For AWS robots a successful response also rebuilds the map track. The
 * response's status, rights and contact state are then copied into the activity's robotInfo. A
 * failure asks the activity for status again.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Point;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;

import lib.common.base.net.ResponseCallback;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import lib.common.base.util.request.IdentityRequest;

class RobotInfoCallback extends ResponseCallback<RobotInfo> {
    final GyroM178Activity activity;

    /**
     * The activity's request count captured when this callback was created.
     */
    final int requestIndex;

    RobotInfoCallback(GyroM178Activity activity, int requestIndex) {
        this.activity = activity;
        this.requestIndex = requestIndex;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        ResponseBean<RobotInfo> bean;
        if (activity.isAwsRobot) {
            bean = RobotCloud.fetchRobotInfo(activity.robotInfo.getThing_Name(), AwsServiceManager.getInstance().getIotDataClient());
        } else {
            bean = new IdentityRequest().requestRobotInfo(activity.robotInfo.getContact().getJID());
        }
        return bean;
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> bean) {
        RobotInfo data = bean.getObject();
        if (activity.isAwsRobot) {
            byte[] xByte = data.getBigAvatar();
            byte[] yByte = data.getSmallAvatar();
            // A track is built only when both arrays are present; initialized is cleared either
            // way.
            if (xByte != null && yByte != null) {
                GyroBean song = new GyroBean();
                song.setPointX(xByte);
                song.setPointY(yByte);
                song.setTime(data.getmRobotStatus().getCleanTime());
                song.setPointNum(data.getmRobotStatus().getPointNum());
                activity.markView.updateTrack(song, activity.initialized, data.getmRobotStatus().getRobotStatus());
                Point point = activity.markView.getFirstPoint();
                // Fewer than two points re-arms the first-point step, as the activity does for
                // pushed events.
                if (data.getmRobotStatus().getPointNum() < 2) {
                    activity.firstPointPending = true;
                }
                if (activity.firstPointPending) {
                    activity.firstPointPending = false;
                    activity.photoViewAttacher.a(point, activity.markView.getSide());
                }
                activity.updateClearTime(data.getmRobotStatus().getPointNum(), data.getmRobotStatus().getCleanTime());
            }
            activity.initialized = false;
        }
        activity.robotInfo.setUserRight(data.getUserRight());
        activity.robotInfo.setmRobotStatus(data.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(data.getContact().getStatus());
        // After the status object is replaced, its error is copied again from the response.
        activity.robotInfo.getmRobotStatus().setRobotError(data.getmRobotStatus().getRobotError());
        // Older responses, whose index is below the current loadingCount, update the data but do
        // not redraw.
        if (activity.resumed && requestIndex >= activity.loadingCount) {
            activity.refreshUi(false);
        }
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> bean) {
        // Passes true to requestStatus after any failed request.
        activity.requestStatus(true);
    }
}
