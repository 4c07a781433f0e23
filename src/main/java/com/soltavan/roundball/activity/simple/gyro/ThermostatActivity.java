/*
 * Thermostat control screen for one device. setupContent builds two endless fan-rotation
 * animators, reads the starting values from the intent's RobotStatus and calls refreshAll.
 * refreshAll redraws the temperatures, the child-lock icon, the control-mode panels, the stepper
 * value, and the power and work-mode UI from the shared fields airTemp, setTemp, powerOn,
 * controlMode, safeLock, floorTemp and workMode. The power and child-lock icons, and releasing the
 * stepper, send numbered commands through ThermostatControlTask on TaskRunner; the timing icon
 * opens TctTimingActivity. A matching 8109 event reloads the fields at once and posts a debounced
 * runnable 2.5 s later; a 2101 event renames the title.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.TitleView;
import com.soltavan.roundball.view.slide.OnValueChangeListener;
import com.soltavan.roundball.view.slide.SnappingStepper;

import app.task.TaskRunner;
import app.core.base.util.Logger;
import app.util.AwsStatusManager;

/**
 * Thermostat screen. It starts from the RobotStatus in the intent, then takes its values from
 * AwsStatusManager on each 8109 event.
 */
public class ThermostatActivity extends BaseActivity implements View.OnClickListener, OnValueChangeListener {

    /**
     * Own title bar from view_title. This is separate from the base titleView that showTip
     * measures.
     */
    private TitleView titleView10;

    private ImageView powerIcon, timingIcon, childLockIcon, fanTopIcon, settingIcon, logoIcon1, logoIcon2, lineIcon, fanBottomIcon;
    private TextView setTempText, stepperValueText, unitLabel, airTempText, floorTempText;
    private TipTextView tipText;
    private Switch autoSwitch;
    private SnappingStepper stepper;

    /**
     * The label of the active work mode is colored orange and the other uses the normal text
     * color.
     */
    TextView autoLabel, manualLabel;

    private LinearLayout controlPanel;
    /**
     * onLayout is shown only in "auto" mode while the device is on. animParent is hidden while the
     * stepper is being dragged.
     */
    private RelativeLayout onLayout, animParent;
    /**
     * panelA holds the air temperature and panelB the floor temperature. updateControlModeUi
     * chooses which ones show.
     */
    private RelativeLayout panelA, panelB;

    private TextView offLabel;

    RobotInfo robotInfo;

    /**
     * True only while updateSwitchState runs inside refreshAll. This is the stretch in which
     * setChecked is called on autoSwitch by code rather than by the user.
     */
    boolean updating;

    // 模式
    String controlMode;

    double setTemp;

    private double airTemp;

    /**
     * Expected to be "on" or "off". onClick calls equals on it, so it must not be null when the
     * child-lock icon is tapped.
     */
    String safeLock;

    /**
     * Set up in setupContent; they rotate the fan views of this screen.
     */
    private ObjectAnimator topAnimator;

    private ObjectAnimator bottomAnimator;

    /**
     * Static, so it is replaced on each setupContent. Both animators share one instance.
     */
    private static LinearInterpolator linearInterpolator;

    /**
     * "auto" or "hand". Any other value leaves the mode UI as it was, and a null value throws in
     * the string switch.
     */
    String workMode;

    private double floorTemp;

    boolean powerOn;

    @Override
    protected void initViews() {
        titleView10 = (TitleView) findViewById(R.id.view_title);

        powerIcon = (ImageView) findViewById(R.id.thermostat_iv1);
        timingIcon = (ImageView) findViewById(R.id.thermostat_iv2);
        childLockIcon = (ImageView) findViewById(R.id.thermostat_iv3);

        fanTopIcon = (ImageView) findViewById(R.id.thermostat_iv4_anim);
        settingIcon = (ImageView) findViewById(R.id.thermostat_iv5_setting);

        setTempText = (TextView) findViewById(R.id.thermostat_tv1);
        autoSwitch = (Switch) findViewById(R.id.thermostat_sw1_auto);
        stepper = (SnappingStepper) findViewById(R.id.thermostat_stepperCustom);
        stepperValueText = (TextView) findViewById(R.id.thermostat_tv4);
        logoIcon1 = (ImageView) findViewById(R.id.thermostat_iv6_logo);
        unitLabel = (TextView) findViewById(R.id.thermostat_tv3);
        airTempText = (TextView) findViewById(R.id.thermostat_tv2_temperature);
        autoLabel = (TextView) findViewById(R.id.thermostat_tv5_auto);
        manualLabel = (TextView) findViewById(R.id.thermostat_tv6_manual);

        controlPanel = (LinearLayout) findViewById(R.id.thermostat_ll_c);
        onLayout = (RelativeLayout) findViewById(R.id.thermostat_rl8_on);
        offLabel = (TextView) findViewById(R.id.thermostat_tv9_off);
        panelA = (RelativeLayout) findViewById(R.id.thermostat_rl_a);
        panelB = (RelativeLayout) findViewById(R.id.thermostat_rl_b);
        floorTempText = (TextView) findViewById(R.id.thermostat_tv8_temperature);
        lineIcon = (ImageView) findViewById(R.id.thermostat_iv8_line);
        fanBottomIcon = (ImageView) findViewById(R.id.thermostat_iv4_anim2);
        animParent = (RelativeLayout) findViewById(R.id.thermostat_rl9_animparent);
        logoIcon2 = (ImageView) findViewById(R.id.thermostat_iv7_logo);

        tipText = (TipTextView) findViewById(R.id.tv_tips);
    }

    private void initTitleBar() {
        titleView10.setRightImgBtn(R.drawable.thermostat_setting2, new OpenDetailClickListener(this));
        titleView10.setLeftImgBtn(R.drawable.img_title_back, new FinishClickListener3(this));
    }


    /**
     * As on the other screens, finish is requested when the extra is missing, but the same layout
     * id is still returned.
     */
    @Override
    protected int getLayoutId() {
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return R.layout.activity_thermostat;
        } else {
            return R.layout.activity_thermostat;
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;// 接收广播消息
    }

    @Override
    protected void setupContent() {
        initTitleBar();

        // Each fan turns 0 to 360 degrees every 6 s, repeating forever. The linear interpolator
        // keeps the speed even across repeats. The animators are only started in playFanAnimation
        // and cancelled in onDestroy.
        topAnimator = ObjectAnimator.ofFloat(fanTopIcon, "rotation", 0f, 360f);
        bottomAnimator = ObjectAnimator.ofFloat(fanBottomIcon, "rotation", 0f, 360f);
        linearInterpolator = new LinearInterpolator();
        topAnimator.setRepeatCount(ValueAnimator.INFINITE);
        topAnimator.setDuration(6000);
        topAnimator.setInterpolator(linearInterpolator);
        bottomAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bottomAnimator.setDuration(6000);
        bottomAnimator.setInterpolator(linearInterpolator);

        robotInfo = getIntent().getParcelableExtra("intent_bean");
        RobotStatus robotStatus = robotInfo.getmRobotStatus();

        airTemp = robotStatus.getAir_tem();
        setTemp = robotStatus.getSet_tem();
        powerOn = robotStatus.isOn_off();

        controlMode = robotStatus.getControl_mode();
        safeLock = robotStatus.getSafe_lock();

        floorTemp = robotStatus.getFloor_tem();

        workMode = robotStatus.getWorkmode();

        // The title starts as the contact's nickname. A later 2101 event for the same JID can
        // replace it.
        Contact contact = robotInfo.getContact();
        titleView10.setTitle(contact.getmNickName());

        refreshAll();
    }

    @Override
    public void onActionDown(View v) {
        // Runs when a drag on the stepper begins. The INVISIBLE check makes repeated down events
        // do nothing once the live value is showing. The control panel and fan area are hidden so
        // the value text is not covered.
        if (v.getId() == R.id.thermostat_stepperCustom) {
            if (stepperValueText.getVisibility() == View.INVISIBLE) {
                stepperValueText.setVisibility(View.VISIBLE);
                setControlPanelVisible(false);
                animParent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restores the panels and sends command 4. It sends the stepper's current value, not the
     * value argument.
     */
    @Override
    public void onValueChangeStart(View v, double value) {
        if (v.getId() == R.id.thermostat_stepperCustom) {
            stepperValueText.setVisibility(View.INVISIBLE);
            animParent.setVisibility(View.VISIBLE);
            setControlPanelVisible(true);

            sendControlCommand(4, "", "", "", stepper.getValue(), "", false);
        }
    }

    /**
     * Last value seen by onValueChanged; starts at 5.0.
     */
    private double stepperValue = 5.0;

    /**
     * Updates the live label on each step of a drag. For example, 22.5 is shown as "22.5°".
     */
    @Override
    public void onValueChanged(View v, double value) {
        if (v.getId() == R.id.thermostat_stepperCustom) {
            this.stepperValueText.setText(String.valueOf(value) + "°");
            this.stepperValue = value;
        }
    }

    private void setControlPanelVisible(boolean visible) {
        controlPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Command 1 asks for the opposite of powerOn. powerOn is not flipped here; it only
            // changes when loadStatus reads the next status.
            case R.id.thermostat_iv1:
                sendControlCommand(1, powerOn ? "off" : "on", "", "", 0, "", false);
                break;
            case R.id.thermostat_iv2:
                // Passes the same RobotInfo object, which loadStatus keeps updated with the latest
                // settings.
                Intent intent = new Intent(this, TctTimingActivity.class);
                intent.putExtra("intent_bean", robotInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

                break;
            case R.id.thermostat_iv3:
                // Command 3 carries the child-lock value in the fourth argument. It flips "on" to
                // "off" and any other value to "on".
                sendControlCommand(3, "", "", safeLock.equals("on") ? "off" : "on", 0, "", false);
                break;
        }
    }

    /**
     * For 8109, other thing names are ignored. loadStatus runs on every matching event, but the
     * delayed runnable is debounced: events at 0 and 1000 ms load twice and leave one runnable at
     * 3500 ms. For 2101, the bundle carries a JID and a nickname, and the title changes only if
     * the JID matches this device's contact.
     */
    public void onEventMainThread(EventBean o) {
        if (8109 == o.getWhat()) {
            Logger.d("温控器的话题", "已接受");
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) o.getObj();
            if (!robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                return;
            } else {
                loadStatus();
                handler.removeCallbacksAndMessages(null);//移除所有消息
                handler.postDelayed(refreshRunnable, 2500);
            }
        } else if (2101 == o.getWhat()) {
            String jid = o.getBundle().getString("intent_str");
            String nickName = o.getBundle().getString("intent_str2");
            if (robotInfo.getContact().getJID().equals(jid)) {
                titleView10.setTitle(nickName);
            }
        }
    }

    /**
     * Field initializers run at construction, so handler and refreshRunnable are ready before any
     * event is delivered, even though they are declared below the callback.
     */
    Handler handler = new RefreshHandler2(this);

    private Runnable refreshRunnable = new PostRefreshRunnable(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where setupContent never created the animators.
        if (topAnimator != null) {
            topAnimator.cancel();
        }
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
        }
    }

    @Override
    protected void bindListeners() {
        powerIcon.setOnClickListener(this);
        timingIcon.setOnClickListener(this);
        childLockIcon.setOnClickListener(this);

        stepper.setOnValueChangeListener(this);
        autoSwitch.setOnCheckedChangeListener(new ModeSwitchListener(this));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    /**
     * The first argument selects the command; in this file 1 is power, 3 is child lock and 4 is
     * set temperature. Unused arguments are passed as empty strings or 0.
     */
    public void sendControlCommand(int workmode, String power, String powerswitch, String controlswitch, double set_tem, String mode, boolean automanual) {
        TaskRunner.execute(new ThermostatControlTask(this, workmode, power, powerswitch, controlswitch, set_tem, mode, automanual));
    }

    /**
     * Uses the base title bar's current height as the slide distance, so the tip comes down just
     * below it.
     */
    final void showTip(String value) {
        tipText.setTitleHeight(titleView.getHeight());
        tipText.setText(value);
        tipText.show();
    }

    // 关闭的时候不能点
    private void updateSwitchState() {
        // When powered on, the switch is enabled and the work-mode UI decides what shows. When
        // off, the switch is disabled and the stepper, auto layout and bottom fan are hidden
        // behind the off label. The top fan animator is not stopped here.
        if (powerOn) {
            autoSwitch.setEnabled(true);
            offLabel.setVisibility(View.GONE);
            // 开机后更新自动/手动模式的UI
            updateWorkModeUi();
        } else {
            autoSwitch.setEnabled(false);

            stepper.setVisibility(View.INVISIBLE);
            onLayout.setVisibility(View.INVISIBLE);
            fanBottomIcon.setVisibility(View.INVISIBLE);
            offLabel.setVisibility(View.VISIBLE);
        }
    }

    // 模式
    private void updateWorkModeUi() {
        // A checked switch means "hand". In "auto", the top fan gets focus 1 and the fixed layout
        // replaces the stepper. In "hand", the bottom fan gets focus 2 and the stepper is shown.
        switch (workMode) {
            case "auto":
                autoSwitch.setChecked(false);

                fanBottomIcon.setVisibility(View.GONE);
                updateHeatIcons(1);
                onLayout.setVisibility(View.VISIBLE);

                stepper.setVisibility(View.INVISIBLE);

                autoLabel.setTextColor(getResources().getColor(R.color.thermostat_txt_orange));
                manualLabel.setTextColor(getResources().getColor(R.color.thermostat_txt));
                break;
            case "hand":
                autoSwitch.setChecked(true);

                fanBottomIcon.setVisibility(View.VISIBLE);
                updateHeatIcons(2);
                onLayout.setVisibility(View.INVISIBLE);

                stepper.setVisibility(View.VISIBLE);

                autoLabel.setTextColor(getResources().getColor(R.color.thermostat_txt));
                manualLabel.setTextColor(getResources().getColor(R.color.thermostat_txt_orange));
                break;
        }
    }

    private void updateHeatIcons(int focusType) {
        // The heat drawable is shown when the stepper value is above the temperature the mode
        // watches; otherwise both icons are set to the background color. For example, "inter" with
        // the stepper at 22 and air at 20.5 shows heat. "double" shows heat if the value is above
        // either reading. An unknown mode leaves the icons unchanged, but the animation below
        // still runs.
        switch (controlMode.trim()) {
            case "inter": // 内置温度控制
                if (stepper.getValue() > airTemp) {
                    fanTopIcon.setImageResource(R.drawable.thermostat_heat);
                    fanBottomIcon.setImageResource(R.drawable.thermostat_heat);
                } else {
                    fanTopIcon.setImageResource(R.color.def_layout_bg);
                    fanBottomIcon.setImageResource(R.color.def_layout_bg);
                }
                break;
            case "outer": // 外置温度控制
                if (stepper.getValue() > floorTemp) {
                    fanTopIcon.setImageResource(R.drawable.thermostat_heat);
                    fanBottomIcon.setImageResource(R.drawable.thermostat_heat);
                } else {
                    fanTopIcon.setImageResource(R.color.def_layout_bg);
                    fanBottomIcon.setImageResource(R.color.def_layout_bg);
                }
                break;
            case "double": // 双温度控制
                if (stepper.getValue() > floorTemp || stepper.getValue() > airTemp) {
                    fanTopIcon.setImageResource(R.drawable.thermostat_heat);
                    fanBottomIcon.setImageResource(R.drawable.thermostat_heat);
                } else {
                    fanTopIcon.setImageResource(R.color.def_layout_bg);
                    fanBottomIcon.setImageResource(R.color.def_layout_bg);
                }
                break;
        }

        playFanAnimation(focusType);
    }


    /**
     * Only the animator for the given focus is started. The isStarted check keeps a running fan
     * from jumping back to 0 degrees. The other animator is never stopped here.
     */
    private void playFanAnimation(int focusType) {
        switch (focusType) {
            case 1:
                if (!topAnimator.isStarted()) {
                    topAnimator.start();
                }
                break;
            case 2:
                if (!bottomAnimator.isStarted()) {
                    bottomAnimator.start();
                }
                break;
        }
    }

    /**
     * Builds an orange text view and shows it as a toast near the top, 160 px down. The padding
     * and offsets are in pixels.
     */
    private void showToast(String tip) {

        Toast toast = new Toast(this);

        TextView view = new TextView(this);

        view.setBackgroundResource(R.drawable.shape_bg_toast_orange);

        view.setTextColor(getResources().getColor(R.color.white));

        view.setTextSize(16);

        view.setText(tip);

        view.setPadding(56, 18, 56, 18);

        toast.setGravity(Gravity.TOP, 0, 160);

        toast.setView(view);

        toast.show();
    }

    /**
     * 获取温控器状态
     */
    private void loadStatus() {
        // Reads the cached status for this thing name. The device counts as on when temper_status
        // equals "on" in any case.
        AwsRobotStatus item = AwsStatusManager.getInstance().getStatus(robotInfo.getThing_Name());
        String robotTctStatusStr = item.getTemper_status();

        this.airTemp = item.getAir_tem();
        this.setTemp = item.getSet_tem();
        this.powerOn = robotTctStatusStr.equalsIgnoreCase("on");
        //controlMode
        this.controlMode = item.getControl_mode();

        // 儿童锁
        this.safeLock = item.getSafe_lock();

        this.floorTemp = item.getFloor_tem();

        this.workMode = item.getWorkmode();

        // The RobotInfo's own status is updated in place, so the object later put into
        // TctTimingActivity's intent carries these values.
        RobotStatus robotStatus = robotInfo.getmRobotStatus();

        robotStatus.setFreeze_protect(item.getFreeze_protect());

        robotStatus.setOuter_sen_top(item.getOuter_sen_top());

        robotStatus.setInter_sen_cal(item.getInter_sen_cal());

        robotStatus.setOuter_sen_cal(item.getOuter_sen_cal());

        robotStatus.setBgl(item.getBgl());

        robotStatus.setPoweron_state(item.getPoweron_state());

        robotStatus.setControl_mode(controlMode);

        // Only the control-mode layout and the temperature texts are redrawn here. The child lock,
        // stepper and switch states are redrawn by refreshAll.
        updateControlModeUi();

        updateTempTexts();

    }

    private void updateControlModeUi() {
        // The mode string is trimmed, so padded values still match. "outer" raises the stepper
        // maximum to 90 and shows only the floor panel. "inter" and "double" keep 35, and "double"
        // shrinks both readings to fit side by side.
        switch (controlMode.trim()) {
            case "inter": // 内置温度控制
                stepper.setMaxValue(35);
                panelA.setVisibility(View.VISIBLE);
                panelB.setVisibility(View.GONE);
                lineIcon.setVisibility(View.GONE);
                airTempText.setTextSize(86);
                break;
            case "outer": // 外置温度控制
                stepper.setMaxValue(90);
                panelA.setVisibility(View.GONE);
                panelB.setVisibility(View.VISIBLE);
                lineIcon.setVisibility(View.GONE);
                floorTempText.setTextSize(86);
                break;
            case "double": // 双温度控制
                stepper.setMaxValue(35);
                panelA.setVisibility(View.VISIBLE);
                panelB.setVisibility(View.VISIBLE);
                lineIcon.setVisibility(View.VISIBLE);
                airTempText.setTextSize(60);
                floorTempText.setTextSize(60);
                break;
        }
    }

    private void updateChildLock() {
        // A value of "off" selects the thermostat_child_lock_on drawable; any other value selects
        // thermostat_child_lock_off.
        if (safeLock.equals("off")) {
            childLockIcon.setImageResource(R.drawable.thermostat_child_lock_on);
        } else {
            childLockIcon.setImageResource(R.drawable.thermostat_child_lock_off);
        }
    }

    private void updateTempTexts() {
        airTempText.setText(String.format(thisActivity.getResources().getString(R.string.temper_num), airTemp + ""));
        floorTempText.setText(String.format(thisActivity.getResources().getString(R.string.temper_num), this.floorTemp + ""));
        // The set-temperature line fills the temper_num placeholder with the tct_tempera_set label
        // followed by the value, for example the label then "22.5".
        setTempText.setText(String.format(thisActivity.getResources().getString(R.string.temper_num), getString(R.string.tct_tempera_set) + this.setTemp));
    }

    final void refreshAll() {
        updateTempTexts();

        updateChildLock();

        // The control mode runs before the stepper value is written, so the stepper's maximum
        // matches the mode first. For example, "outer" needs 90 before a set value of 60 is
        // written.
        updateControlModeUi();

        // 拖动中不覆盖当前值
        if (!stepper.isTouching()) {
            stepper.setValue(setTemp);
            stepper.refreshValue(setTemp); // 刷新
        }

        // Raised around the switch update so setChecked calls made during this refresh happen
        // while the flag is true.
        updating = true;

        updateSwitchState();

        updating = false;
    }
}
