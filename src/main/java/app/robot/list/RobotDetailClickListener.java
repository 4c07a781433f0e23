package app.robot.list;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.robot.RobotDetailActivity;
import com.soltavan.roundball.activity.simple.SRobotDetailActivity;
import com.soltavan.roundball.model.RobotInfo;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.RobotUtil;

/**
 * Opens the detail screen that matches the robot's kind. Only the RobotInfo is passed in the
 * bundle.
 */
class RobotDetailClickListener implements View.OnClickListener {
    final RobotListFragment.RobotAdapter holder;
    final RobotInfo robotInfo;

    RobotDetailClickListener(RobotListFragment.RobotAdapter holder_, RobotInfo robotInfo_) {
        holder = holder_;
        robotInfo = robotInfo_;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", robotInfo);
        // Every simple-wifi robot goes to SRobotDetailActivity, whether it is a wifi, LAN, remote
        // or other JID. All other robots go to RobotDetailActivity.
        if (robotInfo.isSimpleWifi()) {
            if (RobotUtil.isWifiRobot(robotInfo.getContact().getJID())) {
                ActivityNavigator.navigate(holder.context, SRobotDetailActivity.class, bundle);
            } else if (RobotUtil.isLanRobot(robotInfo.getContact().getJID())) {
                ActivityNavigator.navigate(holder.context, SRobotDetailActivity.class, bundle);
            } else if (RobotUtil.isRemoteRobot(robotInfo.getContact().getJID())) {
                ActivityNavigator.navigate(holder.context, SRobotDetailActivity.class, bundle);
            } else {
                ActivityNavigator.navigate(holder.context, SRobotDetailActivity.class, bundle);
            }
        } else {
            ActivityNavigator.navigate(holder.context, RobotDetailActivity.class, bundle);
        }
    }
}
