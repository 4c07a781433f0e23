/*
 * Listens on EventBus2 for the result of the avatar upload. msg.obj is compared with Boolean.TRUE,
 * so a null or non-Boolean object counts as a failure.
 */
package com.soltavan.roundball.activity.mine;

import android.os.Message;

import com.soltavan.roundBall.R;

import lib.common.base.event.EventBus2;
import lib.common.base.util.ToastUtils;

/**
 * Message 24, the result (Boolean obj) of uploading the new avatar to the vCard. On success the
 * user's contact is asked for again, which shows the new avatar (message 65).
 */
class PickPhotoCallback implements EventBus2.EventListener {
    final LogoActivity activity;

    PickPhotoCallback(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (Boolean.TRUE.equals(msg.obj)) {
            ToastUtils.show(activity.thisActivity, R.string.toast_set_success);
            // Without an XMPP connection the success toast still shows, but no refresh is asked
            // for, so the old avatar stays on screen.
            if (activity.xmppConnection != null) {
                activity.xmppConnection.requestUserInfo();
            }
        } else {
            ToastUtils.show(activity.thisActivity, R.string.toast_set_failed);
        }
    }
}
