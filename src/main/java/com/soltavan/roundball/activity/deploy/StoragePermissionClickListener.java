/*
 * On click, asks for external-storage write permission for BarcodeScan3Activity and hands the
 * result to PickImageCallback, which opens the image picker.
 */
package com.soltavan.roundball.activity.deploy;

import android.Manifest;
import android.view.View;

import com.soltavan.roundball.utils.permit.PermissionHelper;

class StoragePermissionClickListener implements View.OnClickListener {
    final BarcodeScan3Activity activity;

    StoragePermissionClickListener(BarcodeScan3Activity v) {
        this.activity = v;
    }

    @Override
    public void onClick(View view) {
        PermissionHelper.request(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, new PickImageCallback(this));
    }
}
