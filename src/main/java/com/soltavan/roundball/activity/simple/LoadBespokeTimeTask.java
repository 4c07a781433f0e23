/*
 * Loads the saved appointment time for the robot and shows it on the hour and minute wheels, their
 * labels and the repeat switch. The loading title and window flag go to the ResponseCallback base.
 * A failure shows the server's info text as a toast.
 */
package com.soltavan.roundball.activity.simple;

import android.content.Context;

import com.soltavan.roundball.model.BespokeTimeBean;
import com.soltavan.roundball.model.ResponseBean;

import java.util.Locale;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.ToastUtils;
import lib.common.base.util.request.IdentityRequest;

class LoadBespokeTimeTask extends ResponseCallback<BespokeTimeBean> {
    final SBespokeActivity activity;

    /**
     * The context, loadingTitle and showLoadingWindow arguments are handed unchanged to the base
     * constructor.
     */
    LoadBespokeTimeTask(SBespokeActivity activity, Context context, String loadingTitle, boolean showLoadingWindow) {
        super(context, loadingTitle, showLoadingWindow);
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<BespokeTimeBean> result) {
        ToastUtils.show(activity.thisActivity, result.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<BespokeTimeBean> result) {
        BespokeTimeBean bespokeTimeBean = result.getObject();

        // T1 is treated as the hour and T0 as the minute, both used directly as wheel indexes.
        activity.hourWheel.setCurrentItem(bespokeTimeBean.getRobot_appointment_T1());
        activity.minuteWheel.setCurrentItem(bespokeTimeBean.getRobot_appointment_T0());
        // The labels are formatted the same way as in the wheel listeners, so 5 shows "05".
        activity.hourText.setText(String.format(Locale.getDefault(), "%02d", bespokeTimeBean.getRobot_appointment_T1()));
        activity.minuteText.setText(String.format(Locale.getDefault(), "%02d", bespokeTimeBean.getRobot_appointment_T0()));

        // The switch is on only when D equals 1; any other value turns it off.
        activity.everySwitch.setChecked(bespokeTimeBean.getRobot_appointment_D() == 1);
        // refreshViews runs last, after the wheels, labels and switch hold the loaded values.
        activity.refreshViews();
    }

    @Override
    public ResponseBean<BespokeTimeBean> sendRequest() {
        // The query uses the JID of the robot's contact, so the robot info must have a contact.
        return new IdentityRequest().queryBespokeTime(activity.robotInfo.getContact().getJID());
    }
}
