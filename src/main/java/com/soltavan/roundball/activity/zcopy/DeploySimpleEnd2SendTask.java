/*
 * Sends the deploy request for the second end screen after a one second pause, choosing the
 * endpoint by device type. On failure it either starts progress again with the next count or shows
 * the connection error.
 */
package com.soltavan.roundball.activity.zcopy;

import android.net.Network;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;
import app.common.core.util.http.HttpHelper;

class DeploySimpleEnd2SendTask extends ResponseCallback<Boolean>
{
    DeploySimpleEnd2SendTask(DeploySimpleEnd2ActivityCopy activity1, int i)
    {
        super();
        activity = activity1;
        retryCount = i;
    }

    @Override
    public void onFail(ResponseBean<Boolean> responsebean)
    {
        // Nothing more once a result is shown. Gives up once the count passed in exceeds 3.
        // Otherwise it restarts progress with the count plus one.
        if(activity.okReached)
            return;
        if(retryCount > 3)
            activity.showConnectError();
        else
            activity.startProgress(1 + retryCount);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responsebean)
    {
    }

    @Override
    public ResponseBean<Boolean> sendRequest()
    {
        // The one second pause runs before every attempt, retries included.
        DensityUtils.sleep(1000L);
        // RobotUtil.isSetWifiDevice on targetName picks between the two endpoints; intentStr is
        // passed as the first argument to HttpHelper.request in both cases.
        if(RobotUtil.isSetWifiDevice(activity.targetName))
            return (new HttpHelper()).request(activity.intentStr, "http://192.168.4.1/config?command=setwifi", (Network) null);
        else
            return (new HttpHelper()).request(activity.intentStr, "http://192.168.99.1", (Network) null);
    }

    final int retryCount;
    final DeploySimpleEnd2ActivityCopy activity;
}
