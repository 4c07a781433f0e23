/*
 * Tracks an S3 download for MineFragment's avatar. Progress and errors are only logged, and once
 * the transfer reaches COMPLETED the fragment shows the local avatar and the session's
 * avatar-pending flag is cleared.
 */
package app.robot.list;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import app.util.AppSession;
import app.core.base.util.Logger;

class DownloadListener implements TransferListener {

    private final MineFragment owner;

    DownloadListener(MineFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onError(int id, Exception ex) {
        Logger.d("下载出错：", "====");
        ex.printStackTrace();
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        // The percentage is bytesCurrent divided by bytesTotal as floats, times 100, then
        // truncated to an int. For example, 512 of 2048 bytes logs 25%.
        Logger.d("下载结果：", "   ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + (int) (((float) bytesCurrent / (float) bytesTotal)
                * 100) + "%");
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        if (TransferState.COMPLETED == newState) {
            Logger.d("下载成功：", newState.name());

            // Other states, such as FAILED or CANCELED, fall through without action, so the
            // pending flag stays set.
            owner.showLocalAvatar();

            AppSession.getInstance().setAvatarPending(false);
        }
    }
}
