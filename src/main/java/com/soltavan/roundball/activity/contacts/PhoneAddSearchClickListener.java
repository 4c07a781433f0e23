/*
 * Search-button listener for PhoneAddActivity: formats the typed number with the selected place,
 * stores it in phoneNumber, and sends an add request only when the number is not the user's own
 * and is valid for that place's number. Each rejection shows its own toast.
 */
package com.soltavan.roundball.activity.contacts;

import android.view.View;

import com.soltavan.roundBall.R;

import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;

import org.jivesoftware.smack.util.StringUtils;

class PhoneAddSearchClickListener implements View.OnClickListener {
    
    final PhoneAddActivity activity;
    
    PhoneAddSearchClickListener(PhoneAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // phoneNumber is overwritten on every click, even when no request is sent; until the
        // user's contact has arrived, the own-number check is skipped.
        activity.phoneNumber = AppUtils.formatPhoneNumber(activity.phoneEdit.getText().toString(), activity.place);
        // 判断号码是否为本人
        if((activity.contact != null) && StringUtils
                .parseName(activity.contact.getJID()).equals(activity.phoneNumber)){
            ToastUtils.show(activity.thisActivity, R.string.phoneAdd_user_isMe);
        } else {
            // Validity is checked against the selected place's number, so the same digits can pass
            // for one place and fail for another.
            if(AppUtils.isValidPhoneNumber(activity.phoneNumber, activity.place.getPlace_num())){
                activity.sendAddRequest(activity.phoneNumber);
            } else {
                ToastUtils.show(activity.thisActivity, R.string.toast_phone_error);
            }
        }
    }
}
