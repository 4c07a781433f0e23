/*
 * Album button handler. It asks for storage permission through PermissionHelper and, once the
 * permission is granted, opens a chooser for image content.
 */
package com.soltavan.roundball.activity.deploy;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.utils.permit.PermissionCallback;
import com.soltavan.roundball.utils.permit.PermissionHelper;

/**
 * Album button: once storage may be read, a QR picture is picked; the result comes back to
 * onActivityResult under request code 100.
 */
class ScanRightButtonClickListener implements View.OnClickListener {
    final BarcodeScanActivity activity;

    ScanRightButtonClickListener(BarcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.robotAddDevice_qr_pic)), 100);
            }
        });
    }
}
