/*
 * Drives the deploy progress animation from Handler messages. Message 100 advances the bar
 * linearly over a 53-second wait and reschedules itself every 100 ms, then shows failure when time
 * runs out. Message 101 speeds from the captured progress to 100% in 500 ms, rescheduling every 40
 * ms, then shows success. Both paths update the bar, the percentage label and the label's left
 * margin, so the label follows the bar.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

import app.util.DensityUtils;

class DeployHandlerCallback implements Handler.Callback{

    final DeploySimpleEndOld2Activity activity;

    DeployHandlerCallback(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (100 == msg.what && !activity.finished) {//计时推进进度
            long timeSpent = System.currentTimeMillis() - activity.startTime;
            if (timeSpent < 53000L) {
                // Elapsed time maps linearly to 0 through 99; for example, 26500 ms gives
                // 26500*100/53000 = 50.
                int pg = (int) (timeSpent * 100L / 53000L);
                activity.progressBar.setProgress(pg);

                // The label sits 36 dp in, plus the current percentage of the track width.
                activity.progressLayoutParams.leftMargin = DensityUtils.dip2px(activity.thisActivity, 36.0f) + activity.progressTrackWidth * activity.progressBar.getProgress() / 100;
                activity.progressText.setText(activity.getString(R.string.percent_d, pg));
                activity.progressText.setLayoutParams(activity.progressLayoutParams);

                activity.handler.sendEmptyMessageDelayed(100, 100L);//100ms后再次计时
            } else {//超时未连接到机器人
                activity.showFailure();
            }
        } else if (101 == msg.what) {//加速
            long timeSpent = System.currentTimeMillis() - activity.successTime;
            if (timeSpent < 500L) {
                // Fills the remaining span linearly; for example, with startProgress 40 and 250 ms
                // elapsed, 250*60/500 + 40 = 70.
                int pg = (int) (timeSpent * (100 - activity.startProgress) / 500L) + activity.startProgress;
                activity.progressBar.setProgress(pg);

                activity.progressLayoutParams.leftMargin = DensityUtils.dip2px(activity.thisActivity, 36.0f) + activity.progressTrackWidth * activity.progressBar.getProgress() / 100;
                activity.progressText.setText(activity.getString(R.string.percent_d, pg));
                activity.progressText.setLayoutParams(activity.progressLayoutParams);

                activity.handler.sendEmptyMessageDelayed(101, 40L);
            } else {
                activity.showSuccess();
            }
        }
        return true;
    }
}
