/*
 * Drives the deploy progress bar with handler messages that reschedule themselves. Message 100
 * moves the bar linearly over 53 seconds from startTime, ticking every 100 ms, and shows a
 * connection error if time runs out. Message 101 fills the rest, from savedProgress to 100, over
 * 500 ms from endTime, ticking every 40 ms, then shows success. Each tick also moves the percent
 * label along the bar.
 */
package com.soltavan.roundball.activity.zcopy;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

import app.util.DensityUtils;

class DeployProgressHandler implements Handler.Callback
{
    DeployProgressHandler(DeploySimpleEnd2ActivityCopy activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        long curTime;
        int nowPercent;
        nowPercent = 0;
        // Once okReached is set, a pending 100 message does nothing and its chain stops.
        if(100 == message.what && !activity.okReached)
        {
            curTime = System.currentTimeMillis() - activity.startTime;
            if(curTime < 53000L)
            {
                // Example: 26500 ms elapsed gives 26500*100/53000 = 50 percent.
                nowPercent = (int)(curTime * 100L / 53000L);
                activity.progressBar.setProgress(nowPercent);
                // The label's left margin is a 36 dp inset plus the bar width scaled by the
                // current percent, so the text rides at the bar's tip.
                activity.progressParams.leftMargin = DensityUtils.dp2px(activity.thisActivity, 36F) + activity.progressWidth * activity.progressBar.getProgress() / 100;
                activity.progressText.setText(activity.getString(R.string.percent_d, new Object[] {
                    Integer.valueOf(nowPercent)
                }));
                activity.progressText.setLayoutParams(activity.progressParams);
                activity.handler.sendEmptyMessageDelayed(100, 100L);
            } else
            {
                activity.showConnectError();
            }
        } else
        if(101 == message.what)
        {
            curTime = System.currentTimeMillis() - activity.endTime;
            if(curTime < 500L)
            {
                // Example: savedProgress 60 and 250 ms elapsed give 250*40/500 + 60 = 80.
                nowPercent = (int)(curTime * (100 - activity.savedProgress) / 500L) + activity.savedProgress;
                activity.progressBar.setProgress(nowPercent);
                activity.progressParams.leftMargin = DensityUtils.dp2px(activity.thisActivity, 36F) + activity.progressWidth * activity.progressBar.getProgress() / 100;
                activity.progressText.setText(activity.getString(R.string.percent_d, new Object[] {
                    Integer.valueOf(nowPercent)
                }));
                activity.progressText.setLayoutParams(activity.progressParams);
                activity.handler.sendEmptyMessageDelayed(101, 40L);
            } else
            {
                activity.showConnectOk();
            }
        }
        return true;
    }

    final DeploySimpleEnd2ActivityCopy activity;
}
