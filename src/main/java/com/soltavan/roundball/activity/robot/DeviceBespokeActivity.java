/*
 * Shows the robot's appointment list with swipe menus and an add button. Each query, delete and
 * modify runs on TaskRunner through a callback object that receives this activity; each query and
 * delete is preceded by a loading dialog. Toggling a row's switch rebuilds that row's queried
 * entry as a modify request. The request copies times, repeat settings, the robot's ids and the
 * desired device state, with the new on/off value. An OK result from any child screen triggers a
 * reload.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.AppointmentBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.lambda.AddBespokeRequest;
import com.soltavan.roundball.model.lambda.ModifierBespokeRequest;
import com.soltavan.roundball.model.lambda.QueryAutoBean;
import com.soltavan.roundball.model.lambda.ThingShadowBean;
import com.soltavan.roundball.view.QwSwitchBtn;
import com.soltavan.roundball.view.pullview.PullToRefreshSwipeMenuListView;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuCreator;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;

import app.common.base.adapter.BespokeAdapter;
import app.task.TaskRunner;
import app.core.base.util.LoadingDialog;
import app.core.base.util.RobotUtil;
import app.core.base.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceBespokeActivity extends BaseActivity implements BespokeAdapter.OnSwitchChangedListener {


    /**
     * Robot from the "intent_bean" extra; its family, room, identity and thing name are copied
     * into every modify request.
     */
    RobotInfo robotInfo;
    private PullToRefreshSwipeMenuListView pullListView;
    private SwipeMenuListView listView;
    View errorGroup;
    TextView errorHintText;
    BespokeAdapter adapter;

    /**
     * The list instance handed to the adapter in setupContent.
     */
    List<AppointmentBean> appointments = new ArrayList<>();
    /**
     * Indexed by switch position in onSwitchChanged, so it must line up row for row with the
     * adapter; an out-of-range position makes List.get throw.
     */
    List<QueryAutoBean> autoList = new ArrayList<>();
    private SwipeMenuCreator menuCreator;
    /**
     * Lamp status key from the "intent_str" extra; "" when the extra is absent.
     */
    String intentStr;

    @Override
    protected int getLayoutId() {
        return R.layout.a_device_bespoke;
    }

    @Override
    protected void initViews() {
        pullListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.bespoke_listView);
        listView = pullListView.getRefreshableView();
        errorGroup = findViewById(R.id.errorRobot_group);
        errorHintText = (TextView) findViewById(R.id.errorRobot_txt_hint);
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void setupContent() {
        // Closing here returns before the adapter and menu creator are set up.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        intentStr = getIntent().getExtras().getString("intent_str", "");
        titleView.setTitle(R.string.bespoke);
        titleView.setBackBtn(R.string.cancel);
        // The right-hand title button is handled by DeviceBespokeAddClickListener.
        titleView.setBtnRight(getString(R.string.add), new DeviceBespokeAddClickListener(this));
        adapter = new BespokeAdapter(thisActivity, appointments, R.layout.item_device_bespoke, this);
        listView.setAdapter(adapter);
        menuCreator = new AppointmentMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        // The loading dialog goes up before the first query is started.
        LoadingDialog.show(thisActivity, R.string.process_loading, true);
        reloadBespokes();

    }

    private void loadBespokes() {
        TaskRunner.execute(new BespokeQueryCallback(this));
    }

    /**
     * Package-visible, unlike loadBespokes, so other classes in this package can trigger a reload.
     */
    final void reloadBespokes() {
        loadBespokes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any OK result, whatever the request code.
        if (RESULT_OK == resultCode) {
            LoadingDialog.show(thisActivity, R.string.process_loading, true);
            reloadBespokes();
        }
    }


    @Override
    protected void bindListeners() {
        listView.setOnMenuItemClickListener(new AppointmentLongClickListener(this));
        listView.setOnListItemClickListener(new AppointmentClickListener(this));
    }

    // Package access for the task callbacks.
    static int countNonEmpty(DeviceBespokeActivity activity, String first, String second) {
        return activity.countNonEmptyFields(first, second);
    }

    /**
     * Shows the loading dialog, then sends the delete on a background task.
     */
    final void removeAppointment(AppointmentBean temp) {
        LoadingDialog.show(thisActivity, R.string.process_loading, true);
        sendDeleteRequest(temp);
    }

    // Package access for the task callbacks.
    static void fillShowFields(DeviceBespokeActivity activity, AppointmentBean bespokeBean,
            AppointmentBean.AppointmentInfoBean appointmentInfoBean) {
        activity.computeShowFields(bespokeBean, appointmentInfoBean);
    }

    /**
     * Counts how many of the two strings are non-empty.
     */
    private int countNonEmptyFields(String first, String second) {
        // TextUtils.isEmpty treats null and "" alike, so ("on", null) gives 1 and ("on", "off")
        // gives 2.
        int count = 0;
        if (!TextUtils.isEmpty(first))
            count++;
        if (!TextUtils.isEmpty(second))
            count++;
        return count;
    }

    /**
     * 计算显示内容
     */
    private void computeShowFields(AppointmentBean bespokeBean, AppointmentBean.AppointmentInfoBean appointmentInfoBean) {
        // A null info bean leaves the show fields untouched.
        if (appointmentInfoBean != null) {
            // The stored hour and minute are converted from the bean's parsed time zone to the
            // device's current zone. Index 0 is the show hour, index 1 the show minute, and index
            // 2 is passed with the repeat flag to adjustRepeatFlag.
            int[] showtime = TimeUtils.convertTime(appointmentInfoBean.getAppointment_hour(), appointmentInfoBean.getAppointment_minute(), TimeUtils.parseTimeZone(bespokeBean.getTimeZone_id()), TimeUtils.currentTimeZone());
            appointmentInfoBean.setShow_hour(showtime[0]);
            appointmentInfoBean.setShow_minute(showtime[1]);
            appointmentInfoBean.setShow_flag(TimeUtils.adjustRepeatFlag(appointmentInfoBean.getRepeat_flag(), showtime[2]));
        }
    }

    private void sendDeleteRequest(final AppointmentBean temp) {
        TaskRunner.execute(new DeleteBespokeCallback(this, temp));
    }

    @Override
    public void onSwitchChanged(final int position, final boolean isChecked, QwSwitchBtn qwsb) {
        // The request is built from the queried entry at this position, not from the appointments
        // list.
        final QueryAutoBean queryAutoBean = autoList.get(position);
        ModifierBespokeRequest modifierBespokeRequest = new ModifierBespokeRequest();
        modifierBespokeRequest.setAuto_Id(queryAutoBean.getAuto_Id());
        modifierBespokeRequest.setFamily_Id(robotInfo.getFamily_id());
        modifierBespokeRequest.setRoom_Id(robotInfo.getRoom_id());
        modifierBespokeRequest.setAuto_Hour(queryAutoBean.getAuto_Hour());
        modifierBespokeRequest.setAuto_Minute(queryAutoBean.getAuto_Minute());
        // Only the on/off value comes from the switch; times and repeat settings are copied from
        // the queried entry.
        String onoff = isChecked ? "on" : "off";
        modifierBespokeRequest.setAuto_OnOff(onoff);

        modifierBespokeRequest.setIdentity_Id(robotInfo.getIdentity_Id());
        modifierBespokeRequest.setRepeat_Flag(queryAutoBean.getRepeat_Flag());
        modifierBespokeRequest.setRepeat_Times(queryAutoBean.getRepeat_Times());
        modifierBespokeRequest.setThing_Name(robotInfo.getThing_Name());

        // Requires the queried entry to carry a shadow with state and desired parts.
        ThingShadowBean.StateBean.DesiredBean desiredBean = queryAutoBean.getThing_Shadow().getState().getDesired();
        AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean desired = null;
        // Starts from the desired working status. For lamps, each non-empty light status overrides
        // it in the order night, main, rgb, so the last non-empty one wins. For example, night
        // "on", main "off" and rgb empty give "off".
        String workStatus = desiredBean.getWorking_status();
        // Lamps, as judged by thing name, get a lamp bean carrying RGB values and the non-empty
        // light statuses; other devices get a plain bean with working status only.
        if (RobotUtil.isLampDevice(robotInfo.getThing_Name())) {
            desired = new AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean();
            ((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired).setColor_blue_value(desiredBean.getColor_blue_value());
            ((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired).setColor_red_value(desiredBean.getColor_red_value());
            ((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired).setColor_green_value(desiredBean.getColor_green_value());
            if (!TextUtils.isEmpty(desiredBean.getNight_light_status())) {
                ((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired).setNight_light_status(desiredBean.getNight_light_status());
                workStatus = desiredBean.getNight_light_status();
            }
            if (!TextUtils.isEmpty(desiredBean.getMain_light_status())) {
                ((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired).setMain_light_status(desiredBean.getMain_light_status());
                workStatus = desiredBean.getMain_light_status();
            }
            if (!TextUtils.isEmpty(desiredBean.getRgb_light_status())) {
                ((AddBespokeRequest.ThingShadowBean.StateBean.LampDesiredBean) desired).setRgb_light_status(desiredBean.getRgb_light_status());
                workStatus = desiredBean.getRgb_light_status();

            }

        } else  {
            desired = new AddBespokeRequest.ThingShadowBean.StateBean.DesiredBean();
        }

        // Both bean types receive the chosen status.
        desired.setWorking_status(workStatus);

        // The shadow is nested as shadow, state, desired, the same nesting read from the queried
        // entry.
        AddBespokeRequest.ThingShadowBean thingShadowBean = new AddBespokeRequest.ThingShadowBean();
        AddBespokeRequest.ThingShadowBean.StateBean stateBean = new AddBespokeRequest.ThingShadowBean.StateBean();
        stateBean.setDesired(desired);
        thingShadowBean.setState(stateBean);
        modifierBespokeRequest.setThing_Shadow(thingShadowBean);
        sendModifyRequest(modifierBespokeRequest);
    }

    private void sendModifyRequest(ModifierBespokeRequest modifierBespokeRequest) {
        // ModifyBespokeCallback receives the request together with this activity.
        TaskRunner.execute(new ModifyBespokeCallback(this, modifierBespokeRequest));

    }


}
