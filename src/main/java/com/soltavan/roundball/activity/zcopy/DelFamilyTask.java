/*
 * Request callback that removes contacts from a family. sendRequest passes the activity's familyId
 * and the given contact list to IdentityRequest.removeMembers. On success it shows a toast, sets
 * RESULT_OK and closes the activity; on failure it shows a ConfirmDialog2 with the failure text.
 */
package com.soltavan.roundball.activity.zcopy;

import android.app.Activity;
import android.content.Context;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

import java.util.List;

class DelFamilyTask extends ResponseCallback<String> {

    final SRobotDelFamilyActivity activity;
    final List contacts;

    DelFamilyTask(SRobotDelFamilyActivity activity, Context context, String identity, boolean showDialog, List contacts) {
        super(context, identity, showDialog);
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        new ConfirmDialog2(activity.thisActivity).setMessage(activity.getString(R.string.robotDelFamily_del_no)).build().show();
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        ToastUtils.show(activity.thisActivity, R.string.robotDelFamily_del_yes);
        // The result is set before finish so the calling activity receives RESULT_OK in
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new IdentityRequest().removeMembers(activity.familyId, contacts);
    }
}
