/*
 * Resumes scanning after a result: it restarts the camera preview, replays the scan-line animation
 * when one exists, and then dismisses the dialogs.
 */
package com.soltavan.roundball.activity.deploy;

import android.view.View;

class ScanRestartClickListener implements View.OnClickListener {
    final BarcodeScan3Activity activity;

    ScanRestartClickListener(final BarcodeScan3Activity barcodeScan3Activity) {
        activity = barcodeScan3Activity;
    }

    @Override
    public void onClick(View view) {
        activity.camera.startPreview();//点击重新扫码，重新开始预览
        if (activity.scanLineAnimation != null) {//开始动画
            activity.scanLineView.startAnimation(activity.scanLineAnimation);
        }
        activity.dismissDialogs();
    }
}
