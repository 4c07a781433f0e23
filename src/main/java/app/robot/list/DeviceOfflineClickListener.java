package app.robot.list;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.mine.DeviceOfflineActivity;
import com.soltavan.roundball.model.RobotInfo;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.RobotUtil;

/**
 * Opens the offline help screen. Only a type number is passed, not the robot itself.
 */
class DeviceOfflineClickListener implements View.OnClickListener {
    final RobotListFragment.RobotAdapter holder;
    final RobotInfo robotInfo;

    DeviceOfflineClickListener(RobotListFragment.RobotAdapter holder_, RobotInfo robotInfo_) {
        holder = holder_;
        robotInfo = robotInfo_;
    }

    @Override
    public void onClick(View view) {
        String jid = robotInfo.getContact().getJID();
        Bundle bundle = new Bundle();
        // Type is 1 when the JID is unbound or belongs to a LAN robot, and 0 otherwise. For
        // example, an unbound JID gives 1.
        int type = RobotUtil.isUnbound(jid) || RobotUtil.isLanRobot(jid) ? 1 : 0;
        bundle.putInt("intent_type", type);
        ActivityNavigator.navigate(holder.context, DeviceOfflineActivity.class, bundle);
    }
}
