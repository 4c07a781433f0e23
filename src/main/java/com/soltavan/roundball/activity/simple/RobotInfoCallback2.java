/*
 * Polls robot information for GyroH320Activity and merges the answer into the activity's state.
 * sendRequest reads from the AWS cloud or from the identity service, depending on the activity's
 * awsRobot flag. For AWS robots, onSuccess rebuilds the cleaning track from the avatar byte arrays
 * and re-centres the map when a first point appears. In both modes it copies status fields into
 * the activity's robotInfo and refreshes the status view only for the latest request. A failed
 * request asks the activity for another refresh.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Point;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

class RobotInfoCallback2 extends ResponseCallback<RobotInfo> {
	final GyroH320Activity activity;
	final int requestIndex;

	RobotInfoCallback2(GyroH320Activity activity, int requestIndex) {
		this.activity = activity;
		this.requestIndex = requestIndex;
	}

	@Override
	public void onFail(ResponseBean<RobotInfo> response) {
		activity.scheduleRefresh(true);
	}

	@Override
	public void onSuccess(ResponseBean<RobotInfo> response) {
		RobotInfo robotInfo = response.getObject();
		if (activity.awsRobot) {
			byte[] bigData = robotInfo.getBigAvatar();
			byte[] smallData = robotInfo.getSmallAvatar();
			if (bigData != null && smallData != null) {
				// The big and small avatar byte arrays hold the track's X and Y coordinates; the
				// point count and clean time from the robot status go with them.
				GyroBean tempGb = new GyroBean();
				tempGb.setPointX(bigData);
				tempGb.setPointY(smallData);
				tempGb.setTime(robotInfo.getmRobotStatus().getCleanTime());
				tempGb.setPointNum(robotInfo.getmRobotStatus().getPointNum());
				activity.markView.updateTrack(tempGb, activity.firstMap, robotInfo.getmRobotStatus().getRobotStatus());
				Point p = activity.markView.getFirstPoint();
				// Fewer than two points means a track is starting, so the next known first point
				// should re-centre the map.
				if (robotInfo.getmRobotStatus().getPointNum() < 2) {
					activity.needFirstPoint = true;
				}
				// centre the map on the first track point once it is known
				if (activity.needFirstPoint && p.x != 0 && p.y != 0) {
					activity.needFirstPoint = false;
					activity.attacher.centerOnPoint(p, activity.markView.getSide());
				}
				activity.updateTimeText(
						robotInfo.getmRobotStatus().getPointNum(),
						robotInfo.getmRobotStatus().getCleanTime()
				);
			}
			// This flag is cleared after every AWS response, even one without track data, so only
			// the first response is drawn as the first map.
			activity.firstMap = false;
		}
		// The activity keeps its own robotInfo object and copies selected fields into it rather
		// than replacing the whole object.
		activity.robotInfo.setUserRight(robotInfo.getUserRight());
		activity.robotInfo.setmRobotStatus(robotInfo.getmRobotStatus());
		activity.robotInfo.getContact().setStatus(robotInfo.getContact().getStatus());

		activity.robotInfo.getmRobotStatus().setRobotError(robotInfo.getmRobotStatus().getRobotError());

		// An index below pendingRequests marks a response that a newer request replaced; for
		// example, with pendingRequests at 3, a reply for index 2 updates the data but not the
		// view.
		if (activity.resumed && requestIndex >= activity.pendingRequests) {
			activity.updateStatusView(false);
		}
	}

	@Override
	public ResponseBean<RobotInfo> sendRequest() {
		// AWS robots are read by thing name; other robots are read through IdentityRequest with
		// the contact's JID.
		if (activity.awsRobot) {
			return RobotCloud.fetchRobotInfo(
					activity.robotInfo.getThing_Name(),
					AwsServiceManager.getInstance().getIotDataClient()
			);
		}
		return new IdentityRequest().getRobotInfo(activity.robotInfo.getContact().getJID());
	}

}
