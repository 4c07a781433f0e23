package app.robot.list;

import android.view.View;

import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

/**
 * Shows the delete dialog for this robot, then closes the dialog that offered the option.
 */
class RemoveRobotClickListener implements View.OnClickListener {
    final RobotListFragment adapter;
    final RobotInfo robotInfo;
    final ConfirmDialog2 dialog;

    RemoveRobotClickListener(RobotListFragment adapter_, RobotInfo robotInfo_, ConfirmDialog2 dialog_) {
        adapter = adapter_;
        robotInfo = robotInfo_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view) {
        // The delete dialog is opened before this dialog is dismissed.
        adapter.showDeleteDialog(robotInfo);
        dialog.dismiss();
    }
}
