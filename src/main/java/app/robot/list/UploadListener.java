/*
 * Reports on one S3 avatar upload for MineFragment and carries the index it was started with. An
 * error hands index minus one back to the fragment's uploadAvatar, and reaching COMPLETED calls
 * bumpAvatarVersion. Progress is only logged.
 */
package app.robot.list;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.core.base.util.Logger;

class UploadListener implements TransferListener {

    private final MineFragment owner;
    private final int index;

    UploadListener(MineFragment fragment, int index) {
        this.owner = fragment;
        this.index = index;
    }

    @Override
    public void onError(int id, Exception ex) {
        Logger.d("上传出错：", "------------");
        ex.printStackTrace();

        // With index 3, an error calls uploadAvatar(2), so each failure passes on a smaller index
        // than the one this listener holds.
        owner.uploadAvatar(index - 1);
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // The logged percentage truncates the float ratio times 100, so 1500 of 2000 bytes logs
        // 75%.
        Logger.d("我的结果：", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + (int) (((float) bytesCurrent / (float) bytesTotal)
                * 100) + "%");
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        // Only COMPLETED is acted on here. Failures reach the fragment through onError instead.
        if (TransferState.COMPLETED == newState) {
            Logger.d("上传成功：", newState.name());

            owner.bumpAvatarVersion();
        }
    }
}
