/*
 * Scans camera preview frames with ZBar: each frame is rotated a quarter turn, cropped to the
 * on-screen scan window and decoded, and the first non-empty result ends the activity with that
 * text under "result".
 */
package com.soltavan.roundball.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.dtr.zbar.build.ZBarDecoder;

class PreviewFrameCallback implements Camera.PreviewCallback {
    final RobotAddDeviceActivity activity;

    PreviewFrameCallback(RobotAddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Throwable e) {
            // Reading parameters can throw once the camera is released, so such a frame is
            // dropped.
            return;
        }
        // 将预览帧旋转90度
        byte[] rotatedData = new byte[data.length];
        // Source pixel (x, y) lands at row x, column height-1-y of a buffer height pixels wide; in
        // a 4x3 frame pixel (0,0) goes to index 2. Only the first width*height bytes are filled,
        // the rest stay zero.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++)
                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
        }
        int tmp = size.width;
        size.width = size.height;
        size.height = tmp;
        activity.updateCropRect();
        ZBarDecoder decoder = new ZBarDecoder();
        String result = decoder.decodeCrop(rotatedData, size.width, size.height, activity.cropRect.left, activity.cropRect.top, activity.cropRect.width(), activity.cropRect.height());
        if (!TextUtils.isEmpty(result)) {
            // Closing first clears the preview callback, so no more frames arrive while the
            // activity finishes.
            activity.closeCamera();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
