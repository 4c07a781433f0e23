/*
 * Reports download progress from the update service to CheckVersionActivity's progress dialog.
 * When the download finishes, it closes the dialog and shows an error toast if the download
 * failed.
 */
package com.soltavan.roundball.activity.mine;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.service.UpdateCallback;

import lib.common.base.util.ToastUtils;

/**
 * Shows the download's progress in the progress dialog and closes it when the download ends.
 */
class UpdateCallbackImpl implements UpdateCallback {
    final CheckVersionActivity activity;

    UpdateCallbackImpl(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int soFarBytes, int totalBytes) {
        String text = activity.getString(R.string.version_downloading);
        if (totalBytes > 0) {
            // The product is taken in long so large files cannot overflow int; for example, 512 of
            // 2048 bytes gives 51200 / 2048 = 25%. An unknown total of zero or less shows the text
            // without a percentage.
            text += " " + (int) (soFarBytes * 100L / totalBytes) + "%";
        }
        activity.progressDialog.setMessage(text);
    }

    @Override
    public void onFinished(boolean success) {
        // The dialog is dismissed only if it is still showing, so a finish after the screen has
        // already closed it does nothing.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (!success) {
            ToastUtils.show(activity.thisActivity, R.string.request_error);
        }
    }
}
