/*
 * Runs the control screen for one robot, using the RobotInfo passed in the intent to pick a layout
 * by model and to show power, cleaned area, clean time and a zoomable track map. Button taps go
 * out on TaskRunner jobs, either as RobotState labels for AWS robots or as RobotCommand modes and
 * settings for the others. Three runnables keep the screen current: robot-info polling and map
 * refresh are posted on handler, and the heartbeat is posted on delayHandler. onResume starts all
 * three, onPause clears handler and onStop clears delayHandler. For AWS robots, track updates also
 * arrive through the event bus and redraw the map and time text. showLoading and requestRefresh
 * raise pendingRequests, onUploadDone lowers it, and fetchIdentity takes a snapshot of it as a
 * request index.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;
import com.soltavan.roundball.activity.simple.gyro.GyroMarkView;
import com.soltavan.roundball.activity.simple.gyro.GyroView;
import com.soltavan.roundball.activity.simple.gyro.GyroWaterView;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

import java.util.HashMap;
import java.util.List;

import base.core.common.helper.ClickThrottle;
import app.protocol.RobotCommand;
import app.protocol.RobotState;
import lib.app.core.helper.MapSaver;
import app.task.TaskRunner;
import base.core.robot.util.GyroAttachListener;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;
import app.robot.core.util.StatusBarHelper.WindowInsets;

import static app.protocol.RobotCommand.ROBOT_CTRL_SPEED_STRONG;
import static app.protocol.RobotCommand.ROBOT_WORK_STATUS_ERROR;
import static app.protocol.RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE;
import static app.protocol.RobotCommand.ROBOT_WORK_STATUS_LOWPOWER;
import static app.protocol.RobotCommand.ROBOT_WORK_STATUS_WORKING;
import static app.protocol.RobotCommand.ROBOT_WORK_STATUS_WORK_OVER;
import static app.protocol.RobotModel.ROBOT_DROBOT_D400;
import static app.protocol.RobotModel.ROBOT_EXVAC_660;
import static app.protocol.RobotModel.ROBOT_HG_T500;
import static app.protocol.RobotModel.ROBOT_HG_X500;
import static app.protocol.RobotModel.ROBOT_ROB_VACUUM8;
import static app.protocol.RobotModel.ROBOT_ROMASS_X500;
import static app.protocol.RobotModel.ROBOT_TY_X500;
import static app.protocol.RobotModel.ROBOT_WOTN_H320;
import static app.protocol.RobotModel.Robot_SW_M9;

public class GyroH320Activity extends BaseActivity implements View.OnClickListener {

    TextView areaText;
    private GyroWaterView autoWater;
    private GyroWaterView backWater;
    private TextView backText;
    com.github.chrisbanes.photoview.t attacher;
    private TextView autoText;
    private View showCtrlButton;

    private TextView powerText;
    private TextView timeText;
    private TextView spotText;
    private TextView edgeText;
    private TextView stopText;
    private GyroWaterView spotWater;
    private GyroWaterView edgeWater;
    private GyroWaterView stopWater;
    private MapSaver bitmapSaver;
    private View ctrlParent;
    private GyroCtrlView ctrlView;
    private Handler handler = new Handler();
    /**
     * Starts at the working value, so the first idle status seen with check false counts as a
     * change and reloads robot info.
     */
    private int lastStatus = ROBOT_WORK_STATUS_WORKING.value;
    private int retryCount = 0;
    private int counter = 0;
    private Handler delayHandler = new Handler();
    /**
     * Given to MapSaver in setupContent, which reports through it.
     */
    private Handler mapHandler = new AreaHandler(this);
    /**
     * showView and hideView do nothing while this reports busy, and both post it after each slide,
     * so taps during an animation are ignored.
     */
    private ClickThrottle animationGuard = new ClickThrottle();
    /**
     * True when the reported fan speed is not strong; tapping the fan button then requests strong
     * speed, otherwise normal.
     */
    private boolean strongFan = true;
    private TextView strongText;
    private TextView zText;
    GyroMarkView markView;
    GyroView gyroView;

    /**
     * 机器人ID
     */
    String robotJid;

    boolean working = false;
    boolean awsRobot = false;
    /**
     * Set only once a bitmap actually reaches MapSaver, so a null bitmap leaves it false and later
     * time updates try again.
     */
    boolean mapSaved = false;
    boolean firstMap = true;
    /**
     * Used up by the first AWS track event and re-armed whenever a track has fewer than two
     * points.
     */
    boolean needFirstPoint = true;
    boolean titleSet = false;
    int pendingRequests = 0;
    String name;
    boolean minIndex = true;

    /**
     * 机器人实体bean
     */
    RobotInfo robotInfo;

    /**
     * Posted on delayHandler by scheduleHeartbeat, so only onStop removes it.
     */
    Runnable heartbeatTask = new MessageHandler(this);

    /**
     * Posted on handler by scheduleRefresh; showLoading cancels it while a command is pending.
     */
    private Runnable refreshTask = new MessageUtils(this);

    /**
     * Posted on handler by scheduleRobotInfo and never for AWS robots.
     */
    private Runnable robotInfoTask = new LoadMapRunnable(this);

    private void showView(View vt) {
        // The guard is posted 400 ms later (300 ms duration plus 100), which ends the busy window
        // after the slide.
        if (animationGuard.isBusy()) return;
        // Y moves from one view height below to the view's own place, so the panel slides up into
        // view.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        vt.setAnimation(animation);
        vt.setVisibility(View.VISIBLE);
        vt.postDelayed(animationGuard, animation.getDuration() + 100);
    }

    private void hideView(View vt) {
        if (animationGuard.isBusy()) return;
        // Y moves from 0 to one view height, the reverse of showView.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        vt.setAnimation(animation);
        vt.setVisibility(View.GONE);
        vt.postDelayed(animationGuard, animation.getDuration() + 100);
    }

    final void updateStatusView(boolean check) {
        //根据机器人状态更改
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        if (!titleSet) {
            String title = RobotUtil.getRobotName(robotInfo, thisActivity);
            titleView.setTitle(title);
        }
        RobotStatus object = robotInfo.getmRobotStatus();
        boolean available = object != null;
        // With no status, every command button and the control-panel button are disabled together.
        setViewsEnabled(available, autoText, spotText, edgeText, stopText, backText, showCtrlButton);
        if (available) {
            //机器人电量
            powerText.setText(getString(R.string.percent_d, object.getRobotPower()));
            boolean prev = working;
            //作作状态
            working = ROBOT_WORK_STATUS_WORKING.value == object.getRobotStatus()
                    || ROBOT_WORK_STATUS_GO_CHARGE.value == object.getRobotStatus()
                    || ROBOT_WORK_STATUS_WORK_OVER.value == object.getRobotStatus()
                    || ROBOT_WORK_STATUS_LOWPOWER.value == object.getRobotStatus()
                    || ROBOT_WORK_STATUS_ERROR.value == object.getRobotStatus();

            // Reloads robot info once on the switch into working; example: prev false, status
            // WORKING, so the reload is posted with no delay.
            if (!prev && working) {
                scheduleRobotInfo(false);
            }
            // While idle, a status change reloads info only when check is false; setupContent
            // passes true to skip this.
            if (!check && !working) {
                if (lastStatus != object.getRobotStatus()) {
                    scheduleRobotInfo(false);
                }
            }
            lastStatus = object.getRobotStatus();

            // Same four models for which initViews shows the fan row.
            if (RobotUtil.isModel(robotJid, ROBOT_EXVAC_660, ROBOT_HG_T500, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8)) {
                strongFan = ROBOT_CTRL_SPEED_STRONG.value != object.getRobotFanStatus();
                // ROB_VACUUM8 labels the non-strong state as quiet, and the other three models
                // label it as normal; a strong fan shows clean_strong on every model.
                String text = RobotUtil.isModel(robotJid, ROBOT_ROB_VACUUM8) ?
                        getString(strongFan ? R.string.gyro_clean_quiet : R.string.clean_strong) :
                        getString(strongFan ? R.string.clean_normal : R.string.clean_strong);
                strongText.setCompoundDrawablesWithIntrinsicBounds(0, strongFan ? R.drawable.normal_1_0 : R.drawable.strong_1_0, 0, 0);
                strongText.setText(text);
            }
        } else {
            //清空状态
            powerText.setText(getString(R.string.percent_d, 0));
            // Losing status also closes an open control panel.
            if (ctrlParent.getVisibility() == View.VISIBLE) {
                hideView(ctrlParent);
            }
        }
    }

    private void setViewsEnabled(boolean available, View... views) {
        for (View bt : views) {
            bt.setEnabled(available);
        }
    }

    /**
     * 发送遥控命令
     *
     * @param mode 遥控模式
     */
    void sendCtrlMode(RobotCommand mode) {
        // The spinner is raised and the refresh is paused before the job runs; the AWS path in
        // sendCommand does neither.
        showLoading();
        //发送遥控指令
        TaskRunner.execute(new ChatMessage(this, mode));
    }

    /**
     * 发送遥控命令
     *
     * @param command 模式枚举（RobotState）
     */
    void sendCommand(String command) {
        TaskRunner.execute(new MsgRecord(this, command));
    }

    private void showLoading() {
        // Each call adds one outstanding request; onUploadDone subtracts one.
        pendingRequests++;
        handler.removeCallbacks(refreshTask);
        titleView.getIndicatorView().setVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        titleView.setSmallTitleVisibility(View.GONE);
    }

    private void saveMapBitmap() {
        Bitmap bitmap = markView.getMapBitmap();
        // Nothing is saved and mapSaved stays false if the map has no bitmap yet.
        if (bitmap != null && bitmapSaver != null) {
            mapSaved = true;
            bitmapSaver.save(bitmap, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 清除handleMessages队列所有未执行的Runnable或Message,移除Callbacks和Messages
        delayHandler.removeCallbacksAndMessages(null);
    }
    @Override
    protected int getLayoutId() {
        if (getIntent() != null && getIntent().getParcelableExtra("intent_bean") != null) {
            // robotInfo and robotJid are first assigned here, and every model check in the class
            // reads robotJid.
            robotInfo = getIntent().getParcelableExtra("intent_bean");
            robotJid = robotInfo.getContact().getJID();
            // Only D400 gets the leshen layout; the listed models and any unknown model get the
            // h320 layout.
            return RobotUtil.isModel(robotJid, ROBOT_WOTN_H320, ROBOT_TY_X500, ROBOT_EXVAC_660, ROBOT_HG_X500,
                    ROBOT_HG_T500, Robot_SW_M9, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8) ? R.layout.a_simple_gyro_h320 : RobotUtil.isModel(robotJid, ROBOT_DROBOT_D400) ? R.layout.a_simple_gyro_leshen : R.layout.a_simple_gyro_h320;
        } else {
            // finish does not end this call, so a layout id is still returned.
            finish();
            return R.layout.a_simple_gyro_h320;
        }
    }

    @Override
    protected void initViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        markView = (GyroMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        autoText = (TextView) findViewById(R.id.gyro_txt_auto);
        spotText = (TextView) findViewById(R.id.gyro_txt_spot);
        edgeText = (TextView) findViewById(R.id.gyro_txt_edge);
        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backText = (TextView) findViewById(R.id.gyro_txt_back);
        autoWater = (GyroWaterView) findViewById(R.id.gyro_water_auto);
        spotWater = (GyroWaterView) findViewById(R.id.gyro_water_spot);
        edgeWater = (GyroWaterView) findViewById(R.id.gyro_water_edge);
        stopWater = (GyroWaterView) findViewById(R.id.gyro_water_stop);
        backWater = (GyroWaterView) findViewById(R.id.gyro_water_back);

        zText = (TextView) findViewById(R.id.gyro_txt_z);
        showCtrlButton = findViewById(R.id.gyro_showCtrl);
        ctrlParent = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);

        if (RobotUtil.isModel(robotJid, ROBOT_EXVAC_660, ROBOT_HG_T500, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8)) {
            findViewById(R.id.fan_strong_view).setVisibility(View.VISIBLE);
        }
        strongText = (TextView) findViewById(R.id.sw_txt_strong);

        // Six models relabel the auto button as plan cleaning.
        if (RobotUtil.isModel(robotJid, ROBOT_TY_X500, ROBOT_EXVAC_660, ROBOT_HG_X500, ROBOT_HG_T500, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8)) {
            ((TextView) autoText).setText(R.string.plan_clean);
        }
    }

    @Override
    protected void setupContent() {
        bitmapSaver = new MapSaver(this, mapHandler);
        markView.setIfDrawBorder(RobotUtil.isModel(robotJid, ROBOT_HG_X500,
                ROBOT_TY_X500, ROBOT_EXVAC_660, ROBOT_HG_T500, ROBOT_ROMASS_X500, ROBOT_ROB_VACUUM8));
        // This flag decides, for the rest of the class, between the AWS paths and the polling
        // paths.
        awsRobot = robotInfo.getIsAwsRobot();
        WindowInsets insets = statusBar.getConfig();
        statusBar.setTintColor(R.color.colorPrimaryDarkTrans);
        statusBar.setTintEnabled(false);
        View rootContent = findViewById(android.R.id.content);
        if (rootContent != null) {
            // Right and bottom padding equal to the navigation bar keep the content clear of it.
            rootContent.setPadding(0, 0, insets.getNavigationBarWidth(), insets.getNavigationBarHeight());
        }

        titleView.setStatusBar(insets.getStatusBarHeight(), R.color.colorPrimaryTrans);
        titleView.setBackgroundColorRes(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);
        // The attacher from gyroView is configured with a GyroAttachListener and markView, then
        // set back on gyroView.
        attacher = gyroView.getAttacher();
        attacher.a((com.github.chrisbanes.photoview.k) null);
        attacher.c();
        attacher.a(new GyroAttachListener(attacher, markView));
        attacher.b(4, 6, 8);
        attacher.a(markView.getFirstPoint());
        attacher.a(markView);
        gyroView.setAttacher(attacher);
        gyroView.getViewTreeObserver().addOnPreDrawListener(new MapPreDrawListener(this));
        // Area and time start at zero until track data arrives.
        areaText.setText(getString(R.string.gyro_area, "0"));
        timeText.setText(getString(R.string.gyro_time, 0));
        // Passing true skips the status-change reload; the next line schedules one anyway.
        updateStatusView(true);
        scheduleRobotInfo(false);
    }

    @Override
    protected void bindListeners() {
        autoText.setOnClickListener(this);
        spotText.setOnClickListener(this);
        edgeText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        backText.setOnClickListener(this);
        // findViewById returns null when the inflated layout has no Z button.
        if (zText != null) {
            zText.setOnClickListener(this);
        }
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlButton.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        // AWS robots get the AWS control listener, and the others get the regular one.
        if (awsRobot) {
            ctrlView.setIsAwsRobot(true);
            ctrlView.setOnAwsCtrlListener(new GyroAwsControlListener(this));
        } else {
            ctrlView.setOnCtrlListener(new GyroControlListener(this));
        }
        if (strongText != null) {
            strongText.setOnClickListener(this);
        }
    }

    /**
     * 发送设置参数
     *
     * @param menuData 设置参数
     */
    private void sendSettings(final HashMap<String, String> menuData) {
        TaskRunner.execute(new MenuPopup(this, menuData));
    }

    /**
     * 请求设备信息（机器人状态信息）
     */
    public void fetchIdentity() {
        // The snapshot lets the callback compare it with the count when the response arrives.
        final int index = pendingRequests;
        TaskRunner.execute(new RobotInfoCallback2(this, index));
    }

    final void loadMap() {
        TaskRunner.execute(new GyroStatusCallback(this));
    }

    final void scheduleRobotInfo(boolean delay) {
        // Pending posts are removed first, so repeated calls collapse into one, posted after 1000
        // ms or at once.
        if (resumed && !awsRobot) {
            handler.removeCallbacks(robotInfoTask);
            handler.postDelayed(robotInfoTask, delay ? 1 * 1000 : 0);
        }
    }

    final void scheduleHeartbeat(boolean delay) {
        // Unlike the other two schedulers, this one does not remove a pending post before adding
        // one; the delay is 8000 ms or none.
        delayHandler.postDelayed(heartbeatTask, delay ? 8000 : 0);
    }

    final void scheduleRefresh(boolean delay) {
        if (resumed) {
            handler.removeCallbacks(refreshTask);
            // Repeated calls collapse into one refresh, posted after 3000 ms or at once.
            handler.postDelayed(refreshTask, delay ? 3000 : 0);
        }
    }

    final void requestRefresh() {
        pendingRequests++;
        scheduleRefresh(true);
    }

    final void onUploadDone(String text) {
        // Balances the increment from showLoading, then schedules a refresh 3 s later.
        pendingRequests--;
        scheduleRefresh(true);
        // The toast and view update are skipped when the screen is not resumed.
        if (resumed) {
            ToastUtils.show(thisActivity, text);
            updateStatusView(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open control panel first and is consumed; otherwise it goes to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && ctrlParent.getVisibility() == View.VISIBLE) {
            hideView(ctrlParent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gyro_closeCtrl:
                hideView(ctrlParent);
                break;
            case R.id.gyro_showCtrl:
                showView(ctrlParent);
                break;
            case R.id.gyro_txt_spot:
                // AWS robots get a RobotState label with no spinner; the others get a RobotCommand
                // through sendCtrlMode, with spot mapped to FIXED.
                if (awsRobot) {
                    sendCommand(RobotState.ROBOT_CTRL_MODE_SPOT.label);
                } else {
                    sendCtrlMode(RobotCommand.ROBOT_CTRL_MODE_FIXED);
                }
                break;
            case R.id.gyro_txt_edge:
                if (awsRobot) {
                    sendCommand(RobotState.ROBOT_CTRL_MODE_EDGE.label);
                } else {
                    sendCtrlMode(RobotCommand.ROBOT_CTRL_MODE_EDGE);
                }
                break;
            case R.id.gyro_txt_auto:
                if (awsRobot) {
                    sendCommand(RobotState.ROBOT_CTRL_MODE_AUTO.label);
                } else {
                    sendCtrlMode(RobotCommand.ROBOT_CTRL_MODE_AUTO);
                }
                break;
            case R.id.gyro_txt_stop:
                if (awsRobot) {
                    sendCommand(RobotState.ROBOT_CTRL_CLEAN_STOP.label);
                } else {
                    sendCtrlMode(RobotCommand.ROBOT_CTRL_CLEAN_STOP);
                }
                break;
            case R.id.gyro_txt_back:
                if (awsRobot) {
                    sendCommand(RobotState.ROBOT_CTRL_CLEAN_CHARGE.label);
                } else {
                    sendCtrlMode(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE);
                }
                break;
            case R.id.gyro_txt_z:
                if (awsRobot) {
                    sendCommand(RobotState.ROBOT_CTRL_MODE_Z.label);
                } else {
                    sendCtrlMode(RobotCommand.ROBOT_CTRL_MODE_Z);
                }
                break;
            case R.id.sw_txt_strong:
                HashMap<String, String> values = new HashMap<>();
                // Sends the opposite of the current speed; example: fan reported strong, so
                // strongFan is false and NORMAL is sent.
                if (strongFan) {
                    values.put("fan_status", RobotState.ROBOT_CTRL_SPEED_STRONG.label);
                } else {
                    values.put("fan_status", RobotState.ROBOT_CTRL_SPEED_NORMAL.label);
                }
                sendSettings(values);
                break;
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    public void onEventMainThread(EventBean bean) {
        // This event carries a list of JID strings, and the screen closes when robotJid is not
        // among them.
        if (2104 == bean.getWhat()) {
            boolean exists = false;
            for (String string : (List<String>) bean.getObj()) {
                exists |= string.equals(robotJid);
            }
            if (!exists) {
                finish();
            }
        } else if (2105 == bean.getWhat()) {
            // This event carries one JID, and the screen closes when it matches.
            if (robotJid != null && robotJid.equals(bean.getObj())) {
                finish();
            }
        } else if (8109 == bean.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) bean.getObj();
            // Status for another thing is ignored; the names are compared case-insensitively.
            if (!robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                return;
            }
            // With no status yet, or a changed working status, a full refresh is scheduled in 3 s.
            if (robotInfo.getmRobotStatus() == null
                    || robotInfo.getmRobotStatus().getRobotPathStatus() != status.getWorking_status()) {
                scheduleRefresh(true);
            }
            GyroBean gyroBean = RobotUtil.toGyroBean(status);
            if (gyroBean != null) {
                markView.updateTrack(gyroBean, false, status.getWorking_status());
                Point point = markView.getFirstPoint();
                // A track with fewer than two points re-arms the first-point step, so the next
                // call below runs again.
                if (gyroBean.getPointNum() < 2) {
                    needFirstPoint = true;
                }
                if (needFirstPoint) {
                    needFirstPoint = false;
                    attacher.a(point, markView.getSide());
                }
                // The point count is taken from the X array length.
                updateTimeText(gyroBean.getPointX().length, gyroBean.getTime());
            } else {
                Logger.d("监听到话题，但是地图数据为空，获取解析不完整", "通过shadow获取最新地图数据");
                scheduleRefresh(true);
            }
        }
    }

    void updateTimeText(int num, int time) {
        if (markView != null) {
            // The clean time from markView replaces the passed time whenever markView exists.
            time = markView.getClearTime();
        }
        if (!mapSaved) {
            saveMapBitmap();
        }
        // Time is treated as seconds; example: 3725 gives 62 minutes, shown as 1 h 2 min, and 1800
        // shows as 30 minutes.
        int minutes = time / 60;
        if (time >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, minutes / 60, minutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both the info poll and the refresh; onResume posts them again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (awsRobot) {
            // AWS robots are subscribed to their shadow each time the screen resumes.
            RobotUtil.subscribeShadow(robotInfo.getThing_Name());
        }
        scheduleRobotInfo(false);
        scheduleRefresh(false);
        scheduleHeartbeat(false);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {
    }
}
