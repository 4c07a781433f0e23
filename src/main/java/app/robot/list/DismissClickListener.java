package app.robot.list;

import android.view.View;

import com.soltavan.roundball.view.dialog.ConfirmDialog2;

/**
 * Only closes the dialog. Nothing on the fragment is touched.
 */
class DismissClickListener implements View.OnClickListener {
    final RobotListFragment adapter;
    final ConfirmDialog2 dialog;

    DismissClickListener(RobotListFragment adapter_, ConfirmDialog2 dialog_) {
        adapter = adapter_;
        dialog = dialog_;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
