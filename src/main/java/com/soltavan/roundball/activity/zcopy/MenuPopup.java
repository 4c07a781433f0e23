/*
 * Runnable that decodes the picture at the activity's picturePath. It then goes back to the UI
 * thread to close the progress dialog and either pass the decoded text on or show an error toast.
 */
package com.soltavan.roundball.activity.zcopy;

import com.google.zxing.Result;
import com.soltavan.roundBall.R;

import lib.common.base.util.ToastUtils;

/**
 * Decodes the picked picture off the main thread.
 */
class MenuPopup implements Runnable {
    final RobotAddDevice3Activity activity;

    MenuPopup(RobotAddDevice3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Decoding blocks the thread running this; a null result means no code was found.
        final Result result = activity.decodeImageFile(activity.picturePath);
        // The dialog and toast are touched only inside this posted block, because views may be
        // changed only on the UI thread.
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            if (result != null) {
                activity.returnScanResult(result.getText());
            } else {
                ToastUtils.show(activity.thisActivity, R.string.robotAddDevice_qr_error);
            }
        });
    }
}
