/*
 * Shows a simple control screen for the one robot passed in the intent. getLayoutId picks a layout
 * variant by robot model and screen width, and setupContent then hides, relabels and sizes buttons
 * for that model. onClick routes each tap one of two ways: AWS-flagged robots get state and speed
 * labels written into the shared commandParams map before a CtrlStatusCallback runs, and other
 * robots get a RobotCommand sent through SendCtrlCommandCallback. Event-bus updates can close the
 * screen, or copy error status into the stored RobotStatus and have fetchIdentity redraw it.
 * getLayoutId sets robotInfo and robotJid, which the later methods read, so it must run first.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.AbstractSCtrlView;

import app.protocol.RobotCommand;
import app.protocol.RobotModel;
import app.protocol.RobotState;
import app.task.TaskRunner;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import app.aws.AwsServiceManager;

import java.util.HashMap;
import java.util.List;

public class SRobotCtrlActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = BaseActivity.currentActivityName;

    String robotJid;
    RobotInfo robotInfo;
    private AWSIotMqttManager awsMqttManager;
    private AWSIotDataClient awsClient;
    /**
     * Key/value pairs for the next AWS command, rebuilt on each putCommandParams call; stays null
     * until setupContent creates it.
     */
    HashMap<String, String> commandParams;
    /**
     * Bound to the thread that constructs the activity; onDestroy nulls it, after which
     * scheduleStatusRefresh posts nothing.
     */
    private Handler handler = new Handler();
    // true while the fan is not on the strong setting
    private boolean fanStrong = true;
    private LottieAnimationView stateLayout;
    private View bgView, stateContainer;
    private TextView stateText, batteryText, zText, spotText, edgeText,
            autoText, strongText, chargeText, speedText, cleanText, stopText,moppingText;
    /**
     * At most one of these two is pending at a time, because scheduleStatusRefresh removes both
     * before posting the one that matches the animation's visibility.
     */
    private Runnable hideStatusTask = new RequestStatusEnabledRunnable(this), showStatusTask = new RequestStatusDisabledRunnable(this);

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Without a RobotInfo extra the screen closes but still returns the default layout so
        // inflation can go ahead; robotInfo then stays null and setupContent returns early.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return R.layout.a_simple_wifi;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        robotJid = robotInfo.getContact().getJID();
        // Model groups are checked in order and the first match picks the layout; any unmatched
        // model falls through to the default layout.
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_TAB_QT550, RobotModel.ROBOT_TAB_QT560, RobotModel.ROBOT_TAB_QT710)) {
            return R.layout.a_simple_wifi4;
        }
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_WOTN_H330, RobotModel.ROBOT_HX_X505)) {
            return R.layout.a_simple_wifi3;
        }
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_PUREATIC_V5)) {
            return R.layout.a_simple_wifi7;
        }
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_SW_R9, RobotModel.ROBOT_ZOHO_Q6, RobotModel.ROBOT_XJH_009C)) {
            // Only a display exactly 540 pixels wide gets the narrow variant; a width of 541 or
            // 480 gets the regular one.
            if (540 == getResources().getDisplayMetrics().widthPixels) {
                return R.layout.a_simple_wifi2_w540;
            }
            return R.layout.a_simple_wifi2;
        }
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_HB_J320)) {
            return R.layout.a_simple_wifi5;
        }
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_TAB_T360, RobotModel.ROBOT_CLYMEN_Q8, RobotModel.ROBOT_CLYMEN_Q9,RobotModel.ROBOT_SP_8000)) {
            return R.layout.a_simple_wifi6;
        }
        return R.layout.a_simple_wifi;
    }

    @Override
    protected void initViews() {

        titleView.setBackBtnImg(R.drawable.img_title_back2);
        bgView = findViewById(R.id.sw_rl_bg);
        stateContainer = findViewById(R.id.sw_rl_state);
        stateLayout = (LottieAnimationView) findViewById(R.id.sw_animation_state);
        stateText = (TextView) findViewById(R.id.sw_txt_state);
        batteryText = (TextView) findViewById(R.id.sw_txt_battery);
        zText = (TextView) findViewById(R.id.sw_txt_z);
        spotText = (TextView) findViewById(R.id.sw_txt_spot);
        edgeText = (TextView) findViewById(R.id.sw_txt_edge);
        autoText = (TextView) findViewById(R.id.sw_txt_auto);
        strongText = (TextView) findViewById(R.id.sw_txt_strong);
        chargeText = (TextView) findViewById(R.id.sw_txt_charge);
        speedText = (TextView) findViewById(R.id.sw_txt_speed);
        cleanText = (TextView) findViewById(R.id.sw_txt_clean);
        stopText = (TextView) findViewById(R.id.sw_txt_stop);
        moppingText=(TextView) findViewById(R.id.sw_txt_mopping);

    }

    @Override
    protected void bindListeners() {
        // Each layout variant has a different set of buttons, and findViewById gives null for ids
        // the layout lacks, so a listener is attached only where its view exists.
        if (zText != null) {
            zText.setOnClickListener(this);
        }
        if (spotText != null) {
            spotText.setOnClickListener(this);
        }
        if (edgeText != null) {
            edgeText.setOnClickListener(this);
        }
        if (autoText != null) {
            autoText.setOnClickListener(this);
        }
        if (strongText != null) {
            strongText.setOnClickListener(this);
        }
        if (chargeText != null) {
            chargeText.setOnClickListener(this);
        }
        if (speedText != null) {
            speedText.setOnClickListener(this);
        }
        if (cleanText != null) {
            cleanText.setOnClickListener(this);
        }
        if (stopText != null) {
            stopText.setOnClickListener(this);
        }
        if (moppingText != null) {
            moppingText.setOnClickListener(this);
        }
        // For these models the layout is expected to hold the sw_ctrl view. AWS robots get the AWS
        // flag and the state listener, and other robots get the command listener.
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_SW_R9, RobotModel.ROBOT_WOTN_H330, RobotModel.ROBOT_ZOHO_Q6,
                RobotModel.ROBOT_HB_J320, RobotModel.ROBOT_TAB_T360, RobotModel.ROBOT_PUREATIC_V5,RobotModel.ROBOT_XJH_009C,
                RobotModel.ROBOT_CLYMEN_Q8,RobotModel.ROBOT_CLYMEN_Q9, RobotModel.ROBOT_HX_X505,RobotModel.ROBOT_SP_8000)) {
            AbstractSCtrlView ctrlView = (AbstractSCtrlView) findViewById(R.id.sw_ctrl);
            if (robotInfo.getIsAwsRobot()) {
                ctrlView.setIsAwsRobot(true);
                ctrlView.setOnAwsCtrlListener(new SRobotCtrlStateListener(this));
            } else {
                ctrlView.setOnCtrlListener(new SRobotCtrlCommandListener(this));
            }
        }
    }

    /**
     * One params instance is shared by all the given views, and null views are skipped, so a
     * button missing from the current layout is simply ignored.
     */
    private void setViewsLayoutParams(LinearLayout.LayoutParams params, View... views) {
        for (View v : views) {
            if (v != null) {
                v.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void setupContent(){
        if (null == robotInfo) {
            return;
        }
        // With fitsSystemWindows off, content draws under the system bars, so the right and bottom
        // insets become padding on the content root and the top inset goes to the title view.
        StatusBarHelper.WindowInsets s = statusBar.getInsets();
        statusBar.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        statusBar.setFitsSystemWindows(false);
        View paddingView = findViewById(android.R.id.content);
        if(paddingView != null){
            paddingView.setPadding(0, 0, s.getRightInset(), s.getBottomInset());
        }

        titleView.setTopInset(s.getTopInset(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);

        titleView.setBackBtn(R.string.back);

        //初始化宽高
        int buttonWidth = DensityUtils.dp2px(thisActivity, 68);
        // This is the width left after four and a half buttons. For example, on a 1080 px screen
        // where dp2px gives 136, w = 1080 - 612 = 468. A screen narrower than 4.5 buttons makes w,
        // and every value derived from it, negative.
        int w = (int) (getResources().getDisplayMetrics().widthPixels - buttonWidth * 4.5f);
        int navW = 72;
        // Integer division runs left to right, so with w = 468 this is 468 * 72 / 2 / 346 = 48 px
        // of margin on each side of a button.
        int navWidth = (w * navW / 2 /346);

        // 58*2/2 is 58, so with w = 468 this is 27144 / 346 = 78, minus 48, giving 30 px of left
        // and bottom padding. The next line casts zText's parent to LinearLayout, so every layout
        // variant must place sw_txt_z inside one.
        int viewX = (w * (58*2/2)/346 - navWidth);
        ((LinearLayout)zText.getParent()).setPadding(viewX, 0, 0, viewX);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = navWidth;
        layoutParams.rightMargin = navWidth;
        // These five models keep their layout's own button sizing; every other model gets the
        // computed width and margins.
        if (!RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_HB_J320, RobotModel.ROBOT_TAB_T360,
                RobotModel.ROBOT_CLYMEN_Q8, RobotModel.ROBOT_CLYMEN_Q9,RobotModel.ROBOT_SP_8000)) {
            setViewsLayoutParams(layoutParams, zText, spotText, edgeText, autoText, strongText, chargeText, speedText);
        }

        // The first matching group decides which buttons are hidden or relabelled; any model
        // outside these groups loses the strong and speed buttons.
        if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_TAB_QT550, RobotModel.ROBOT_TAB_QT560, RobotModel.ROBOT_TAB_QT710)) {
            DensityUtils.hideViews(strongText);
        } else if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_HXS_G1, RobotModel.ROBOT_HRL_B7)) {
            DensityUtils.hideViews(spotText, speedText);
        } else if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_WOTN_H330, RobotModel.ROBOT_PUREATIC_V5, RobotModel.ROBOT_HX_X505)) {
            setViewsLayoutParams(layoutParams, stopText);

                     // On this model the Z button is relabelled, and onClick sends the auto state
                     // for it instead of Z.
                     if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_HX_X505)) {
                       zText.setText( getString( R.string.plan_clean));
                    }
            DensityUtils.hideViews(autoText, strongText, speedText, cleanText);
        } else if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_SW_R9)) {
            DensityUtils.hideViews(strongText);
        }else if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_ZOHO_Q6)) {
            speedText.setText(R.string.fan);
            DensityUtils.hideViews(strongText);
        }else if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_XJH_009C)) {
            DensityUtils.hideViews(strongText,autoText);
        } else {
            DensityUtils.hideViews(strongText, speedText);
        }

        // AWS robots need the data client before the cached status is drawn; other robots draw the
        // cached status and then request a fresh one.
        if (robotInfo.getIsAwsRobot()) {
            initAwsClient();
            fetchIdentity();
        } else {
            fetchIdentity();
            requestRobotStatus(false);
        }
        // sendAwsCommand relies on this map, which is created here with auto mode and normal speed
        // as the starting command.
        commandParams = new HashMap<>();
        putCommandParams(RobotState.ROBOT_CTRL_MODE_AUTO.label, RobotState.ROBOT_CTRL_SPEED_NORMAL.label);
    }

    /**
     * Redraws the state text and battery from robotInfo's stored status, and for fan-capable
     * models the speed button too; it runs at setup and again after an error status arrives.
     */
    public void fetchIdentity() {
        String nickName = RobotUtil.getStateText(robotInfo, thisActivity);
        stateText.setText(nickName);
        batteryText.setText("");
        RobotStatus status = robotInfo.getmRobotStatus();
        if (status != null) {
            // A negative power leaves the battery text blank.
            if (status.getRobotPower() >= 0) {
                batteryText.setText(getString(R.string.percent_d, robotInfo.getmRobotStatus().getRobotPower()));
            }
            if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_SW_R9, RobotModel.ROBOT_TAB_QT550, RobotModel.ROBOT_TAB_QT560,
                    RobotModel.ROBOT_TAB_QT710, RobotModel.ROBOT_ZOHO_Q6, RobotModel.ROBOT_XJH_009C)) {
                // Worked case: a stored fan status equal to the strong code makes fanStrong false,
                // so the button shows clean_strong with fan1 and the next speed tap sends normal.
                // Any other fan status flips all three.
                fanStrong = RobotCommand.ROBOT_CTRL_SPEED_STRONG.code != status.getRobotFanStatus();
                String strongSpeedString;
                if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_TAB_QT550, RobotModel.ROBOT_TAB_QT560, RobotModel.ROBOT_TAB_QT710)) {
                    strongSpeedString = getString(fanStrong ? R.string.gyro_clean_quiet : R.string.clean_strong);
                    speedText.setCompoundDrawablesWithIntrinsicBounds(0, fanStrong ? R.drawable.select_sw_fan3 : R.drawable.select_sw_fan1, 0, 0);
                } else if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_ZOHO_Q6)) {
                    strongSpeedString =  getString( R.string.fan);
                    speedText.setCompoundDrawablesWithIntrinsicBounds(0, fanStrong ? R.drawable.select_sw_fan2 : R.drawable.select_sw_fan1, 0, 0);
                } else {
                    strongSpeedString = getString(fanStrong ? R.string.clean_normal : R.string.clean_strong);
                    speedText.setCompoundDrawablesWithIntrinsicBounds(0, fanStrong ? R.drawable.select_sw_fan2 : R.drawable.select_sw_fan1, 0, 0);
                }
                speedText.setText(strongSpeedString);
                // The speed label is appended to the state text, as name(label), only while the
                // robot is working on the strong setting.
                if (RobotCommand.ROBOT_WORK_STATUS_WORKING.code == status.getRobotStatus() && !fanStrong) {
                    stateText.setText(nickName + "(" + strongSpeedString + ")");
                }
            }
        }
        bgView.setBackgroundResource(RobotUtil.getBackgroundRes(robotInfo));

    }

    /**
     * Does nothing while finishing or after onDestroy has nulled the handler. Otherwise it
     * restarts a single 3-second timer, so repeated calls within 3 s push the run later instead of
     * stacking.
     */
    final void scheduleStatusRefresh() {
        if (finishing) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(hideStatusTask);
            handler.removeCallbacks(showStatusTask);
            handler.postDelayed(stateLayout.getVisibility() == View.VISIBLE ? hideStatusTask : showStatusTask, 3 * 1000);
        }
    }

    /**
     * Shows the static state panel in place of the animation and pauses the animation so it does
     * not keep running while hidden.
     */
    final void showStateLayout() {
        stateContainer.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.GONE);
        stateLayout.pauseAnimation();
    }

    /**
     * Starts playback only when idle, so a repeated call does not restart the animation.
     */
    final void showAnimationState() {
        stateContainer.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        if (!stateLayout.isAnimating()) {
            stateLayout.playAnimation();
        }
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    /**
     * Non-AWS path: the command goes to a SendCtrlCommandCallback that TaskRunner executes.
     */
    void sendCtrlCommand(RobotCommand command) {
        TaskRunner.execute(new SendCtrlCommandCallback(this, command));
    }

    /**
     * AWS path: the shared map is refilled before CtrlStatusCallback runs, so it carries only this
     * call's keys. A null spped omits fan_status, and a null state omits working_status.
     */
    void sendAwsCommand(String state, String spped) {
        putCommandParams(state, spped);
        TaskRunner.execute(new CtrlStatusCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Each button maps to one AWS state label or one RobotCommand, chosen by getIsAwsRobot;
        // spot and strong share the same command.
        switch (view.getId()) {
            case R.id.sw_txt_z:
                if (robotInfo.getIsAwsRobot()) {
                    if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_HX_X505)) {
                        sendAwsCommand(RobotState.ROBOT_CTRL_MODE_AUTO.label, null);
                    } else {
                        sendAwsCommand(RobotState.ROBOT_CTRL_MODE_Z.label, null);
                    }
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_MODE_Z);
                }
                break;
            case R.id.sw_txt_spot:
            case R.id.sw_txt_strong:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(RobotState.ROBOT_CTRL_MODE_SPOT.label,  null);
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_MODE_FIXED);
                }
                break;
            case R.id.sw_txt_edge:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(RobotState.ROBOT_CTRL_MODE_EDGE.label,  null);
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_MODE_EDGE);
                }
                break;
            case R.id.sw_txt_auto:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(RobotState.ROBOT_CTRL_MODE_AUTO.label,  null);
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO);
                }
                break;
            case R.id.sw_txt_charge:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(RobotState.ROBOT_CTRL_CLEAN_CHARGE.label,  null);
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE);
                }
                break;
            // This toggles against the current setting: while fanStrong is true the strong setting
            // is sent, otherwise normal. On the AWS path only fan_status is set.
            case R.id.sw_txt_speed:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(null, fanStrong ? RobotState.ROBOT_CTRL_SPEED_STRONG.label : RobotState.ROBOT_CTRL_SPEED_NORMAL.label);
                } else {
                    sendCtrlCommand(fanStrong ? RobotCommand.ROBOT_CTRL_SPEED_STRONG : RobotCommand.ROBOT_CTRL_SPEED_NORMAL);
                }
                break;
            // AWS QT models start a Z clean and other AWS models an auto clean; non-AWS robots get
            // a plain clean-begin command.
            case R.id.sw_txt_clean:
                if (robotInfo.getIsAwsRobot()) {
                    if (RobotUtil.matchesModel(robotJid, RobotModel.ROBOT_TAB_QT550, RobotModel.ROBOT_TAB_QT560, RobotModel.ROBOT_TAB_QT710)) {
                        sendAwsCommand(RobotState.ROBOT_CTRL_MODE_Z.label, null);
                    } else {
                        sendAwsCommand(RobotState.ROBOT_CTRL_MODE_AUTO.label, null);
                    }
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_CLEAN_BEGIN);
                }

                break;
            case R.id.sw_txt_stop:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(RobotState.ROBOT_CTRL_CLEAN_STOP.label, null);
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP);
                }
                break;
            case R.id.sw_txt_mopping:
                if (robotInfo.getIsAwsRobot()) {
                    sendAwsCommand(RobotState.ROBOT_CTRL_MODE_MOPPING.label, null);
                } else {
                    sendCtrlCommand(RobotCommand.ROBOT_CTRL_MODE_MOPPING);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBean event) {
        // Event 2104 holds a list of JIDs. The loop ORs every match without stopping early, and an
        // empty list, or one without robotJid, closes the screen.
        if(2104 == event.getWhat()){
            List<String> localIPJids =  (List<String>) event.getObj();
            boolean isContainLocalIP_Jid = false;
            for (String jid:localIPJids) {
                isContainLocalIP_Jid |= jid.equals(robotJid);
            }
            if(!isContainLocalIP_Jid){
                finish();
            }
        }else if(2105 == event.getWhat()){
            if (robotJid != null && robotJid.equals(event.getObj())){
                finish();
            }
        }else if (8109 == event.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                // A refresh is scheduled when no status is stored yet or when the stored path
                // status differs from the incoming working status.
                if (robotInfo.getmRobotStatus() == null
                        || robotInfo.getmRobotStatus().getRobotPathStatus() != awsRobotStatus.getWorking_status()) {
                    scheduleStatusRefresh();
                }
                // Only an error update is copied into the stored status, and only when a stored
                // status exists; fetchIdentity then redraws from it.
                if (awsRobotStatus.getWorking_status() == RobotCommand.ROBOT_WORK_STATUS_ERROR.code
                        && robotInfo.getmRobotStatus() != null) {
                    robotInfo.getmRobotStatus().setRobotPower(awsRobotStatus.getBattery_level());
                    robotInfo.getmRobotStatus().setRobotStatus(awsRobotStatus.getWorking_status());
                    robotInfo.getmRobotStatus().setRobotError(awsRobotStatus.getError_info());
                    fetchIdentity();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending refresh runnables so none runs on a destroyed activity; the null handler
        // then turns scheduleStatusRefresh into a no-op.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Clears pending callbacks but keeps the handler, because onDestroy may still follow and
        // calls it without a null check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initAwsClient() {
        // The data client comes from the shared AwsServiceManager instance; only AWS robots reach
        // this call.
        awsClient = AwsServiceManager.getInstance().getIotDataClient();
    }

    private void putCommandParams(String isLurk, String isOnHook) {
        // Clearing first keeps keys from an earlier command out of this one. For example, (null,
        // strong label) leaves only fan_status.
        commandParams.clear();
        if (isOnHook != null && !TextUtils.isEmpty(isOnHook)) {
            commandParams.put("fan_status", isOnHook);
        }
        if (isLurk != null && !TextUtils.isEmpty(isLurk)) {
            commandParams.put("working_status", isLurk);
        }
    }

    public void requestRobotStatus(boolean isSleep) {
        // isSleep is handed to StatusRefreshCallback; setupContent passes false.
        TaskRunner.execute(new StatusRefreshCallback(this, isSleep));
    }
}
