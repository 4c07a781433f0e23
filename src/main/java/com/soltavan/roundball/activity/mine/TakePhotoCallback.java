/*
 * Handles message 65 by storing the user's own contact from its "responseUserData" parcelable on
 * LogoActivity and redrawing the avatar from it.
 */
package com.soltavan.roundball.activity.mine;

import android.os.Message;

import lib.common.base.event.EventBus2;

/**
 * Message 65, the user's own contact ("responseUserData"): its avatar is shown.
 */
class TakePhotoCallback implements EventBus2.EventListener {
    final LogoActivity activity;

    TakePhotoCallback(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The contact is stored on the activity before showAvatar runs, because showAvatar reads
        // it from there.
        activity.contact = msg.getData().getParcelable("responseUserData");
        activity.showAvatar();
    }
}
