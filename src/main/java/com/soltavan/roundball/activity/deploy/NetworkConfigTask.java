/*
 * Posts the deployment body to the device's local address over the given Network. A failed request
 * calls back into the activity's bindNetwork, and a successful one moves its state to 3 with the
 * value 40.
 */
package com.soltavan.roundball.activity.deploy;

import android.net.Network;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.common.core.util.http.HttpHelper;

class NetworkConfigTask extends ResponseCallback<Boolean> {
    final DeploySimpleEndActivity activity;
    final Network network;

    NetworkConfigTask(DeploySimpleEndActivity activity, Network network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public void onFail(ResponseBean<Boolean> res) {
        Logger.print((Object) ("onFail:" + res.getInfo()));
        // Handing control back to bindNetwork lets the activity decide what to do after a failed
        // send.
        activity.bindNetwork();// 发送请求失败
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> res) {
        activity.updateState(3, 40);// 请求成功
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        DensityUtils.sleep(1000L);// 延迟1000的时间来进行操作
        if (RobotUtil.isBoot2Device(activity.deployBean.robotJid))
            return new HttpHelper().request(activity.deployBean.postBody, "http://192.168.4.1/config?command=setwifi", network);
        else
            return new HttpHelper().request(activity.deployBean.postBody, "http://192.168.99.1", network);
    }
}
