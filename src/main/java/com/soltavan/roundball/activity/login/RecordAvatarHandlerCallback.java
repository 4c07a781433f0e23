/*
 * Receives the contact posted by ContactLoadRunnable, decodes its stored avatar and shows a
 * rounded copy in the activity's head image. It does nothing for a null contact, a missing avatar,
 * a failed decode or a finishing activity.
 */
package com.soltavan.roundball.activity.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.soltavan.roundball.model.ContactStruct;

import app.common.core.util.BitmapUtils;

class RecordAvatarHandlerCallback implements Handler.Callback {

    final LoginRecordActivity activity;

    RecordAvatarHandlerCallback(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        ContactStruct user = (ContactStruct) message.obj;
        if(user != null && user.getmUserAvatar() != null) {
            Bitmap bitmap = BitmapUtils.decodeAvatar(user.getmUserAvatar());
            if(null != bitmap && !activity.finishing) {
                activity.headImage.setImageBitmap(BitmapUtils.roundBitmap(bitmap));
                // Only the decoded source is recycled; the image view keeps what roundBitmap
                // returned.
                bitmap.recycle();
            }
        }
        return true;
    }

}
