/*
 * Paces the deploy progress bar through messages on the activity's handler. Message 200 starts a
 * wifi scan. Message 201 polls every 100 ms and maps the time spent in the current state onto a
 * 100-second overall scale. Message 202 eases between two percentages over one second and then
 * starts the next step. All of these share timing through activity.startTime.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

import app.util.DensityUtils;

/**
 * 配网进度条的消息处理
 */
class DeployProgressHandler2 implements Handler.Callback {

    final DeploySimpleEnd2Activity activity;

    DeployProgressHandler2(final DeploySimpleEnd2Activity act) {
        activity = act;
    }

    private void updateProgress(int progress) {
        activity.progressBar.setProgress(progress);
        // The percent label rides on the bar at 36 dp plus progressWidth scaled by progress; for
        // example, progress 40 with a 500 px width adds 200 px.
        activity.progressLayoutParams.leftMargin = DensityUtils.dp2px(activity.thisActivity, 36.0F) +
                activity.progressWidth * activity.progressBar.getProgress() / 100;
        activity.progressText.setText(activity.getString(R.string.percent_d, progress));
        activity.progressText.setLayoutParams(activity.progressLayoutParams);
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 200://开始扫描wifi
                activity.wifiManager.startScan();
                break;
            case 201://按当前阶段的耗时更新进度，超时则提示连接失败
                int duration = (int) (System.currentTimeMillis() - activity.startTime);
                if (activity.state == 1
                        && duration <= 25000) {
                    // State 1 fills 0 to 25 percent; for example, 12,500 ms gives 12.
                    updateProgress(duration * 100 / 100000);
                    activity.handler.sendEmptyMessageDelayed(201,
                            100);
                } else if (activity.state == 2
                        && duration <= 15000) {
                    // State 2 is offset by 25,000 ms, so it covers 25 to 40 percent; 15,000 ms
                    // gives 40.
                    updateProgress((duration + 25000) * 100 /
                            100000);
                    activity.handler.sendEmptyMessageDelayed(201,
                            100);
                } else if (activity.state == 4
                        && duration <= 60000) {
                    // State 4 covers 40 to 100 percent; 30,000 ms gives 70.
                    updateProgress((duration + 40000) * 100 / 100000);
                    activity.handler.sendEmptyMessageDelayed(201,
                            100);
                } else {
                    // Any other state, or a step past its time limit, ends polling and shows the
                    // connection error.
                    activity.showConnectError();
                }
                break;
            case 202://在arg1和arg2之间平滑过渡进度，结束后进入下一步
                duration = (int) (System.currentTimeMillis() - activity.startTime);

                //如果耗时在1秒内，还没结束，继续读条
                if (duration < 1000) {
                    // With arg1 40, arg2 60 and 500 ms elapsed, this gives 50; the message reposts
                    // itself every 60 ms until one second has passed.
                    updateProgress(msg.arg1 + (msg.arg2 - msg.arg1) * duration /
                            1000);
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(202,
                            msg.arg1, msg.arg2), 60L);
                } else if (activity.state == 2) {
                    // Each following step resets startTime so that the next 201 poll times it from
                    // zero; state 5 only shows success and does not poll.
                    activity.startTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201,
                            100);
                    activity.bindNetwork();
                } else if (activity.state == 3) {
                    activity.startDeploy();
                    activity.startTime = System.currentTimeMillis();
                    activity.handler.sendEmptyMessageDelayed(201,
                            100);
                } else if (activity.state == 5) {
                    activity.startTime = System.currentTimeMillis();
                    activity.showConnectSuccess();
                }
                break;

        }
        return true;
    }
}
