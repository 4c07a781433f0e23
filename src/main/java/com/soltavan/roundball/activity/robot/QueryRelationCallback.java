/*
 * Fetches the robot's contact relations from the cloud and refreshes the relation screen with
 * them. On success the activity's contacts list is cleared and refilled with every entry except
 * those whose User_Account matches TApplication.getServerAddress() ignoring case, then refreshView
 * redraws. On failure only the loading dialog closes and the result is logged, leaving the list as
 * it was.
 */
package com.soltavan.roundball.activity.robot;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.aws.RobotCloud;

import java.util.List;

/**
 * 查询关系链回调：刷新关系链列表
 *
 */
class QueryRelationCallback extends ResponseCallback<QueryThingContactResult> {
    final RelationHandActivity activity;

    QueryRelationCallback(RelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<QueryThingContactResult> bean) {
        LoadingDialog.dismiss();
        Logger.d("查询关系链结果", "失败" + bean.toString());
    }

    @Override
    public void onSuccess(ResponseBean<QueryThingContactResult> bean) {
        LoadingDialog.dismiss();
        List<QueryThingContactResult.RequestCotentBean> cotent = bean.getObject().getRequest_Cotent();
        Logger.d("查询关系链结果", "成功" + cotent.toString());
        String my_account = TApplication.getServerAddress();
        activity.contacts.clear();
        // An entry whose account equals the server address apart from case is left out; all other
        // entries are kept in order.
        for (int i = 0; i < cotent.size(); i++) {
            if (!cotent.get(i).getUser_Account().equalsIgnoreCase(my_account))
                activity.contacts.add(cotent.get(i));
        }
        activity.refreshView();
    }

    @Override
    public ResponseBean<QueryThingContactResult> sendRequest() {
        return RobotCloud.queryThingContacts(activity.robotInfo);
    }
}
