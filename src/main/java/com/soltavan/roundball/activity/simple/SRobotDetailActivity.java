/*
 * Shows the settings screen for one device, passed in as a parcelable RobotInfo under
 * "intent_bean". setupContent reads that device, then decides which rows appear from ownership,
 * connection and sync state, and device model, and later steps override earlier ones. Clicks in
 * onClick open child screens or run sync, delete and sensor-save tasks, and the two thermostat
 * child screens report back through onActivityResult. A version check runs at start and again on a
 * matching EventBus event, and its reply fills the version text and the update hint. Event
 * handlers also keep the shared robotInfo nickname and status in step with pushes for the same
 * device.
 */
package com.soltavan.roundball.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.deploy.DeployAdminActivity;
import com.soltavan.roundball.activity.deploy.DeployWifiActivity;
import com.soltavan.roundball.activity.robot.BedLampBespokeActivity;
import com.soltavan.roundball.activity.robot.DeviceBespokeActivity;
import com.soltavan.roundball.activity.simple.gyro.TctSysSettingActivity;
import com.soltavan.roundball.activity.simple.gyro.TemperaCtrlModelActivity;
import com.soltavan.roundball.activity.socket.PowerStatisticActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.model.lambda.CheckVersionResponse;
import com.soltavan.roundball.model.lambda.UpVersionRequestInfo;
import com.soltavan.roundball.view.QwSwitchBtn;
import com.soltavan.roundball.view.dialog.RobotDeleteDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.protocol.RobotModel;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.util.AwsStatusManager;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.aws.AwsServiceManager;

/**
 * 设置主页面
 */
public class SRobotDetailActivity extends BaseActivity implements View.OnClickListener, CheckVersionListener {
    /**
     * Device shown on this screen, read from the intent in setupContent. Every later method relies
     * on it being set, and child screens receive it under "intent_bean".
     */
    RobotInfo robotInfo;
    private String robotName;
    /**
     * Contact JID of robotInfo. Model checks and incoming rename events are matched against it,
     * while the thermostat and upgrade logic match on Thing_Name instead.
     */
    String jid;
    private RelativeLayout noteLayout, relationHandLayout, deviceHandLayout, adminLayout, wifiLayout, msgLayout,
            bespokeLayout, checkLayout, syncTimeLayout;
    private Button delButton;
    private TextView noteText, numText, idText, addDoorText, hintDoorText, checkText;
    private ListView doorList;
    private ImageView deviceHandImage, numImage;
    private QwSwitchBtn msgSwitch;

    private RobotDeleteDialog deleteDialog;

    private View temperItem;
    private RelativeLayout thermostatLayout1;
    private TextView thermostatModelText;
    private RelativeLayout thermostatLayout2;
    /**
     * Current thermostat mode string, where "inter", "outer" and "double" each map to a label. It
     * is sent to the mode screen and replaced by the mode that screen returns.
     */
    String controlMode;

    /**
     * 更新信息View
     */
    private View hintPoint;

    /**
     * When set, its request result is reset to 0 after an upgrade success event.
     */
    private RobotUpgradeCheckBean upgradeCheck;
    /**
     * Latest version reply, passed on to the version screen, so that screen gets null if no reply
     * has arrived yet.
     */
    private CheckVersionResponse versionResponse;
    private VersionChecker versionChecker;

    private RelativeLayout powerStatisticsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_detail;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        temperItem = findViewById(R.id.temper_item_1);
        thermostatLayout1 = (RelativeLayout) findViewById(R.id.thermostat_set_rl1);
        thermostatModelText = (TextView) findViewById(R.id.thermostat_set_model);
        thermostatLayout2 = (RelativeLayout) findViewById(R.id.thermostat_set_rl2);




        noteText = (TextView) findViewById(R.id.robotDetail_txt_note);
        noteLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_note);
        relationHandLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_relation_hand);
        deviceHandLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_device_hand);
        deviceHandImage = (ImageView) findViewById(R.id.robotDetail_img_device_hand);
        doorList = (ListView) findViewById(R.id.robotDetail_list_door);
        msgSwitch = (QwSwitchBtn) findViewById(R.id.robotDetail_btn_msg);
        adminLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_admin);
        wifiLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_wifi);
        syncTimeLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_syncTime);
        msgLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_msg);
        bespokeLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_bespoke);
        checkText = (TextView) findViewById(R.id.robotDetail_txt_check);
        numImage = (ImageView) findViewById(R.id.robotDetail_img_num);
        checkLayout = (RelativeLayout) findViewById(R.id.robotDetail_rl_check);
        delButton = (Button) findViewById(R.id.robotDetail_txt_del);
        numText = (TextView) findViewById(R.id.robotDetail_txt_num);
        idText = (TextView) findViewById(R.id.robotDetail_txt_id);

        View footView = View.inflate(thisActivity, R.layout.item_device_hand_foot, null);
        addDoorText = (TextView) footView.findViewById(R.id.robotDetail_txt_addDoor);
        hintDoorText = (TextView) footView.findViewById(R.id.robotDetail_txt_hintDoor);
        doorList.addFooterView(footView);

        hintPoint = findViewById(R.id.robotDetail_hint_point);

        powerStatisticsLayout = (RelativeLayout) findViewById(R.id.power_statistics);
    }

    @Override
    protected void bindListeners() {
        noteLayout.setOnClickListener(this);
        relationHandLayout.setOnClickListener(this);
        deviceHandLayout.setOnClickListener(this);
        bespokeLayout.setOnClickListener(this);
        syncTimeLayout.setOnClickListener(this);
        adminLayout.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        // Only owners can click the version row, and refreshRobotInfoViews applies the same rule.
        checkLayout.setClickable(RobotUtil.isOwner(robotInfo));
        addDoorText.setOnClickListener(this);
        hintDoorText.setOnClickListener(this);
        delButton.setOnClickListener(this);
        thermostatLayout1.setOnClickListener(this);
        thermostatLayout2.setOnClickListener(this);
        powerStatisticsLayout.setOnClickListener(this);
    }

    @Override
    protected void setupContent() {
        // Without extras there is no device to show, so the screen closes and nothing else is set
        // up.
        if (getIntent() == null || getIntent().getExtras() == null) {
            this.closeActivity();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        robotInfo = bundle.getParcelable("intent_bean");
        jid = robotInfo.getContact().getJID();
        // Built before checkRobotVersion runs below, which needs it. This activity is handed to it
        // as its CheckVersionListener.
        versionChecker = new VersionChecker(this);
        titleView.setTitle(R.string.title_setting);
        titleView.setBackBtn(R.string.back);
        // Order matters because each later call can hide rows an earlier one showed.
        // refreshRobotInfoViews may show the bespoke row, then setupThermostat hides it and the
        // wifi row for thermostat models, and hideAwsOnlyItems finally hides the bespoke and
        // version rows when isAwsDevice reports true.
        hideAdminAndWifi();
        refreshRobotInfoViews();
        // Passing null makes setRobotName fall back to the version stored in robotInfo until the
        // version reply arrives.
        setRobotName(null);
        checkRobotVersion();
        setupThermostat();
        updatePowerStatisticsVisibility();
        hideAwsOnlyItems();
    }
    private void updatePowerStatisticsVisibility() {
        // 只有插座才显示  耗电统计
        if (RobotUtil.isModel(jid, RobotModel.ROBOT_SOCKET_PW)) {
            powerStatisticsLayout.setVisibility(View.VISIBLE);
        } else {
            powerStatisticsLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Runs last in setupContent, so its hiding wins over any visibility set by the earlier steps.
     */
    private void hideAwsOnlyItems() {
        boolean isAws = RobotUtil.isAwsDevice(jid);
        if (isAws) {
            bespokeLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
        }
    }

    private void setupThermostat() {
        // The model is matched on Thing_Name here, not on jid. The extra settings item appears
        // only for owners, but the bespoke and wifi rows are hidden for every user of these
        // models.
        boolean showRightBtn = RobotUtil.isOwner(robotInfo);
        if (RobotUtil.isModel(robotInfo.getThing_Name(), RobotModel.ROBOT_TEMPERA_CONTROLLER, RobotModel.ROBOT_BY_T, RobotModel.ROBOT_TEMPERA_BY)) {
            if (showRightBtn) {
                temperItem.setVisibility(View.VISIBLE);
            }
            bespokeLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
            // Seeds controlMode from the stored status, so the mode screen opens with the current
            // value.
            controlMode = robotInfo.getmRobotStatus().getControl_mode();
            setThermostatModel(controlMode, false);
        }
    }

    private void refreshRobotInfoViews() {
        // Owners see the version arrow and the relation row. Non-owners see the delete button
        // instead, and for an AWS device everyone sees it.
        boolean showRightBtn = RobotUtil.isOwner(robotInfo);
        // True only when the contact is connected and not in the middle of a sync. It gates the
        // sync-time row and, for owners, enables the bespoke and version rows.
        boolean aIsContactAndSynchronized = RobotUtil.isConnected(robotInfo.getContact())
                && !RobotUtil.isSyncing(robotInfo.getContact());
        updateDeleteButton(showRightBtn, !RobotUtil.isDisconnected(robotInfo.getContact()));
        idText.setText(RobotUtil.getDisplayId(robotInfo));
        noteText.setText(RobotUtil.getDisplayName(robotInfo));
        numImage.setVisibility(showRightBtn ? View.VISIBLE : View.GONE);
        // The sync-time row needs both this state and one of the two listed models. For example, a
        // connected, synced device of any other model still hides the row.
        boolean robotQuan = aIsContactAndSynchronized && RobotUtil.isModel(jid, RobotModel.ROBOT_WOTN_H330, RobotModel.ROBOT_PUREATIC_V5);
        syncTimeLayout.setVisibility(robotQuan ? View.VISIBLE : View.GONE);
        checkText.setText(showRightBtn ? R.string.title_check_version : R.string.robotDetail_version);
        checkLayout.setClickable(showRightBtn);
        if (showRightBtn) {
            bespokeLayout.setEnabled(aIsContactAndSynchronized);
            // The row's first child is enabled together with the row, so its look matches the
            // row's state.
            bespokeLayout.getChildAt(0).setEnabled(aIsContactAndSynchronized);
            checkLayout.setEnabled(aIsContactAndSynchronized);
            checkText.setEnabled(aIsContactAndSynchronized);
        }

        // The relation row follows ownership. The device-hand row, the message row and the title's
        // right button are always hidden here, and bespoke shows only for owners whose device
        // supportsBespoke.
        updateItemVisibility(showRightBtn, false, false, RobotUtil.supportsBespoke(jid) && showRightBtn, false);
    }

    private void syncTime() {
        TaskRunner.execute(new ProgressTask(this, thisActivity, getString(R.string.process_hand), true));
    }

    private void checkRobotVersion() {
        // The request carries the identity id and Thing_Name, and the reply comes back through
        // this activity's CheckVersionListener methods.
        UpVersionRequestInfo upVersionRequestInfo = new UpVersionRequestInfo();
        upVersionRequestInfo.setIdentity_Id(robotInfo.getIdentity_Id());
        upVersionRequestInfo.setThing_Name(robotInfo.getThing_Name());
        versionChecker.checkVersion(upVersionRequestInfo);
    }

    private void deleteRobot() {
        TaskRunner.execute(new DeleteRobotTask(this, thisActivity, getString(R.string.process_hand), true));
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        // Request code 8113 pairs with the mode screen started from thermostat_set_rl1, and only
        // result code 8114 is accepted. The returned "currentModel" becomes both controlMode and
        // the label.
        if (arg0 == 8113 && arg1 == 8114) {
            String controlM = data.getStringExtra("currentModel");
            controlMode = controlM;
            setThermostatModel(controlM, true);
        } else if (arg0 == 8115 && arg1 == 8116) {
            double tempCal = data.getDoubleExtra("outer_sen_cal", 0.0);
            double dutyRatio = data.getDoubleExtra("inter_sen_cal", 0.0);
            double sensitivity = data.getDoubleExtra("outer_sen_top", 0.0);
            HashMap<String, Object> changeSettingsMap = new HashMap<>();
            changeSettingsMap.put("inter_sen_cal", dutyRatio);
            changeSettingsMap.put("outer_sen_cal", tempCal);
            changeSettingsMap.put("outer_sen_top", sensitivity);
            saveSensor(changeSettingsMap, false);
        }
    }

    public void saveSensor(HashMap<String, Object> changeSettingsMap, boolean isInterActivity) {
        TaskRunner.execute(new SaveSensorTask(this, changeSettingsMap, isInterActivity));
    }

    public void onEventMainThread(EventBean eventBean) {
        // Rename push whose bundle holds a jid and a new name. The local jid shadows the field,
        // hence the use of this.jid, and only a match for this device updates the nickname and
        // label.
        if (2101 == eventBean.getWhat()) {
            String jid = eventBean.getBundle().getString("intent_str");
            String newName = eventBean.getBundle().getString("intent_str2");
            if (this.jid.equals(jid)) {
                robotInfo.getContact().setmNickName(newName);
                noteText.setText(RobotUtil.getDisplayName(robotInfo));
            }
        } else if (2024 == eventBean.getWhat()) {
            // Re-checks the version only when the boolean flag is true and the jid refers to the
            // same device.
            String jidVersion = eventBean.getBundle().getString("intent_str", "");
            boolean versionState = eventBean.getBundle().getBoolean("intent_bl");
            if (versionState) {
                if (RobotUtil.isSameDevice(jid, jidVersion)) {
                    checkRobotVersion();
                }
            }
        } else if (8121 == eventBean.getWhat()) {
            // The payload is a JSON string. Events for another Thing_Name are ignored; otherwise
            // the upgrade subscription is dropped whatever the result.
            String jsonStr = (String) eventBean.getObj();
            try {
                Logger.d("SRobotDetailActivity:升级结果：", jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (!jsonObject.optString("Thing_Name").equals(robotInfo.getThing_Name())) {
                    //不是当前页面处理
                    return;
                }

                String status = jsonObject.optString("Upgrade_Result");
                AwsServiceManager.unsubscribeDeviceUpgrade();
                // The comparison ignores case, so "SUCCESS" also counts. Any other result leaves
                // the hint and the version as they are.
                if (status.equalsIgnoreCase("success")) {
                    //修改为最新版本
                    checkRobotVersion();
                    hintPoint.setVisibility(View.GONE);
                    if (upgradeCheck != null) {
                        upgradeCheck.setRequest_result(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is a separate if, not else-if, but one event carries one code, so at most one
        // branch acts.
        if (8109 == eventBean.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) eventBean.getObj();
            // A null status or an empty Thing_Name is dropped before any model check.
            if (awsRobotStatus == null || TextUtils.isEmpty(awsRobotStatus.getThing_Name())) {
                return;
            }
            if (RobotUtil.supportsStatusSync(awsRobotStatus.getThing_Name())) {
                String awsName = awsRobotStatus.getThing_Name();
                if (robotInfo.getThing_Name().equalsIgnoreCase(awsName)) {
                    // Values are copied from AwsStatusManager's stored status for this device, not
                    // from the event object. Only the model in robotInfo changes; the views and
                    // controlMode are not touched here.
                    AwsRobotStatus temperatureStatus = AwsStatusManager.getInstance().getStatus(robotInfo.getThing_Name());
                    RobotStatus status = robotInfo.getmRobotStatus();
                    status.setFreeze_protect(temperatureStatus.getFreeze_protect());
                    status.setOuter_sen_top(temperatureStatus.getOuter_sen_top());
                    status.setInter_sen_cal(temperatureStatus.getInter_sen_cal());
                    status.setOuter_sen_cal(temperatureStatus.getOuter_sen_cal());
                    status.setBgl(temperatureStatus.getBgl());
                    status.setPoweron_state(temperatureStatus.getPoweron_state());
                    status.setControl_mode(temperatureStatus.getControl_mode());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent intent;
        switch (v.getId()) {
            case R.id.robotDetail_rl_note:
                // 备注
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(thisActivity, SRobotNoteActivity.class, bundle);
                break;
            case R.id.robotDetail_rl_relation_hand:
                // 联动配置
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(thisActivity, SRelationHandActivity.class, bundle);
                break;
            case R.id.robotDetail_rl_syncTime:
                // 同步到手机时间
                syncTime();
                break;
            case R.id.robotDetail_rl_admin:
                bundle = new Bundle();
                bundle.putString("intent_str", jid);
                ActivityNavigator.startActivity(thisActivity, DeployAdminActivity.class, bundle);
                CloseActivity.homeActivityClass = SRobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_wifi:
                // 重新配置
                bundle = new Bundle();
                bundle.putString("intent_str", jid);
                ActivityNavigator.startActivity(thisActivity, DeployWifiActivity.class, bundle);
                CloseActivity.homeActivityClass = SRobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_check:
                // 版本信息
                if (!RobotUtil.isOwner(robotInfo)) {
                    return;
                }
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                // robotName and versionResponse are the latest known values, and versionResponse
                // is null if no version reply has arrived.
                bundle.putString("intent_str", robotName);
                bundle.putParcelable("intent_robot_bean", versionResponse);
                ActivityNavigator.startActivity(thisActivity, SRobotVersionActivity.class, bundle);
                break;
            case R.id.robotDetail_rl_bespoke:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                if (RobotUtil.isModel(jid, RobotModel.ROBOT_BED_LAMP)) {
                    ActivityNavigator.startActivity(thisActivity, BedLampBespokeActivity.class, bundle);
                } else {
                    ActivityNavigator.startActivity(thisActivity, DeviceBespokeActivity.class, bundle);
                }
                break;
            case R.id.robotDetail_txt_del:
                // 删除
                if (deleteDialog == null) {
                    deleteDialog = new RobotDeleteDialog(thisActivity,
                            RobotUtil.getDisplayName(robotInfo), true, this);
                }
                deleteDialog.show();
                break;
            case R.id.commDel_txt_select2:
                // 执行删除
                deleteDialog.dismiss();
                deleteRobot();
                break;

            case R.id.thermostat_set_rl1:
                //模式设置
                Bundle bundle1 = new Bundle();
                bundle1.putString("control_mode", controlMode);
                bundle1.putParcelable("intent_bean", robotInfo);
                // Started for result with code 8113, which onActivityResult handles.
                ActivityNavigator.startActivityForResult(this, TemperaCtrlModelActivity.class, bundle1, 8113);
                break;

            case R.id.thermostat_set_rl2:
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("intent_bean", robotInfo);
                intent = new Intent(this, TctSysSettingActivity.class);
                intent.putExtras(bundle2);
                // Request code 8115, and its reply is saved through saveSensor.
                startActivityForResult(intent, 8115);
                break;
            case R.id.power_statistics:
                intent = new Intent(this, PowerStatisticActivity.class);
                // Unlike the other screens, robotInfo goes in as a plain intent extra, though
                // under the same key.
                intent.putExtra("intent_bean", robotInfo);
                startActivity(intent);
                break;
        }
    }

    public void setRobotName(String name) {
        // A null or empty name falls back to RobotUtil.getVersion(robotInfo). For example,
        // setRobotName(null) at startup shows the stored version.
        if (TextUtils.isEmpty(name)) {
            robotName = RobotUtil.getVersion(robotInfo);
        } else {
            robotName = name;
        }
        numText.setText(robotName);
    }

    private void setThermostatModel(String controlM, boolean isAdd) {
        // A null mode leaves the label as it is, and strings other than the three cases below also
        // leave it unchanged.
        if (controlM == null) {
            return;
        }
        switch (controlM) {
            case "inter":   //A模式
                thermostatModelText.setText(R.string.thermostat_model_a);
                break;
            case "outer":   //B模式
                thermostatModelText.setText(R.string.thermostat_model_b);
                break;
            case "double":  //C模式
                thermostatModelText.setText(R.string.thermostat_model_c);
                break;
        }
    }

    private void updateDeleteButton(boolean showRightBtn, boolean showSynchroButton) {
        // AWS devices always show the delete button, and others show it only to non-owners. For
        // example, the owner of a non-AWS device gets GONE.
        if (robotInfo.getIsAwsRobot()) {
            //是Aws设备，始终可以解绑
            delButton.setVisibility(View.VISIBLE);
        } else {
            delButton.setVisibility(showRightBtn ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each flag maps one row to VISIBLE or GONE, and the last flag drives the title bar's right
     * button.
     */
    private void updateItemVisibility(boolean showcontacts, boolean showdev, boolean showcommon, boolean showotherView, boolean showSetting) {
        relationHandLayout.setVisibility(showcontacts ? View.VISIBLE : View.GONE);
        deviceHandLayout.setVisibility(showdev ? View.VISIBLE : View.GONE);
        msgLayout.setVisibility(showcommon ? View.VISIBLE : View.GONE);
        bespokeLayout.setVisibility(showotherView ? View.VISIBLE : View.GONE);
        titleView.setRightBtnVisibility(showSetting ? View.VISIBLE : View.GONE);
    }

    private void hideAdminAndWifi() {
        adminLayout.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.GONE);
    }

    @Override
    public void onVersionCheckFailed(ResponseBean<CheckVersionResponse> result) {
        // Any exception, such as a null reply object, is caught and logged, leaving the version
        // text and hint as they were.
        try {
            versionResponse = result.getObject();
            // An empty current version keeps the text set earlier by setRobotName.
            if (!TextUtils.isEmpty(versionResponse.getCurrent_Version())) {
                robotName = versionResponse.getCurrent_Version();
                numText.setText(robotName);
            }
            // Only owners get the hint updated; for others it keeps whatever visibility it already
            // had.
            if (RobotUtil.isOwner(robotInfo)) {
                hintPoint.setVisibility(versionResponse.isUpgrade_Flag() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVersionChecked(ResponseBean<CheckVersionResponse> result) {

    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
