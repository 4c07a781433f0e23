package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;
import lib.core.base.request.ResponseCallback;
import lib.core.base.util.http.IdentityRequest;

/**
 * Loads gyro track data for thingName and draws it.
 */
class GyroDataTask extends ResponseCallback<GyroBean> {
    final TabQT360wActivity activity;

    GyroDataTask(TabQT360wActivity tabQT360wActivity) {
        this.activity = tabQT360wActivity;
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        return new IdentityRequest().queryGyroData(this.activity.thingName);
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> responseBean) {
        // Centers the view on the first successful response only.
        if (this.activity.firstCenter) {
            this.activity.firstCenter = false;
            this.activity.centerHelper.centerAt(this.activity.centerHelper.getCenter(), 0.5f, 0.5f);
        }
        GyroBean object = responseBean.getObject();
        // A null body skips drawing and progress, but the loading step below still runs.
        if (object != null) {
            this.activity.gyroView.drawData(object, this.activity.clearArea, -1);
            this.activity.updateProgress(object.getAreaNum(), object.getTime());
        }
        // Success and failure both turn loading on whenever wantsRefresh is set.
        if (this.activity.wantsRefresh) {
            this.activity.setLoading(true);
        }
    }

    @Override
    public void onFail(ResponseBean<GyroBean> responseBean) {
        if (this.activity.wantsRefresh) {
            this.activity.setLoading(true);
        }
    }
}
