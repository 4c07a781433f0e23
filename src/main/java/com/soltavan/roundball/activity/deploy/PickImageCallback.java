/*
 * Once storage permission is granted, opens a chooser for any image so the user can pick a QR
 * picture.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Intent;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.utils.permit.PermissionCallback;

class PickImageCallback extends PermissionCallback {
    final StoragePermissionClickListener owner;

    PickImageCallback(StoragePermissionClickListener listener) {
        owner = listener;
    }

    @Override
    public void onGranted() {
        // A GET_CONTENT intent limited to image types, wrapped in a chooser titled from resources.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent = Intent.createChooser(intent, owner.activity.getString(R.string.robotAddDevice_qr_pic));
        // The request code 100 is what the receiving activity's result handler must test;
        // BarcodeScanActivity checks the same value for picked photos.
        owner.activity.startActivityForResult(intent,
                100);
    }
}
