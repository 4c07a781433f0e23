/*
 * Looks up the stored contact for the account built from the activity's loginName and place. It
 * then posts that contact, possibly null, to the activity's handler, so the result is used on the
 * handler's thread rather than on the thread running this runnable.
 */
package com.soltavan.roundball.activity.login;

import android.os.Message;

import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactStruct;

import app.chat.storage.StorageManager;
import lib.common.base.util.AppUtils;

class ContactLoadRunnable implements Runnable {

    final LoginRecordActivity activity;

    ContactLoadRunnable(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        StorageManager mananger = StorageManager.getInstance(TApplication.getAppContext());
        ContactStruct contact = mananger.getUser(AppUtils.buildAccount(activity.loginName,activity.place));
        Message message = new Message();
        message.obj = contact;
        activity.handler.sendMessage(message);
    }

}
