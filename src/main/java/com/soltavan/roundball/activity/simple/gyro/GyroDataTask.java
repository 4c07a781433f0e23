/*
 * Fetches track data for the robot behind TabQT360wActivity's jid and draws it. A success updates
 * the mark view's track and the area and time display. While the activity's working flag is set,
 * both outcomes call scheduleTabRefresh(true), so the request repeats as a polling loop.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.ResponseBean;
import lib.common.base.net.ResponseCallback;
import lib.common.base.util.request.IdentityRequest;

class GyroDataTask extends ResponseCallback<GyroBean> {
    final TabQT360wActivity activity;

    GyroDataTask(TabQT360wActivity tabQT360wActivity) {
        this.activity = tabQT360wActivity;
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        return new IdentityRequest().queryGyroData(this.activity.jid);
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> responseBean) {
        // The first success while unusedFlag is set resets the photo view to its minimum scale
        // around the centre (0.5, 0.5); clearing the flag makes this happen once.
        if (this.activity.unusedFlag) {
            this.activity.unusedFlag = false;
            this.activity.photoAttacher.setScale(this.activity.photoAttacher.getMinScale(), 0.5f, 0.5f);
        }
        GyroBean object = responseBean.getObject();
        // A null body skips drawing and progress, but the polling step below still runs.
        if (object != null) {
            this.activity.markView.updateTrack(object, this.activity.initialized, -1);
            this.activity.updateTime(object.getAreaNum(), object.getTime());
        }
        // Success and failure both poll again while the robot is working.
        if (this.activity.working) {
            this.activity.scheduleTabRefresh(true);
        }
    }

    @Override
    public void onFail(ResponseBean<GyroBean> responseBean) {
        if (this.activity.working) {
            this.activity.scheduleTabRefresh(true);
        }
    }
}
