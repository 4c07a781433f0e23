package app.robot.list;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.simple.SRobotVersionActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import app.core.base.util.ActivityNavigator;

/**
 * Opens the version screen for this robot. It uses the same extras and the same
 * dismiss-then-navigate order as UpgradeVersionClickListener.
 */
class VersionDetailClickListener implements View.OnClickListener {
    final RobotListFragment adapter;
    final RobotInfo robotInfo;
    final ConfirmDialog2 dialog;

    VersionDetailClickListener(RobotListFragment adapter_, RobotInfo robotInfo_, ConfirmDialog2 dialog_) {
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
        dialog.dismiss();
        ActivityNavigator.navigate(adapter.context, SRobotVersionActivity.class, bundle);
    }
}
