package app.robot.list;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.simple.SRobotVersionActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import app.core.base.util.ActivityNavigator;

/**
 * Sends SRobotVersionActivity the same extras as VersionDetailClickListener: the robot, an empty
 * "intent_str" and a null "intent_bean2".
 */
class UpgradeVersionClickListener implements View.OnClickListener {
    final RobotListFragment adapter;
    final RobotInfo robotInfo;
    final ConfirmDialog2 dialog;

    UpgradeVersionClickListener(RobotListFragment adapter_, RobotInfo robotInfo_, ConfirmDialog2 dialog_) {
        adapter = adapter_;
        robotInfo = robotInfo_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", robotInfo);
        bundle.putString("intent_str", "");
        bundle.putSerializable("intent_bean2", null);
        // The dialog is dismissed before navigating, so it is closed by the time the version
        // screen opens.
        dialog.dismiss();
        ActivityNavigator.navigate(adapter.context, SRobotVersionActivity.class, bundle);
    }
}
