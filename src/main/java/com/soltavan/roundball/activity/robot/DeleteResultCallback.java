/*
 * Reacts to the outcome of a delete request for DoorLockRelationActivity. On success it shows a
 * loading dialog and posts a relation reload to the activity's handler 500 ms later. On failure it
 * shows an error dialog.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.xmpp.callback.ResultCallback;

import app.core.base.util.LoadingDialog;

class DeleteResultCallback implements ResultCallback<Object> {


    final DoorLockRelationActivity activity;

    DeleteResultCallback(DoorLockRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean isSuccess, Object object) {
        if (isSuccess) {
            LoadingDialog.show(activity.thisActivity, R.string.process_hand, true);
            activity.handler.postDelayed(new DelayedRefreshRunnable(this), 500);
        } else {
            // The error dialog is skipped while the activity's finishing flag is set, so nothing
            // is shown on a closing screen.
            if (!activity.finishing) {
                new ConfirmDialog2(activity.thisActivity)
                        .setMessage(activity.getString(R.string.robotDelFamily_del_no))
                        .build().show();
            }
        }
    }
}
