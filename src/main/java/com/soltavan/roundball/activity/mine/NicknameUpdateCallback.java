/*
 * Handles the result of one nickname update. Both paths first close the loading dialog. On success
 * the name is stored and the screen closes; on failure the error is logged, a toast is shown and
 * the screen stays open for another try.
 */
package com.soltavan.roundball.activity.mine;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.soltavan.roundBall.R;

import java.util.List;

import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.util.AppSession;
import lib.common.base.util.ToastUtils;

/**
 * Result of saving "custom:nickname" in the user pool (delivered on the main thread). On
 * success the name is kept in AppSession, where the Me tab reads it, and the screen closes.
 */
class NicknameUpdateCallback implements UpdateAttributesHandler {
    final EditNameActivity activity;
    final String nickname;

    NicknameUpdateCallback(EditNameActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {
        LoadingDialog.dismiss();
        // The stored name is the one passed at construction, not read again from the field, so
        // edits made while the request runs do not change what is kept.
        AppSession.getInstance().setNickname(nickname);
        ToastUtils.show(activity.thisActivity, R.string.toast_set_success);
        activity.finish();
    }

    @Override
    public void onFailure(Exception exception) {
        LoadingDialog.dismiss();
        // The exception is logged in full, while the user sees only the generic failure toast.
        Logger.error("EditName", "nickname update failed", exception);
        ToastUtils.show(activity.thisActivity, R.string.toast_set_failed);
    }
}
