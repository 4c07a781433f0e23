/*
 * Deletes one relation entry for the activity's robot by its identity id. On success it reloads
 * the relation list, and on failure it closes the loading dialog and shows a confirm dialog.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.aws.RobotCloud;

class DeleteFamilyTask extends ResponseCallback<String> {
    final SRelationHandActivity activity;
    final QueryThingContactResult.RequestCotentBean bean;

    DeleteFamilyTask(SRelationHandActivity activity, QueryThingContactResult.RequestCotentBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        // The loading dialog is closed before the error dialog appears.
        LoadingDialog.dismiss();
        // The message comes from the robotDelFamily_del_no string resource.
        new ConfirmDialog2(activity.thisActivity).setMessage(activity.getString(R.string.robotDelFamily_del_no))
                .create().show();
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        // This expects a non-null object in the bean, because toString is called on it.
        Logger.d("删除成功", result.getObject().toString());
        // Reloading fetches the list again from the server instead of removing the entry locally.
        activity.loadRelations();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The entry is identified by the bean's identity id together with the activity's robot
        // info.
        return RobotCloud.deleteThingContact(activity.robotInfo, bean.getIdentity_Id());
    }
}
