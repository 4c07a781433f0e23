/*
 * Runs the control screen for a cleaning robot: it shows the cleaned track, area, time and
 * battery, and turns button, switch and control-pad input into robot commands. Commands take one
 * of two routes picked by isAwsRobot. AWS robots get a map of status strings sent by
 * ControlRobotCallback, and the others get a RobotCommand sent by GyroM178BindCallback. Three
 * handlers pace the work: handler carries the status and poll tasks and is cleared in onPause,
 * timerHandler carries refreshTask and is cleared in onStop, and shadowHandler is handed to the
 * MapSaver. Status results land in robotInfo and are drawn by refreshUi, which also removes the
 * loading indicator that showLoading raises; AWS track updates arrive as main-thread events.
 */
package com.soltavan.roundball.activity.simple;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.simple.gyro.GyroCtrlView;
import com.soltavan.roundball.activity.simple.gyro.GyroMarkView;
import com.soltavan.roundball.activity.simple.gyro.GyroView;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.QwSwitchBtn;

import app.protocol.RobotCommand;
import app.protocol.RobotState;
import lib.app.core.helper.MapSaver;
import app.task.TaskRunner;
import app.util.DensityUtils;
import base.core.robot.util.GyroAttachListener;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import lib.common.base.util.ToastUtils;
import base.core.common.helper.ClickThrottle;

import java.util.HashMap;
import java.util.List;

public class GyroM178Activity extends BaseActivity implements View.OnClickListener, QwSwitchBtn.OnCheckedChangeListener {
    /**
     * Carries statusTask and lampPollTask; onPause removes everything queued on it, so status
     * requests and lamp polls stop while the screen is paused.
     */
    private Handler handler = new Handler();

    GyroView gyroView;
    GyroMarkView markView;
    TextView areaText;
    private TextView powerText;
    private TextView timeText;
    private View cleanLayout;
    private TextView cleanText;
    private TextView stopText;
    private TextView backText;
    private TextView fan1Text;
    private TextView fan2Text;
    private TextView fan3Text;
    private View showModeView;
    private View showCtrlView;
    private View parentCtrlView;
    private View parentModeView;
    private GyroCtrlView ctrlView;
    private QwSwitchBtn jingSwitch;
    private QwSwitchBtn yanSwitch;
    private QwSwitchBtn shuangSwitch;

    /**
     * Read once in setupContent from the robot info; it picks the command route, the control-pad
     * listener and whether lamp polling runs at all.
     */
    boolean isAwsRobot;

    /**
     * True while the last known status is one of the five busy states tested in refreshUi; a
     * change from false to true triggers an immediate poll.
     */
    boolean working = false;
    /**
     * Starts at the working code, so the first non-forced refreshUi for an idle robot counts as a
     * status change and polls.
     */
    private int lastWorkStatus = RobotCommand.ROBOT_WORK_STATUS_WORKING.code;

    boolean firstLoad = true;
    /**
     * Raised by showLoading and onRobotChanged and lowered by onCommandFailed; fetchIdentity hands
     * a snapshot of it to RobotInfoCallback.
     */
    int loadingCount = 0;
    /**
     * Set once a map bitmap has been passed to the saver, so updateClearTime saves at most once
     * per screen.
     */
    boolean mapSaved = false;

    com.github.chrisbanes.photoview.t photoViewAttacher;

    boolean initialized = true;

    /**
     * While true, the next AWS track update hands the first point and side to the attacher and
     * clears it; a track with fewer than two points sets it again.
     */
    boolean firstPointPending = true;

    private Handler timerHandler = new Handler();
    /**
     * Posted on timerHandler by scheduleRefresh and removed only in onStop, so it keeps running
     * between onPause and onStop.
     */
    Runnable refreshTask = new GyroM178SyncTask(this);

    private Runnable statusTask = new GyroM178RefreshTask(this);

    private ClickThrottle clickThrottle = new ClickThrottle();
    private MapSaver mapSaver;
    private Handler shadowHandler = new AreaTextHandler(this);

    final void fetchGyroStatus() {
        TaskRunner.execute(new GyroStatusCallback(this));
    }

    private void showLoading() {
        // Shows the indicator in place of both titles and cancels any pending status request;
        // refreshUi makes the titles visible again.
        loadingCount++;
        handler.removeCallbacks(statusTask);
        titleView.getIndicatorView().setVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        titleView.setSmallTitleVisibility(View.GONE);
    }

    final void onRobotChanged() {
        // Counts as a load like showLoading and schedules a status request 3 seconds out.
        loadingCount++;
        requestStatus(true);
    }

    private void saveMap() {
        Bitmap mapCache = markView.getMapBitmap();
        // mapSaved is set before save is called, so updateClearTime never calls saveMap again
        // whatever the save does; a null bitmap leaves it false and is retried on the next update.
        if (mapCache != null && mapSaver != null) {
            mapSaved = true;
            mapSaver.save(mapCache, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each robot action names both an AWS status string and a RobotCommand, and sendCommand
        // uses whichever the robot needs. Clean, stop and charge fill only the status slot, and
        // the three fan buttons fill only the voice slot.
        switch (v.getId()) {
            case R.id.gyro_txt_clean:
                sendCommand(RobotState.ROBOT_CTRL_MODE_AUTO.label, null, RobotCommand.ROBOT_CTRL_CLEAN_BEGIN);
                break;
            case R.id.gyro_txt_stop:
                sendCommand(RobotState.ROBOT_CTRL_CLEAN_STOP.label, null, RobotCommand.ROBOT_CTRL_CLEAN_STOP);
                break;
            case R.id.gyro_txt_back:
                sendCommand(RobotState.ROBOT_CTRL_CLEAN_CHARGE.label, null, RobotCommand.ROBOT_CTRL_CLEAN_CHARGE);
                break;
            case R.id.gyro_txt_fan1:
                sendCommand(null, RobotState.ROBOT_CTRL_SPEED_SOUND_STOP.label, RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP);
                break;
            case R.id.gyro_txt_fan2:
                sendCommand(null, RobotState.ROBOT_CTRL_SPEED_NORMAL.label, RobotCommand.ROBOT_CTRL_SPEED_NORMAL);
                break;
            case R.id.gyro_txt_fan3:
                sendCommand(null, RobotState.ROBOT_CTRL_SPEED_STRONG.label, RobotCommand.ROBOT_CTRL_SPEED_STRONG);
                break;
            case R.id.gyro_showMode:
                showPanel(parentModeView);
                break;
            case R.id.gyro_showCtrl:
                showPanel(parentCtrlView);
                break;
            case R.id.gyro_closeMode:
                hidePanel(parentModeView);
                break;
            case R.id.gyro_closeCtrl:
                hidePanel(parentCtrlView);
                break;
        }
    }

    RobotInfo robotInfo;
    String jid;

    public void onEventMainThread(EventBean event) {
        // Event 2104 carries a list of JIDs, and the screen closes unless this robot's jid is
        // among them; a null jid never matches, so it closes too.
        if (2104 == event.getWhat()) {
            boolean exist = false;
            List<String> jids = (List<String>) event.getObj();
            for (String j : jids) {
                exist |= j.equals(jid);
            }
            if (!exist) {
                finish();
            }
        } else if (2105 == event.getWhat()) {
            if (jid != null && jid.equals(event.getObj())) {
                finish();
            }
        } else if (8109 == event.getWhat()) {
            AwsRobotStatus awsInfo = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsInfo.getThing_Name())) {
                // A missing cached status or a changed working status means robotInfo is stale, so
                // a full status request is scheduled 3 seconds out.
                if (robotInfo.getmRobotStatus() == null
                        || robotInfo.getmRobotStatus().getRobotPathStatus() != awsInfo.getWorking_status()) {
                    requestStatus(true);
                }

                GyroBean bean = RobotUtil.toGyroBean(awsInfo);
                if (bean != null) {
                    markView.updateTrack(bean, false, awsInfo.getWorking_status());
                    Point firstPoint = markView.getFirstPoint();
                    // Fewer than two points means a new track has started, so the first-point step
                    // below runs again for it.
                    if (bean.getPointNum() < 2) {
                        firstPointPending = true;
                    }

                    if (firstPointPending) {
                        firstPointPending = false;
                        photoViewAttacher.a(firstPoint, markView.getSide());
                    }

                    updateClearTime(bean.getPointNum(), bean.getTime());
                } else {
                    Logger.debug("监听到话题，但是地图数据为空，获取解析不完整", "通过shadow获取最新地图数据");
                    requestStatus(true);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open control panel first, then an open mode panel, and consumes the key;
        // only when both are closed does the activity handle back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (parentCtrlView.getVisibility() == View.VISIBLE) {
                hidePanel(parentCtrlView);
                return true;
            }

            if (parentModeView.getVisibility() == View.VISIBLE) {
                hidePanel(parentModeView);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // This removes statusTask and lampPollTask; refreshTask is on timerHandler and survives
        // until onStop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAwsRobot) {
            // Asks for a fresh shadow of this thing, so AWS data is current after the screen
            // returns.
            RobotUtil.refreshShadow(robotInfo.getThing_Name());
        }

        // All three schedules fire at once here: the lamp poll with no delay, the status request
        // with delay 0 because force is false, and the refresh with delay 0.
        scheduleCheck(false);

        requestStatus(false);

        scheduleRefresh(false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void bindListeners() {
        cleanText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        backText.setOnClickListener(this);
        fan1Text.setOnClickListener(this);
        fan2Text.setOnClickListener(this);
        fan3Text.setOnClickListener(this);

        // onClick has no case for the two panel container ids, so taps on them do nothing there;
        // setting the listener still makes the containers clickable, so those taps stop at the
        // panel.
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        findViewById(R.id.gyro_parent_mode).setOnClickListener(this);

        showCtrlView.setOnClickListener(this);
        showModeView.setOnClickListener(this);

        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        findViewById(R.id.gyro_closeMode).setOnClickListener(this);

        // AWS robots report control-pad input through the AWS listener, and all others through the
        // plain one.
        if (isAwsRobot) {
            ctrlView.setIsAwsRobot(true);
            ctrlView.setOnAwsCtrlListener(new GyroCtrlListener(this));
        } else {
            ctrlView.setOnCtrlListener(new GyroM178GyroListener(this));
        }

        jingSwitch.setOnCheckedChangeListener(this);
        yanSwitch.setOnCheckedChangeListener(this);
        shuangSwitch.setOnCheckedChangeListener(this);
    }

    public void fetchIdentity() {
        // The count is read before the task is queued, so the callback gets its value as of this
        // call.
        int loading = loadingCount;
        TaskRunner.execute(new RobotInfoCallback(this, loading));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_simple_gyro_m178;
    }

    @Override
    protected void initViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        markView = (GyroMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        cleanLayout = findViewById(R.id.gyro_rl_clean);
        cleanText = (TextView) findViewById(R.id.gyro_txt_clean);
        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backText = (TextView) findViewById(R.id.gyro_txt_back);
        fan1Text = (TextView) findViewById(R.id.gyro_txt_fan1);
        fan2Text = (TextView) findViewById(R.id.gyro_txt_fan2);
        fan3Text = (TextView) findViewById(R.id.gyro_txt_fan3);
        showModeView = findViewById(R.id.gyro_showMode);
        showCtrlView = findViewById(R.id.gyro_showCtrl);
        parentModeView = findViewById(R.id.gyro_parent_mode);
        parentCtrlView = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);
        jingSwitch = (QwSwitchBtn) findViewById(R.id.gyro_btn_jingMode);
        yanSwitch = (QwSwitchBtn) findViewById(R.id.gyro_btn_yanMode);
        shuangSwitch = (QwSwitchBtn) findViewById(R.id.gyro_btn_shuangMode);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void setupContent() {
        // With no RobotInfo in the intent there is nothing to control, so the screen closes before
        // any setup.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }

        // Built before any track data can arrive, so saveMap has a saver to use.
        mapSaver = new MapSaver(this, shadowHandler);

        robotInfo = (RobotInfo) getIntent().getParcelableExtra("intent_bean");
        jid = robotInfo.getContact().getJID();

        isAwsRobot = robotInfo.getIsAwsRobot();

        StatusBarHelper.WindowInsets windowInsets = statusBar.getWindowInsets();
        statusBar.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        statusBar.setLightStatusBar(false);
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            // Right and bottom insets become content padding, while the top inset is handed to the
            // title view instead.
            contentView.setPadding(0, 0, windowInsets.getRight(), windowInsets.getBottom());
        }
        titleView.setTopInset(windowInsets.getTop(), R.color.colorPrimaryTrans);
        titleView.setBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);

        photoViewAttacher = gyroView.getAttacher();
        photoViewAttacher.a((com.github.chrisbanes.photoview.k) null);
        photoViewAttacher.c();

        photoViewAttacher.a(new GyroAttachListener(photoViewAttacher, markView));
        photoViewAttacher.b(4.0F, 6.0F, 8.0F);
        photoViewAttacher.a(markView.getFirstPoint());
        photoViewAttacher.a(markView);
        gyroView.showBlankOnce(photoViewAttacher);
        gyroView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));

        areaText.setText(getString(R.string.gyro_area, "0"));
        timeText.setText(getString(R.string.gyro_time, 0));

        // Created before any command can be sent; putStatusParams refills it for every AWS
        // command.
        params = new HashMap<>();

        // Spread the control buttons over the width left beside them
        int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(thisActivity, 72.0F) * 4.5f);
        // Worked example, assuming a width of 1080 px and dp2px(72) of 216: 1080 - 216*4.5 = 108,
        // margin2 = 108*72/2/324 = 12, and margin = 108*36/324 - 12 = 0.
        int margin2 = screenWidth * 72 / 2 / 324;
        int margin = (screenWidth * 36 / 324) - margin2;
        ((LinearLayout) cleanLayout.getParent()).setPadding(margin, 0, 0, margin);
        setViewsMargin(margin2, cleanLayout, stopText, backText, fan1Text, fan2Text, fan3Text);

        initialized = true;

        // With no status in robotInfo yet, this disables every control, shows 0% power and sets
        // the title.
        refreshUi(true);

        scheduleCheck(false);
    }

    private void putStatusParams(String status, String voice) {
        // Cleared first so each command carries only its own keys, and null or empty values are
        // left out. For example, the clean button on an AWS robot yields only working_status, and
        // a fan button yields only fan_status.
        params.clear();

        if (voice != null && !TextUtils.isEmpty(voice)) {
            params.put("fan_status", voice);
        }

        if (status != null && !TextUtils.isEmpty(status)) {
            params.put("working_status", status);
        }
    }

    final void scheduleCheck(boolean localSlow) {
        // At most one poll is pending because the earlier one is removed before reposting; nothing
        // is posted for AWS robots or while not resumed.
        if (this.resumed && !isAwsRobot) {
            handler.removeCallbacks(lampPollTask);
            handler.postDelayed(lampPollTask, localSlow ? 1000 : 0);
        }
    }

    final void scheduleRefresh(boolean reset) {
        // Posts 8 seconds out when reset is set, otherwise at once.
        timerHandler.postDelayed(refreshTask, reset ? 8000 : 0);
    }

    final void requestStatus(boolean force) {
        // force delays the request by 3000 ms; without it, postStatusDelay posts at once.
        postStatusDelay(force, 3000);
    }

    final void refreshUi(boolean always) {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        titleView.setTitle(RobotUtil.getTitle(robotInfo, thisActivity));

        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        boolean status = robotStatus != null;
        // Every command and panel button is enabled only while robotInfo holds a status.
        setViewsEnabled(status, cleanText, stopText, backText, fan1Text, fan2Text, fan3Text,
                showModeView, showCtrlView);

        if (status) {
            powerText.setText(getString(R.string.percent_d, robotStatus.getRobotPower()));

            jingSwitch.setChecked(robotStatus.isJingSwitch());
            yanSwitch.setChecked(robotStatus.isYanSwitch());
            shuangSwitch.setChecked(robotStatus.isShuangSwitch());

            boolean oldWorking = working;
            // Busy covers working, going to charge, work over, low power and error.
            working = RobotCommand.ROBOT_WORK_STATUS_WORKING.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_WORK_OVER.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_LOWPOWER.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_ERROR.code == robotStatus.getRobotStatus();

            if (!oldWorking && working) {
                scheduleCheck(false);
            }

            // With always false, an idle robot whose status code changed also polls, for example
            // when it goes from the working code to an idle code.
            if (!always && !working && lastWorkStatus != robotStatus.getRobotStatus()) {
                scheduleCheck(false);
            }

            lastWorkStatus = robotStatus.getRobotStatus();
        } else {
            // With no status, power reads 0% and open panels are closed, since their controls were
            // just disabled.
            powerText.setText(getString(R.string.percent_d, 0));

            if (parentCtrlView.getVisibility() == View.VISIBLE) {
                hidePanel(parentCtrlView);
            }

            if (parentModeView.getVisibility() == View.VISIBLE) {
                hidePanel(parentModeView);
            }
        }
    }

    private void setViewsMargin(int margin, View... views) {
        for (View v : views) {
            // Each view must sit in a LinearLayout, or this cast fails.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            v.setLayoutParams(lp);
        }
    }

    void onCommandFailed(String message) {
        // Undoes the count added by showLoading and schedules a status request 3 seconds out; the
        // toast and redraw happen only while resumed.
        loadingCount--;
        requestStatus(true);

        if (resumed) {
            ToastUtils.show(thisActivity, message);
            refreshUi(false);
        }
    }

    HashMap<String, String> params;

    @Override
    public void onCheckedChanged(QwSwitchBtn v, boolean isChecked) {
        // All three switch states are sent together, whichever one changed, so each request
        // carries the full mode combination.
        boolean jing = jingSwitch.isChecked();
        boolean yan = yanSwitch.isChecked();
        boolean shuang = shuangSwitch.isChecked();
        showLoading();
        TaskRunner.execute(new GyroM178CleanModeTask(this, jing, yan, shuang));
    }

    private void showPanel(final View view) {
        // Taps are ignored while throttled; clickThrottle is posted to run 400 ms later, the 300
        // ms slide plus 100.
        if (clickThrottle.isThrottled()) {
            return;
        }

        // Slides the panel from one own-height below its place up into its place.
        TranslateAnimation transAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

        transAnim.setDuration(300);
        view.setAnimation(transAnim);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(clickThrottle, transAnim.getDuration() + 100);
    }

    // AWS robots take status strings, the others a command
    private void sendCommand(String status, String voice, RobotCommand command) {
        if (isAwsRobot) {
            sendStatusCommand(status, voice);
        } else {
            sendModeCommand(command);
        }
    }

    void sendStatusCommand(String status, String voice) {
        putStatusParams(status, voice);
        TaskRunner.execute(new ControlRobotCallback(this));
    }

    void sendModeCommand(RobotCommand command) {
        // Only the non-AWS route raises the loading indicator; the AWS route in sendStatusCommand
        // does not.
        showLoading();

        TaskRunner.execute(new GyroM178BindCallback(this, command));
    }

    private Runnable lampPollTask = new ActivityRunnable(this);

    private void hidePanel(final View view) {
        if (clickThrottle.isThrottled()) {
            return;
        }

        // Slides the panel from its place down by its own height, while visibility is set to GONE
        // at once.
        TranslateAnimation transAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

        transAnim.setDuration(300);
        view.setAnimation(transAnim);
        view.setVisibility(View.GONE);
        view.postDelayed(clickThrottle, transAnim.getDuration() + 100);
    }

    private void setViewsEnabled(boolean enable, View... views) {
        for (View v : views) {
            v.setEnabled(enable);
        }
    }

    private void postStatusDelay(boolean reset, long delay) {
        // Removing first keeps at most one statusTask pending, and nothing is posted while not
        // resumed. For example, reset true with delay 3000 posts it 3 s out, and reset false posts
        // it at once.
        if (resumed) {
            handler.removeCallbacks(statusTask);
            handler.postDelayed(statusTask, reset ? delay : 0);
        }
    }

    void updateClearTime(int pointNum, int time) {
        if (markView != null) {
            // Whenever the mark view exists, its own clear time replaces the time passed in.
            time = markView.getClearTime();
        }

        // The first track update also saves the map bitmap.
        if (!mapSaved) {
            saveMap();
        }

        // Time is in seconds: under an hour it shows minutes only, otherwise hours and minutes.
        // For example, 3725 gives minute 62, shown as 1 and 2.
        int minute = time / 60;
        if (time >= 60 * 60) {
            timeText.setText(getString(R.string.gyro_time2, minute / 60, minute % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minute));
        }
    }
}
