/*
 * Screen that switches a smart socket on and off. A click sets isOn and the panels at once, then
 * sends the change either as an AWS IoT shadow update or through IdentityRequest, chosen by
 * isAwsRobot from the intent extra. Non-AWS devices poll on one Handler while resumed:
 * scheduleRefresh, then PBRefreshTask, then PBRefreshCallback, then scheduleRefresh again. AWS
 * devices re-read cached status through PBStatusPollTask 3000 ms after an 8109 event. Every
 * schedule clears all Handler callbacks first, so at most one task is pending.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.robot.DeviceBespokeActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.model.awsInfo.PBShadowUpdataInfo;

import java.util.List;

import lib.app.base.task.TaskExecutor;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import app.aws.AwsServiceManager;

/**
 * 插座
 */
public class PBRobotActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Shared by refreshRunnable and pollRunnable; clearing it cancels both.
     */
    private Handler handler = new Handler();
    // the last time an on/off command was sent
    long lastCommandTime = 0;
    /**
     * Also the quiet time after a command during which PBRefreshCallback does not redraw.
     */
    long refreshIntervalMs = 3000;// 刷新时间

    private View closeButton, openButton;
    private View onPanel, offPanel;

    private View bespokeOpenButton, bespokeCloseButton;
    private boolean isOn = false;

    private CognitoCachingCredentialsProvider credentialsProvider;

    private AWSIotMqttManager mqttManager;
    RobotInfo robotInfo;
    String jid;
    boolean isAwsRobot = false;//aws device
    /**
     * Set by fetchIdentity only for AWS devices; ShadowUpdateCallback depends on it, and shadow
     * commands are sent only when isAwsRobot is true.
     */
    AWSIotDataClient iotClient;


    public PBRobotActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_simple_pb;
    }

    @Override
    protected void initViews() {
        closeButton = findViewById(R.id.pb_view_close);
        openButton = findViewById(R.id.pb_view_open);
        onPanel = findViewById(R.id.pb_parent_on);
        offPanel = findViewById(R.id.pb_parent_off);
        bespokeOpenButton = findViewById(R.id.pb_bespoke_open);
        bespokeCloseButton = findViewById(R.id.pb_bespoke_close);
    }

    @Override
    protected void setupContent() {
        // Finishes before any field is read when the device extra is missing.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
            return;
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        jid = robotInfo.getContact().getJID();
        isAwsRobot = robotInfo.getIsAwsRobot();
        StatusBarHelper.WindowInsets ws = statusBar.getInsets();
        statusBar.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        statusBar.setTintEnabled(false);
        View contentView = findViewById(android.R.id.content);

        if (contentView != null) {
            contentView.setPadding(0, 0, ws.getRightInset(), ws.getBottomInset());
        }
        titleView.setTopInset(ws.getTopInset(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        if (isAwsRobot) {
            fetchIdentity();
        }

        if (RobotUtil.supportsBespoke(robotInfo)) {
            bespokeOpenButton.setVisibility(View.VISIBLE);
            bespokeCloseButton.setVisibility(View.VISIBLE);
        }
        updateFromStatus();// 更新状态
    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        bespokeOpenButton.setOnClickListener(this);
        bespokeCloseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.pb_view_close:
                // AWS devices get a shadow update; other devices get a direct power request that
                // also stamps lastCommandTime. In both cases the panels switch immediately, before
                // any reply.
                if (isAwsRobot) {
                    sendShadowCommand("off");
                    isOn = false;
                } else {
                    isOn = false;
                    sendPowerCommand(isOn);
                }
                updateButtonState();
                break;
            case R.id.pb_view_open:
                if (isAwsRobot) {
                    isOn = true;
                    sendShadowCommand("on");
                } else {
                    isOn = true;
                    sendPowerCommand(isOn);
                }
                updateButtonState();
                break;
            case R.id.pb_bespoke_open:
            case R.id.pb_bespoke_close:
                bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.startActivity(thisActivity, DeviceBespokeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 2104 closes the screen if this JID is missing from the list, including an empty list. 2105
     * closes it if the given JID is this one. 8109 with a matching Thing name replaces any pending
     * poll with pollRunnable.
     */
    public void onEventMainThread(EventBean event) {
        if (2104 == event.getWhat()) {
            List<String> jids = (List<String>) event.getObj();
            boolean isurl = false;
            for (String id : jids) {
                isurl |= id.equals(jid);
            }
            if (!isurl) {
                finish();
            }
        } else if (2105 == event.getWhat()) {
            if (jid != null && jid.equals(event.getObj())) {
                finish();
            }
        } else if (8109 == event.getWhat()) {
            AwsRobotStatus robot = (AwsRobotStatus) event.getObj();
            if (robotInfo.getThing_Name().equalsIgnoreCase(robot.getThing_Name())) {
                handler.removeCallbacksAndMessages(null);
                //3秒框刷新
                handler.postDelayed(pollRunnable, 3000);
            }
        }
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending tasks so none fire in the background; onResume restarts polling only for
        // non-AWS devices.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isAwsRobot) {
            scheduleRefresh(false);//不是AWS的情況走自己的刷新獲取地方
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Keeps exactly one of the two panels visible and switches the back icon with the same flag.
     */
    private void updateButtonState() {
        onPanel.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
        offPanel.setVisibility(isOn ? View.INVISIBLE : View.VISIBLE);
        titleView.setBackBtnImg(isOn ? R.drawable.img_title_back3 : R.drawable.img_title_back2);
    }

    public void fetchIdentity() {
        iotClient = AwsServiceManager.getInstance().getIotDataClient();
    }

    public void refreshStatus() {
        TaskExecutor.execute(new PBRefreshCallback(this));
    }

    /**
     * Reads on/off from robotInfo's status; a null status disables the off panel and shows the
     * socket as off.
     */
    public void updateFromStatus() {
        RobotStatus status = robotInfo.getmRobotStatus();
        offPanel.setEnabled(status != null);
        if (status != null) {
            isOn = status.isOn_off();
            updateButtonState();
        } else {
            isOn = false;
            updateButtonState();
        }
    }
    // update an AWS device shadow, identifying the command: on for power on, off for power off
    private void sendShadowCommand(String switchStatus) {
        // Nests the switch value as desired sock1_status under state, then queues the update on
        // the task executor.
        PBShadowUpdataInfo updataInfo = new PBShadowUpdataInfo();
        PBShadowUpdataInfo.StateBean stateBean = new PBShadowUpdataInfo.StateBean();
        PBShadowUpdataInfo.StateBean.DesiredBean desiredBean = new PBShadowUpdataInfo.StateBean.DesiredBean();
        desiredBean.setSock1_status(switchStatus);
        stateBean.setDesired(desiredBean);
        updataInfo.setState(stateBean);
        TaskExecutor.execute(new ShadowUpdateCallback(this, updataInfo));
        TaskExecutor.execute(new NoopTask(this));
    }

    private void sendPowerCommand(boolean power) {
        // Stamped before the request so a poll reply does not redraw the old state for
        // refreshIntervalMs; PowerCallback stamps it again on success.
        lastCommandTime = System.currentTimeMillis();
        TaskExecutor.execute(new PowerCallback(this, power));
    }

    /**
     * 刷新狀態
     */
    private Runnable refreshRunnable = new PBRefreshTask(this);
    /**
     * Posted only from the 8109 branch of onEventMainThread.
     */
    private Runnable pollRunnable = new PBStatusPollTask(this);

    final void scheduleRefresh(boolean wait) {
        // Ignored unless resumed. With wait false (onResume) the poll runs at once; with true it
        // waits refreshIntervalMs, 3000 ms.
        if (resumed) {
            handler.removeCallbacksAndMessages(null);
            long refreshDelayMs = wait ? refreshIntervalMs : 0;
            handler.postDelayed(refreshRunnable, refreshDelayMs);
        }
    }


}
