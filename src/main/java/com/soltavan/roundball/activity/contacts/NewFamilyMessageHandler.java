/*
 * Handler callback for NewFamilyActivity: messages 100 and 101, posted by the accept and refuse
 * result listeners, both refresh the list, close the loading dialog and show an error toast when
 * obj is false. Message 102 shows a confirm dialog titled with the add-success string.
 */
package com.soltavan.roundball.activity.contacts;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

class NewFamilyMessageHandler implements Handler.Callback {
    final NewFamilyActivity activity;
    
    NewFamilyMessageHandler(NewFamilyActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            activity.refreshList();
            LoadingDialog.dismiss();
            // obj must be a Boolean; a null obj throws NullPointerException when unboxed.
            if(!(Boolean)msg.obj){
                ToastUtils.show(activity.thisActivity, R.string.toast_hand_error);
            }
            break;
        case 101:
            LoadingDialog.dismiss();
            activity.refreshList();
            if(!(Boolean)msg.obj){
                ToastUtils.show(activity.thisActivity, R.string.toast_hand_error);
            }
            break;
        case 102:
            ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(activity.thisActivity);
            confirmDialog2.setTitleText(activity.getString(R.string.dialog_title_add_success)).build().show();
            break;
        }
        // Returning true marks every message as handled, including codes not listed above.
        return true;
    }
}
