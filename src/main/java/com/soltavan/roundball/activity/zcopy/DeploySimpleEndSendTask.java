/*
 * Sends the deploy request for the first end screen after a one second pause and writes the
 * outcome onto the activity's views. Success shows the ok image and text, sets cancelled so the
 * end button leads home, clears started and reveals the button. Failure starts progress again with
 * the next count until the count passed in exceeds 3, then shows the send error state with the
 * button.
 */
package com.soltavan.roundball.activity.zcopy;

import android.net.Network;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;
import app.common.core.util.http.HttpHelper;

class DeploySimpleEndSendTask extends ResponseCallback<Boolean>
{
    DeploySimpleEndSendTask(DeploySimpleEndActivityCopy simpleendactivity, int i)
    {
        super();
        activity = simpleendactivity;
        retryCount = i;
    }

    @Override
    public void onFail(ResponseBean<Boolean> responsebean)
    {
        // Example: a task built with count 3 still retries with 4; a task built with 4 shows the
        // error.
        if(retryCount > 3)
        {
            activity.stateImage.setImageResource(R.drawable.img_deploy_send_error);
            activity.stateText.setText(R.string.deploy_connect_send_error);
            activity.overButton.setText(R.string.swConfig_hint9);
            // Visibility 0 is View.VISIBLE.
            activity.overButton.setVisibility(0);
            return;
        } else
        {
            // started is cleared before startProgress is called with the next count, matching what
            // onSuccess does.
            activity.started = false;
            activity.startProgress(1 + retryCount);
            return;
        }
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responsebean)
    {
        activity.stateImage.setImageResource(R.drawable.img_deploy_send_ok);
        activity.stateText.setText(R.string.deploy_connect_send_ok);
        activity.cancelled = true;
        activity.started = false;
        activity.overButton.setVisibility(0);
    }

    @Override
    public ResponseBean<Boolean> sendRequest()
    {
        DensityUtils.sleep(1000L);
        if(RobotUtil.isSetWifiDevice(activity.targetName))
            return (new HttpHelper()).request(activity.intentStr, "http://192.168.4.1/config?command=setwifi", (Network) null);
        else
            return (new HttpHelper()).request(activity.intentStr, "http://192.168.99.1", (Network) null);
    }

    final int retryCount;
    final DeploySimpleEndActivityCopy activity;
}
