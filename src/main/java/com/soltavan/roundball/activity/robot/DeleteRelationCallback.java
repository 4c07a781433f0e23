/*
 * Removes one contact from the robot's cloud relation list and updates the relation screen with
 * the outcome. sendRequest deletes the entry by its Identity_Id for the activity's robotInfo. On
 * failure the loading dialog closes and a one-button notice appears. On success the dialog closes
 * and loadContacts reloads the list, so the removed entry disappears.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.aws.RobotCloud;

class DeleteRelationCallback extends ResponseCallback<String> {
    final RelationHandActivity activity;
    /**
     * Fixed at construction, so each delete needs its own callback instance.
     */
    final QueryThingContactResult.RequestCotentBean relationBean;

    DeleteRelationCallback(RelationHandActivity activity, QueryThingContactResult.RequestCotentBean relationBean) {
        this.activity = activity;
        this.relationBean = relationBean;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        LoadingDialog.dismiss();
        new ConfirmDialog2(activity.thisActivity)
                .setMessage(activity.getString(R.string.robotDelFamily_del_no))
                .setSingleButton()
                .show();
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        LoadingDialog.dismiss();
        //加载联系人
        activity.loadContacts();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloud.deleteThingContact(activity.robotInfo, relationBean.getIdentity_Id());
    }
}
