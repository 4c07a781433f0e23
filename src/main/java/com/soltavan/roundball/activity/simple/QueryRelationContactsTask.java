/*
 * Fetches the relation entries for the activity's robot and fills the activity's contact list with
 * every entry except the one whose account matches a value from TApplication. A failure logs the
 * result, closes the loading dialog and shows a request_error toast.
 */
package com.soltavan.roundball.activity.simple;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.lambda.QueryThingContactResult;

import java.util.List;

import lib.common.base.net.ResponseCallback;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;

class QueryRelationContactsTask extends ResponseCallback<QueryThingContactResult> {
    final SRelationHandActivity activity;

    QueryRelationContactsTask(SRelationHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<QueryThingContactResult> result) {
        Logger.d("查询关系链结果", "失败" + result.toString());
        LoadingDialog.dismiss();
        ToastUtils.show(activity.thisActivity, activity.getResources().getString(R.string.request_error));
    }

    @Override
    public void onSuccess(ResponseBean<QueryThingContactResult> result) {
        // The dialog is closed first, on success as well as on failure.
        LoadingDialog.dismiss();
        // The list is cleared before refilling, so stale entries from an earlier query don't stay.
        activity.contacts.clear();
        QueryThingContactResult bean = result.getObject();
        // This expects getObject and getRequest_Cotent to be non-null; otherwise the calls below
        // throw.
        List<QueryThingContactResult.RequestCotentBean> beans = bean.getRequest_Cotent();
        Logger.d("查询关系链结果", "成功" + beans.toString());
        // This value is compared with each entry's User_Account to choose which entry to skip.
        String selfCount = TApplication.getServerAddress();
        for (int i = 0; i < beans.size(); i++) {
            QueryThingContactResult.RequestCotentBean re = beans.get(i);
            // The comparison ignores letter case, and every matching entry is skipped, not just
            // the first.
            if (!re.getUser_Account().equalsIgnoreCase(selfCount)) {
                activity.contacts.add(re);
            }
        }
        // refreshList runs once, after the whole list is built.
        activity.refreshList();
    }

    @Override
    public ResponseBean<QueryThingContactResult> sendRequest() {
        return RobotCloud.queryThingContacts(activity.robotInfo);
    }
}
