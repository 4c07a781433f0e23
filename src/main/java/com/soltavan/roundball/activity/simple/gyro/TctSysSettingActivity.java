/*
 * Edits three on/off thermostat settings and three numeric sensor values. setupContent seeds the
 * fields from the RobotStatus inside the passed RobotInfo and picks the outer upper-limit range
 * from the control mode: 40–80 for "double", otherwise 5–35. It then draws the screen and sets an
 * activity result. Toggling a switch shows a loading dialog and runs a PowerSettingRequest in the
 * background. A matching status event (what 8109, same thing name) reloads the fields from
 * AwsStatusManager, closes the dialog once changedKey/changedValue match the reported value, and
 * schedules refreshTask 2500 ms after the latest event. The plus/minus buttons only change and
 * clamp the local values.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.QwSwitchBtn;
import com.soltavan.roundball.view.TitleView;
import app.task.TaskRunner;
import app.util.AwsStatusManager;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;

public class TctSysSettingActivity extends BaseActivity implements QwSwitchBtn.OnCheckedChangeListener,
        View.OnClickListener {


    /**
     * 标题栏
     */
    private TitleView titleView;
    /**
     * 防冻保护
     */
    private QwSwitchBtn freezeSwitch;
    /**
     * bgl 开关（on/auto）
     */
    private QwSwitchBtn bglSwitch;
    /**
     * 断电记忆
     */
    private QwSwitchBtn poweronSwitch;
    /**
     * 数值加按钮
     */
    private LongClickButton outerTopAddButton, interCalAddButton, outerCalAddButton;
    /**
     * 数值减按钮
     */
    private LongClickButton outerTopMinusButton, interCalMinusButton, outerCalMinusButton;
    /**
     * Snapshot from the launching intent; read only while setupContent seeds the fields.
     */
    private RobotStatus robotStatus;
    RobotInfo robotInfo;
    /**
     * 防冻保护
     */
    String freezeProtect;
    /**
     * 外部传感器上限
     */
    double outerSenTop;
    /**
     * 内部传感器校准
     */
    double interSenCal;
    /**
     * 外部传感器校准
     */
    double outerSenCal;
    /**
     * bgl 状态
     */
    String bgl;
    /**
     * 断电记忆
     */
    String poweronState;
    /**
     * 控制模式
     */
    private String controlMode;
    /**
     * 记录最后一次发送的消息类型
     */
    String changedKey;
    /**
     * Value expected back for changedKey. Both are "" when no change is pending, which
     * setupContent and resetPendingChange restore.
     */
    String changedValue;
    /**
     * True while refreshSwitches sets checked states, so callbacks from those programmatic
     * setChecked calls are dropped instead of sending requests.
     */
    private boolean ignoreSwitchEvents;
    /**
     * Lets hideLoading dismiss only a dialog that showLoading opened.
     */
    private boolean progressShown = false;

    /**
     * The two calibrations are scaled by 10 but the upper limit is not; for example, interSenCal
     * 1.5 is sent as 15.0 and outerSenTop 30 as 30.0. The result carries the field values at the
     * moment of the call.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("outer_sen_top", outerSenTop);
        intent.putExtra("inter_sen_cal", interSenCal * 10);
        intent.putExtra("outer_sen_cal", outerSenCal * 10);
        setResult(8116, intent);
    }

    private void showLoading() {
        LoadingDialog.show(TctSysSettingActivity.this, "", true, true);
        progressShown = true;
    }

    /**
     * The bgl switch is checked for any value other than "auto", while the other two need exactly
     * "on" and "keep". refreshValueTexts runs inside the guarded section.
     */
    final void refreshSwitches() {
        ignoreSwitchEvents = true;
        freezeSwitch.setChecked(freezeProtect.equals("on"));
        bglSwitch.setChecked(!bgl.equals("auto"));
        poweronSwitch.setChecked(poweronState.equals("keep"));
        refreshValueTexts();
        ignoreSwitchEvents = false;
        Logger.info("look-here", freezeProtect + "--" + bgl + "--" + poweronState);
    }

    /**
     * Clamps the fields themselves, not just the displayed text, so later readers such as
     * returnResult see the clamped values. For example, outerSenTop 60 with a non-"double" mode
     * (5–35) becomes 35 and is shown as "35.0".
     */
    final void refreshValueTexts() {

        //限制数值范围
        if (outerSenTop > outerTopMax) {
            outerSenTop = outerTopMax;
        }
        if (outerSenTop < outerTopMin) {
            outerSenTop = outerTopMin;
        }
        if (interSenCal > interCalMax) {
            interSenCal = interCalMax;
        }
        if (interSenCal < interCalMin) {
            interSenCal = interCalMin;
        }
        if (outerSenCal > outerCalMax) {
            outerSenCal = outerCalMax;
        }
        if (outerSenCal < outerCalMin) {
            outerSenCal = outerCalMin;
        }
        outerTopText.setText("" + outerSenTop);
        interCalText.setText("" + interSenCal);
        outerCalText.setText("" + outerSenCal);
    }

    /**
     * Delegates to hideLoading; dismissal still depends on progressShown.
     */
    private void hideLoadingQuietly() {
        hideLoading();
    }

    private void hideLoading() {
        if (progressShown) {
            LoadingDialog.dismiss();
            progressShown = false;
        }
    }

    /**
     * Called when the device reports the value that was requested; it closes the dialog and marks
     * nothing as pending.
     */
    private void resetPendingChange() {
        hideLoadingQuietly();
        changedKey = "";
        changedValue = "";
    }

    Handler refreshHandler = new RefreshHandler(this);

    private Runnable refreshTask = new RefreshRunnable(this);

    /**
     * Reads the latest cached status for this robot's thing name and re-derives the outer
     * upper-limit bounds from its control mode. It does not call refreshSwitches itself.
     */
    private void loadRobotStatus() {
        AwsRobotStatus mRobotStatus = AwsStatusManager.getInstance().getStatus(robotInfo.getThing_Name());
        freezeProtect = mRobotStatus.getFreeze_protect();
        outerSenTop = mRobotStatus.getOuter_sen_top();
        interSenCal = mRobotStatus.getInter_sen_cal();
        outerSenCal = mRobotStatus.getOuter_sen_cal();
        bgl = mRobotStatus.getBgl();
        poweronState = mRobotStatus.getPoweron_state();
        controlMode = mRobotStatus.getControl_mode();
        if (controlMode.trim().equals("double")) {
            setOuterTopMin(40);
            setOuterTopMax(80);
        } else {
            setOuterTopMin(5);
            setOuterTopMax(35);
        }
        // A pending change counts as applied only when the reported value equals changedValue. For
        // example, changedKey "bgl" with changedValue "auto" and a reported bgl of "auto" closes
        // the dialog; a mismatch leaves it open. An unknown key is ignored.
        if (!changedKey.equals("")) {
            switch (changedKey) {
                case "freeze_protect":
                    if (changedValue.equals(freezeProtect)) {
                        resetPendingChange();
                    }
                    break;
                case "bgl":
                    if (changedValue.equals(bgl)) {
                        resetPendingChange();
                    }
                    break;
                case "poweron_state":
                    if (changedValue.equals(poweronState)) {
                        resetPendingChange();
                    }
                    break;
            }
        }
    }

    /**
     * These starting bounds are replaced in setupContent and loadRobotStatus according to the
     * control mode.
     */
    double outerTopMax = 80;
    double outerTopMin = 40;
    /**
     * Fixed calibration ranges: inter 0.5–4, outer 0.5–5.
     */
    private final double interCalMax = 4;
    private final double interCalMin = 0.5;
    private final double outerCalMax = 5;
    private final double outerCalMin = 0.5;

    /**
     * onClick uses interCalStep and outerTopStep only for the two add cases; the other cases use
     * the equal literals 0.5 and 1.0.
     */
    private final double interCalStep = 0.5;
    private final double outerTopStep = 1.0;

    /**
     * 页面对象
     */
    private TextView outerTopText, interCalText, outerCalText;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * 接收事件
     */
    public void onEventMainThread(EventBean event) {
        // Only status for the robot shown here is handled; thing names are compared ignoring case.
        if (8109 == event.getWhat()) {
            Logger.debug("温控器的话题", "已接受");
            AwsRobotStatus mRobotStatus = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(mRobotStatus.getThing_Name())) {
                loadRobotStatus();
                // Dropping every pending post first means a burst of updates runs refreshTask
                // once, 2500 ms after the last one.
                refreshHandler.removeCallbacksAndMessages(null);
                refreshHandler.postDelayed(refreshTask, 2500);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TitleView) findViewById(R.id.view_title);
        freezeSwitch = (QwSwitchBtn) findViewById(R.id.tct_sys_tv1_btn1);
        outerTopText = (TextView) findViewById(R.id.tct_sys_tv7);
        interCalText = (TextView) findViewById(R.id.tct_sys_tv8);
        outerCalText = (TextView) findViewById(R.id.tct_sys_tv9);
        bglSwitch = (QwSwitchBtn) findViewById(R.id.tct_sys_tv1_btn2);
        poweronSwitch = (QwSwitchBtn) findViewById(R.id.tct_sys_tv1_btn3);
        outerTopAddButton = (LongClickButton) findViewById(R.id.tct_sys_ib1_add);
        interCalAddButton = (LongClickButton) findViewById(R.id.tct_sys_ib2_add);
        outerCalAddButton = (LongClickButton) findViewById(R.id.tct_sys_ib3_add);
        outerTopMinusButton = (LongClickButton) findViewById(R.id.tct_sys_ib1_minu);
        interCalMinusButton = (LongClickButton) findViewById(R.id.tct_sys_ib2_minu);
        outerCalMinusButton = (LongClickButton) findViewById(R.id.tct_sys_ib3_minu);
    }

    @Override
    protected int getLayoutId() {
        // finish() does not end this method, so the layout id is still returned when "intent_bean"
        // is missing.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
        }
        return R.layout.activity_tct_sys_setting;
    }


    /**
     * 需要进行对象的初始化和配置工作
     */
    @Override
    protected void setupContent() {
        // Must be set before any status event arrives, since loadRobotStatus calls
        // changedKey.equals.
        changedKey = "";
        changedValue = "";
        titleView.setTitle(R.string.thermostat_system_menu);
        titleView.setLeftButton(R.drawable.thermostat_back, new TctSysSettingBackListener(TctSysSettingActivity.this));

        robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_bean");
        robotStatus = robotInfo.getmRobotStatus();
        freezeProtect = robotStatus.getFreeze_protect();
        outerSenTop = robotStatus.getOuter_sen_top();
        interSenCal = robotStatus.getInter_sen_cal();
        outerSenCal = robotStatus.getOuter_sen_cal();
        bgl = robotStatus.getBgl();
        poweronState = robotStatus.getPoweron_state();
        controlMode = robotStatus.getControl_mode();
        // The bounds are set before refreshSwitches so that the clamping in refreshValueTexts uses
        // the range for this mode.
        if (controlMode.trim().equals("double")) {
            setOuterTopMin(40);
            setOuterTopMax(80);
        } else {
            setOuterTopMin(5);
            setOuterTopMax(35);
        }
        refreshSwitches();
        returnResult();
    }


    @Override
    protected void bindListeners() {
        freezeSwitch.setOnCheckedChangeListener(this);
        bglSwitch.setOnCheckedChangeListener(this);
        poweronSwitch.setOnCheckedChangeListener(this);
        outerTopAddButton.setOnClickListener(this);
        interCalAddButton.setOnClickListener(this);
        outerCalAddButton.setOnClickListener(this);
        outerTopMinusButton.setOnClickListener(this);
        interCalMinusButton.setOnClickListener(this);
        outerCalMinusButton.setOnClickListener(this);

        // 长按时每 50ms 重复一次
        outerTopAddButton.setLongClickRepeatListener(new OuterTopAddRepeatListener(this), 50);
        interCalAddButton.setLongClickRepeatListener(new InterCalAddRepeatListener(this), 50);
        outerCalAddButton.setLongClickRepeatListener(new OuterCalAddRepeatListener(this), 50);
        outerTopMinusButton.setLongClickRepeatListener(new OuterTopMinusRepeatListener(this), 50);
        interCalMinusButton.setLongClickRepeatListener(new InterCalMinusRepeatListener(this), 50);
        outerCalMinusButton.setLongClickRepeatListener(new OuterCalMinusRepeatListener(this), 50);
    }

    private void setOuterTopMax(double leatMax) {
        this.outerTopMax = leatMax;
    }

    private void setOuterTopMin(double leatMin) {
        this.outerTopMin = leatMin;
    }

    /**
     * Each switch sends its own command type (1, 2 or 3) with only its own argument filled and the
     * others "": freeze on/off, bgl on/auto, power-on keep/off.
     */
    @Override
    public void onCheckedChanged(QwSwitchBtn switchButton, boolean isChecked) {
        if (ignoreSwitchEvents) {
            return;
        }
        switch (switchButton.getId()) {
            case R.id.tct_sys_tv1_btn1:
                sendSettingRequest(1, isChecked ? "on" : "off", "", "", false);
                break;
            case R.id.tct_sys_tv1_btn2:
                sendSettingRequest(2, "", isChecked ? "on" : "auto", "", false);
                break;
            case R.id.tct_sys_tv1_btn3:
                sendSettingRequest(3, "", "", isChecked ? "keep" : "off", false);
                break;
        }
    }

    /**
     * Each step is rounded to one decimal place, for example interSenCal 1.5 + 0.5 gives
     * round(20.0)/10 = 2.0. The bound is checked before stepping, so 3.8 becomes 4.3, and
     * refreshValueTexts then clamps it to 4.0. No request is sent from here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tct_sys_ib1_add:
                if (outerSenTop < outerTopMax) {
                    outerSenTop = Math.round(10 * (outerSenTop + outerTopStep)) / (double) 10;
                }
                break;
            case R.id.tct_sys_ib2_add:
                if (interSenCal < interCalMax) {
                    interSenCal = Math.round(10 * (interSenCal + interCalStep)) / (double) 10;
                }
                break;
            case R.id.tct_sys_ib3_add:
                if (outerSenCal < outerCalMax) {
                    outerSenCal = Math.round(10 * (outerSenCal + 0.5)) / (double) 10;
                }
                break;
            case R.id.tct_sys_ib1_minu:
                if (outerSenTop > outerTopMin) {
                    outerSenTop = Math.round(10 * (outerSenTop - 1.0)) / (double) 10;
                }
                break;
            case R.id.tct_sys_ib2_minu:
                if (interSenCal > interCalMin) {
                    interSenCal = Math.round(10 * (interSenCal - 0.5)) / (double) 10;
                }
                break;
            case R.id.tct_sys_ib3_minu:
                if (outerSenCal > outerCalMin) {
                    outerSenCal = Math.round(10 * (outerSenCal - 0.5)) / (double) 10;
                }
                break;
        }
        // 更改文本显示
        refreshValueTexts();
    }

    /**
     * 显示加载框并在后台发送设置请求
     */
    public void sendSettingRequest(final int cmdtp, final String freezeProtect, final String cmd, final String poweronState, final boolean retryMode) {
        // showLoading sets progressShown, so the dialog can later be closed by resetPendingChange
        // once the status confirms the change.
        showLoading();
        TaskRunner.execute(new PowerSettingRequest(this, cmdtp, freezeProtect, cmd, poweronState, retryMode));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
