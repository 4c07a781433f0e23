/*
 * Shows one robot's cleaning track map, battery, cleaning time and area, and sends the auto,
 * mopping, edge, stop and return-to-charge commands for the robot passed in the launching intent.
 * A command takes one of two paths: robots flagged as AWS get a WorkingStatusTask with the state
 * label, and the others get showTitleOnly followed by a ControlDataTask with the RobotCommand.
 * Results come back through background tasks and event-bus events. onEventMainThread feeds track
 * points to markView and the time text, and updateViews redraws the status area and decides when
 * to refresh the tab. bindListeners and onResume read robotInfo and isAwsRobot, which only
 * setupContent assigns.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.GyroBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;

import base.core.common.helper.ClickThrottle;
import app.protocol.RobotCommand;
import app.protocol.RobotState;
import lib.app.core.helper.MapSaver;
import app.task.TaskRunner;
import base.core.robot.util.GyroAttachListener;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import lib.common.base.util.ToastUtils;

import java.util.List;

public class TabQT360wActivity extends BaseActivity implements View.OnClickListener {

     GyroView gyroView;
     GyroMarkView markView;
     PhotoViewAttacher photoAttacher;
     TextView areaText;
    private TextView powerText;
    private TextView timeText;
    private TextView autoText;
    private TextView moppingText;
    private TextView edgeText;
    private TextView stopText;
    private TextView backText;
    private View showCtrlView;
    private View ctrlParent;
    private GyroCtrlView ctrlView;
    private GyroWaterView autoWater;
    private GyroWaterView moppingWater;
    private GyroWaterView edgeWater;
    private GyroWaterView stopWater;
    private GyroWaterView backWater;

     RobotInfo robotInfo;
     String jid;
     boolean isAwsRobot;


    /**
     * Kept apart from handler so that onPause, which clears handler, does not cancel
     * sendPlaceData; this handler is cleared only in onStop.
     */
    private Handler delayHandler = new Handler();
    /**
     * MapSaver reports its results to this handler; per the note in updateTime, AreaMessageHandler
     * clears mapSaved so the next time update captures the map again.
     */
    private Handler areaHandler = new AreaMessageHandler(this);
    private MapSaver mapSaver;
    /**
     * Recomputed in updateViews from the status code; the previous value is kept there to detect
     * the switch into a working state.
     */
    boolean working = false;
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new RefreshRunnable2(this);
    private Runnable tabRefresh = new TabRefreshRunnable(this);

     boolean initialized = true;
     /**
      * Incremented by showTitleOnly and onCommandAccepted and decremented by onCommandFailed;
      * fetchRobotInfo hands the current value to RobotInfoTask.
      */
     int pendingRequests = 0;
    private int unusedIndex = 0;
    private int unusedCount = 0;
     boolean mapSaved = false;
   /**
    * Starts as the WORKING code, so on a later updateViews pass any non-working status counts as a
    * change.
    */
   private int lastStatus = RobotCommand.ROBOT_WORK_STATUS_WORKING.code;
    private ClickThrottle clickThrottle = new ClickThrottle();
     boolean unusedFlag = true;
    /**
     * True at start so the first track event re-centres the map; set true again whenever a track
     * has fewer than two points.
     */
    boolean firstPointPending = true;

    Runnable sendPlaceData = new SendPlaceDataRunnable(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a_simple_gyro_qt360;
    }

    @Override
    protected void initViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        markView = (GyroMarkView) findViewById(R.id.gyro_markView);
        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);
        autoText = (TextView) findViewById(R.id.gyro_txt_auto);
        edgeText = (TextView) findViewById(R.id.gyro_txt_edge);
        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backText = (TextView) findViewById(R.id.gyro_txt_back);
        moppingText = (TextView) findViewById(R.id.gyro_txt_mopping);

        autoWater = (GyroWaterView) findViewById(R.id.gyro_water_auto);
        moppingWater = (GyroWaterView) findViewById(R.id.gyro_water_mopping);
        edgeWater = (GyroWaterView) findViewById(R.id.gyro_water_edge);
        stopWater = (GyroWaterView) findViewById(R.id.gyro_water_stop);
        backWater = (GyroWaterView) findViewById(R.id.gyro_water_back);
        showCtrlView = findViewById(R.id.gyro_showCtrl);
        ctrlParent = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);

    }


    final void loadGyroData() {
        TaskRunner.execute(new GyroDataTask(this));
    }

    /**
     * Cancels any pending status refresh while a command is in flight and swaps the title for the
     * busy indicator; updateViews puts the title back.
     */
    private void showTitleOnly() {
        ++pendingRequests;
        handler.removeCallbacks(refreshRunnable);
        titleView.getIndicatorView().setVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        titleView.setSmallTitleVisibility(View.GONE);
    }

    final void onCommandAccepted() {
        ++pendingRequests;
        scheduleRefresh(true);
    }

    /**
     * mapSaved is set only when both the bitmap and the saver exist, so if either is missing
     * updateTime tries again on the next update.
     */
    private void saveMapBitmap() {// 截图并保存当前地图
        Bitmap mapBitmap = markView.getMapBitmap();
        if (mapBitmap != null && mapSaver != null) {
            mapSaved = true;
            mapSaver.save(mapBitmap, 2);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.gyro_txt_auto:
                // Each mode button takes the AWS path with the state label or the direct path with
                // the matching RobotCommand, depending on isAwsRobot.
                if (isAwsRobot) {
                    queryWorkingStatus(RobotState.ROBOT_CTRL_MODE_AUTO.label);
                } else {
                    sendRobotCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO);
                }
                break;
            case R.id.gyro_txt_mopping:
                if (isAwsRobot) {
                    queryWorkingStatus(RobotState.ROBOT_CTRL_MODE_MOPPING.label);
                } else {
                    sendRobotCommand(RobotCommand.ROBOT_CTRL_MODE_MOPPING);
                }
                break;
            case R.id.gyro_txt_edge:
                if (isAwsRobot) {
                    queryWorkingStatus(RobotState.ROBOT_CTRL_MODE_EDGE.label);
                } else {
                    sendRobotCommand(RobotCommand.ROBOT_CTRL_MODE_EDGE);
                }
                break;
            case R.id.gyro_txt_stop:
                if (isAwsRobot) {
                    queryWorkingStatus(RobotState.ROBOT_CTRL_CLEAN_STOP.label);
                } else {
                    sendRobotCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP);
                }
                break;
            case R.id.gyro_txt_back:
                if (isAwsRobot) {
                    queryWorkingStatus(RobotState.ROBOT_CTRL_CLEAN_CHARGE.label);
                } else {
                    sendRobotCommand(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE);
                }
                break;
            // Both the show and close panel actions are dropped while clickThrottle reports busy
            // (see showPanel and hidePanel).
            case R.id.gyro_showCtrl:
                showPanel(ctrlParent);
                break;
            case R.id.gyro_closeCtrl:
                hidePanel(ctrlParent);
                break;
            default:
                break;
        }
    }


    public void onEventMainThread(EventBean event) {

        // The object is a list of strings; the screen stays open only if one entry equals jid, so
        // a null jid or an empty list closes it.
        if (2104 == event.getWhat()) {
            boolean finish = false;
            List<String> list = (List<String>) event.getObj();
            for (String s : list) {
                finish |= s.equals(jid);
            }
            if (!finish) {
                finish();
            }
        } else if (2105 == event.getWhat()) {
            // Closes only when the event object equals this robot's jid; the null check keeps
            // equals from being called on null.
            if (jid != null && jid.equals(event.getObj())) {
                finish();
            }
        } else if (8109 == event.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) event.getObj();
            // Events are matched to this robot by thing name, ignoring case; events for other
            // robots are dropped.
            if (robotInfo.getThing_Name().equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                // A refresh is scheduled when there is no cached status yet or when the cached
                // path status differs from the reported working status.
                if (robotInfo.getmRobotStatus() == null
                        || robotInfo.getmRobotStatus().getRobotPathStatus() != awsRobotStatus.getWorking_status()) {//当前状态和获取到的机器人状态不同，则刷新
                    scheduleRefresh(true);
                }
                GyroBean gyroBean = RobotUtil.parseGyroBean(awsRobotStatus);
                if (gyroBean != null) {
                    markView.updateTrack(gyroBean, false, awsRobotStatus.getWorking_status());
                    Point point = markView.getFirstPoint();
                    // A track of zero or one point means the track has started over, so centering
                    // is armed again for this and later events.
                    if (gyroBean.getPointNum() < 2) {
                        firstPointPending = true;
                    }
                    if (firstPointPending) {//刷新地图中心点位置
                        firstPointPending = false;
                        // Runs once per armed state and then disarms, so the map is not re-centred
                        // on every incoming point.
                        photoAttacher.a(point, markView.getSide());
                    }

                    updateTime(gyroBean.getPointNum(), gyroBean.getTime());
                } else {
                    Logger.d("监听到话题，但是地图数据为空，获取解析不完整", "通过shadow获取最新地图数据");
                    scheduleRefresh(true);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open control panel first and consumes the key, even when hidePanel
        // returns early because the throttle is busy.
        boolean gestured = ctrlParent.getVisibility() == View.VISIBLE;
        if (keyCode == KeyEvent.KEYCODE_BACK && gestured) {
            hidePanel(ctrlParent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only handler is cleared; sendPlaceData on delayHandler keeps running until onStop.
        handler.removeCallbacksAndMessages(null);//移除所有之前的添加的任务
    }

    @Override
    public void onResume() {
        super.onResume();
        // AWS robots subscribe on each resume; then the tab refresh, status refresh and place send
        // are all posted with no delay.
        if (isAwsRobot) {//订阅-反馈
            RobotUtil.subscribe(robotInfo.getThing_Name());
        }
        scheduleTabRefresh(false);
        scheduleRefresh(false);
        scheduleSendPlace(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delayHandler.removeCallbacksAndMessages(null);//移除所有之前的添加的任务
    }

    @Override
    protected void bindListeners() {
        autoText.setOnClickListener(this);
        edgeText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        backText.setOnClickListener(this);
        moppingText.setOnClickListener(this);
        // The panel container gets a listener so taps on it do not reach the map below; its id
        // falls through to the default branch in onClick.
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);//防止点击穿透
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        // AWS robots get the area callback and the others get the mode callback; only one listener
        // is set.
        if (isAwsRobot) {
            ctrlView.setIsAwsRobot(true);
            ctrlView.setOnAwsCtrlListener(new GyroAreaCallback(this));
        } else {
            ctrlView.setOnCtrlListener(new GyroModeCallback(this));
        }

    }

    public void fetchRobotInfo() {
        TaskRunner.execute(new RobotInfoTask(this, pendingRequests));
    }

    @Override
    protected void setupContent() {
        // Without the parcelable extra the screen finishes at once, and robotInfo, jid and
        // mapSaver stay unset.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        mapSaver = new MapSaver(this, areaHandler);
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        jid = robotInfo.getContact().getJID();
        isAwsRobot = robotInfo.getIsAwsRobot();
        // The status bar is made transparent and no longer fits system windows, so the content is
        // padded by the right and bottom insets and the title takes the top inset.
        StatusBarHelper.WindowInsets insets = statusBar.getInsets();
        final int bg = R.color.colorPrimaryDarkTrans;
        statusBar.setStatusBarColor(bg);
        statusBar.setFitsSystemWindows(false);
        View view = findViewById(android.R.id.content);
        if (view != null) {
            view.setPadding(0, 0, insets.getRightInset(), insets.getBottomInset());
        }
        titleView.setStatusBar(insets.getTopInset(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);

        // The attacher is configured here and then bound back to gyroView; GyroAttachListener is
        // given both the attacher and markView.
        photoAttacher = gyroView.getAttacher();
        photoAttacher.a((com.github.chrisbanes.photoview.k) null);
        photoAttacher.c();
        PhotoViewAttacher attacher = photoAttacher;
        attacher.a(new GyroAttachListener(attacher, markView));
        photoAttacher.b(4f, 6f, 8f);
        //初始化地图中心点位置
        photoAttacher.a(markView.getFirstPoint());
        photoAttacher.a(markView);
        gyroView.bindAttacher(photoAttacher);

        gyroView.getViewTreeObserver().addOnPreDrawListener(new CenterOnPreDrawListener(this));

        // Area and time start at zero until the first track data arrives.
        areaText.setText(getString(R.string.gyro_area, "0"));
        timeText.setText(getString(R.string.gyro_time, 0));

        // The first pass sets first=true, so the check for leaving a working state is skipped
        // before any status has been compared.
        updateViews(true);
        scheduleTabRefresh(false);

    }


    /**
     * The refresh is requested even when the screen is not resumed, but scheduleRefresh ignores it
     * in that case; the toast and view reset happen only while resumed.
     */
    final void onCommandFailed(String e) {
        -- pendingRequests;
        scheduleRefresh(true);
        if (resumed) {
            ToastUtils.show(thisActivity, e);
            updateViews(false);
        }
    }

    final void scheduleTabRefresh(boolean shouldDelay) {
        // Does nothing for AWS robots. Removing the callback first keeps at most one tab refresh
        // pending; the delay is 1000 ms or none.
        if (resumed && !isAwsRobot) {//aws的跟其他的不一样
            handler.removeCallbacks(tabRefresh);
            handler.postDelayed(tabRefresh, shouldDelay ? 1000 : 0);
        }
    }

    final void scheduleSendPlace(boolean shouldDelay) {
        // Posts with an 8000 ms delay or none at all.
        delayHandler.postDelayed(sendPlaceData, shouldDelay ? 1000 * 8 : 0);
    }

    /**
     * Does nothing unless resumed; the previous pending refresh is replaced, and the new one runs
     * after 2000 ms or at once.
     */
    final void scheduleRefresh(boolean shouldDelay) {
        if (resumed) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, shouldDelay ? 1000 * 2 : 0);
        }
    }


    final void updateViews(boolean first) {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        titleView.setTitle(RobotUtil.getRobotName(robotInfo, thisActivity));

        RobotStatus robotStatus = robotInfo.getmRobotStatus();
        boolean robotNormal = robotStatus != null;
        // A missing status disables all mode buttons and the panel opener.
        setViewsEnabled(robotNormal, autoText, moppingText, edgeText, stopText, backText, showCtrlView);
        if (robotNormal) {
            powerText.setText(getString(R.string.percent_d, robotStatus.getRobotPower()));
            boolean wasWorking = working;
            // Five status codes count as working, so a change from a non-working status to
            // GO_CHARGE, for example, sets working and triggers an immediate tab refresh.
            working = RobotCommand.ROBOT_WORK_STATUS_WORKING.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_GO_CHARGE.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_WORK_OVER.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_LOWPOWER.code == robotStatus.getRobotStatus()
                    || RobotCommand.ROBOT_WORK_STATUS_ERROR.code == robotStatus.getRobotStatus();
            if (!wasWorking && working) {
                //从非工作状态进入工作状态，刷新
                scheduleTabRefresh(false);
            }
            // On later passes, a non-working status that differs from lastStatus also triggers a
            // refresh; for example, a change from WORKING to a code outside the five.
            if (!first) {
                //从工作状态到了某种非工作状态，刷新
                if (!working && lastStatus != robotStatus.getRobotStatus()) {
                    scheduleTabRefresh(false);
                }
            }
            lastStatus = robotStatus.getRobotStatus();
        } else {
            // With no status the power shows 0 and an open control panel is slid closed.
            powerText.setText(getString(R.string.percent_d, 0));
            if (ctrlParent.getVisibility() == View.VISIBLE) {
                hidePanel(ctrlParent);
            }
        }
    }

    void queryWorkingStatus(String status) {
        TaskRunner.execute(new WorkingStatusTask(this, status));
    }

    /**
     * Slides the panel up from one panel height below to its place over 300 ms, then posts
     * clickThrottle 400 ms after the start.
     */
    private void showPanel(View anchor) {
        if(clickThrottle.isBusy()){
            return;
        }
        final int duration = 300;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        anchor.setAnimation(animation);
        anchor.setVisibility(View.VISIBLE);
        anchor.postDelayed(clickThrottle, animation.getDuration() + 100);
    }

    void sendRobotCommand(RobotCommand cmd) {
        showTitleOnly();
        // The title is switched to the indicator before the task is queued, so it stays busy until
        // the result calls updateViews.
        TaskRunner.execute(new ControlDataTask(this, cmd));
    }


    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * The reverse of showPanel: slides down by the panel's own height and hides it, with the same
     * 400 ms throttle post.
     */
    private void hidePanel(View anchor) {
        if(clickThrottle.isBusy()){
            return;
        }
        final int duration = 300;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(duration);
        anchor.setAnimation(animation);
        anchor.setVisibility(View.GONE);
        anchor.postDelayed(clickThrottle, animation.getDuration() + 100);
    }

    void updateTime(int pintNum, int time) {
        // The time argument is replaced by markView's clear time whenever markView exists.
        if (markView != null) {
            time = markView.getClearTime();
        }
        // The map is captured on the first time update that has a bitmap, and again after each
        // area result (AreaMessageHandler clears mapSaved).
        if (!mapSaved) {
            saveMapBitmap();
        }
        // The time is in seconds. For example, 3725 gives 62 minutes, which is at least an hour,
        // so gyro_time2 receives 1 and 2. A value of 59 gives gyro_time with 0.
        int minutes = time / 60;
        if (time >= 60 * 60) {
            timeText.setText(getString(R.string.gyro_time2, minutes / 60, minutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }
    }


    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Both connection callbacks are empty, so a connection change by itself triggers no refresh on
     * this screen.
     */
    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }


}
