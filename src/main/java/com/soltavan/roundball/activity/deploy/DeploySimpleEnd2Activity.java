/*
 * Runs a Wi-Fi setup screen that checks Wi-Fi and, on Android 6.0+ with an empty scan list,
 * location. It then joins the robot's Wi-Fi, binds that network, sends the setup info, and waits
 * for an event or broadcast that names the robot. The int state field orders the steps (0 waiting,
 * 1 matching, 2 configuring, 4 sending, 5 done, negative on failure), and the guarded entry points
 * check it first so late callbacks are dropped. The handler, the scan receiver, the EventBus
 * method and onActionReceived all feed back into updateState or the show methods, and
 * showResultState clears every pending handler message so the screen settles on one result.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.model.DeployBean;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.view.AutoSizeListView;
import com.soltavan.roundball.view.DeployProgressBar;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.ui.adapter.BaseListAdapter;
import app.task.TaskRunner;
import app.util.DensityUtils;
import app.common.base.util.DeployHelper;
import app.common.base.util.LocationUtils;
import app.core.common.util.DialogUtil;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.core.base.util.net.NetworkHelper;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeploySimpleEnd2Activity extends CloseActivity {

    /**主要控件*/
    private TextView overButton;

    /**标题*/
    private TextView stateText;

    /**图片*/
    private ImageView stateImage;

    /**主要View*/
    private View stateOneLayout;
    /**
     * stateOneLayout holds the in-progress view and stateTwoLayout the result view;
     * showResultState hides the first and shows the second.
     */
    private View stateTwoLayout;
    /**
     * Made visible only by showConnectError, so the hint appears on failure but not on success.
     */
    private View hintLayout;

    /**失败原因列表*/
    private AutoSizeListView reasonList;

    /**取消对话框*/
    ConfirmDialog2 cancelDialog;
    /**
     * Not cancelable, so a Wi-Fi or location prompt stays up until onActivityResult finds the
     * condition met and dismisses it.
     */
    private ConfirmDialog2 waitDialog;
    /**序号后的分隔符*/
    private String reasonSeparator;

    //添加广播
    private BroadcastReceiver scanReceiver = new DeploySimpleEnd2Receiver(this);

    /**
     * 系统权限管理页面的参数
     */
    private final int requestEnableWifi = 100;
    /**
     * Request codes passed to the Wi-Fi and location dialogs and matched in onActivityResult; they
     * must differ so each result resumes the right step.
     */
    private final int requestLocation = 101;
    /**
     * 当前状态<br/>
     * 0:等待中<br/>
     * 1:匹配中<br/>
     * 2:配置中<br/>
     * 4:下发信息中<br/>
     * 5:下发信息结束
     * <p/>
     * <br/>失败状态 (-状态)<br/>
     * -1:连接超时<br/>
     * -2:页面已销毁<br/>
     */
    int state;

    /**
     * 消息_等待重试_扫描
     */
    private final int msgRetryScan = 200;
    /**
     * 消息_进度条走动
     */
    private final int msgProgressTick = 201;
    /**
     * 消息_进度条移动
     */
    private final int msgProgressStep = 202;
    /**
     * 重试间隔时间
     */
    private final int retryDelayMs = 1 * 1000;

    /**进度条*/
    DeployProgressBar progressBar;
    /**
     * progressText rides above the bar: its left margin is recomputed from progressWidth and the
     * bar's percentage.
     */
    TextView progressText;
    RelativeLayout.LayoutParams progressLayoutParams;
    int progressWidth;
    private final int progressMid = 25 * 1000;
    private final int progressLate = 40 * 1000;
    private final int timeoutMs = 100 * 1000;
    /**
     * 连接开始的时间
     */
    long startTime;

    WifiManager wifiManager;
    /**
     * deployBean comes from the intent extras; robotJid is its robotJid with any part from the
     * first slash onward removed.
     */
    DeployBean deployBean;
    String robotJid;

    /**
     * Set by event 2108 and read by event 2110; a 2110 match counts only when the robot was absent
     * from the last 2108 list.
     */
    private boolean robotFound;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void fetchIdentity() {

    }

    @Override
    protected void bindLeftButton() {

    }

    /**
     * Retry, tick and step messages go to DeployProgressHandler2 for this activity;
     * showResultState and onDestroy clear every pending message.
     */
    Handler handler = new Handler(new DeployProgressHandler2(this));

    @Override
    protected void initViews() {
        progressText = findViewById(R.id.deploySimple_txt_progress);
        progressLayoutParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = findViewById(R.id.deploySimple_progress);
        stateOneLayout = findViewById(R.id.deploySimple_ll_state1);
        stateTwoLayout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = findViewById(R.id.deploySimple_img_state);
        stateText = findViewById(R.id.deploySimple_txt_state);
        overButton = findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
        reasonList = findViewById(R.id.deploySimple_lv_reason);
    }

    @Override
    protected int getLayoutId() {
        // The receiver is registered here, during layout lookup, so scan-result and connectivity
        // broadcasts arrive from the start; onDestroy must keep the matching unregisterReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(scanReceiver, filter);

        return R.layout.a_deploy_simple_end2;
    }

    @Override
    protected void setupContent() {
        // Without extras there is no DeployBean, so the screen closes before any dialog, receiver
        // work or progress setup.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        //获取配网参数
        deployBean = getIntent().getExtras().getParcelable("intent_bean");
        robotJid = deployBean.robotJid;
        // For example "abc@host/res" becomes "abc@host"; all later matches test whether a string
        // contains this value, ignoring case.
        if (robotJid.contains("/")) {
            robotJid = robotJid.substring(0, robotJid.indexOf("/"));
        }

        // Placed between the item number and the reason text when more than one reason is listed.
        reasonSeparator = getString(R.string.reason_point);
        titleView.setTitle(R.string.title_sw_config3);

        //跳出dialog
        cancelDialog = new ConfirmDialog2(thisActivity);
        //内容
        cancelDialog.setTitleText(getString(R.string.dialog_title_connect_cancel));
        cancelDialog.setNegativeButton(getString(R.string.cancel), null);
        cancelDialog.setPositiveButton(getString(R.string.ok), new DeployCloseClickListener(this));
        //等待
        waitDialog = new ConfirmDialog2(thisActivity);
        waitDialog.setCancelable(false);

        //进度条最大值
        progressWidth = DensityUtils.getScreenWidth(thisActivity) - DensityUtils.dp2px(thisActivity, 104);
        //进度条0%
        progressBar.setProgress(0);
        // At 0% the text sits 36 dp from the left; at 50% with a 1000 px track it would move 500
        // px further.
        progressLayoutParams.leftMargin = DensityUtils.dp2px(thisActivity, 20 + 16) + progressWidth * progressBar.getProgress() / 100;
        progressText.setText(getString(R.string.percent_d, 0));
        progressText.setLayoutParams(progressLayoutParams);

        //接收WIFI的
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Starts the chain checkWifi, then checkScanResults, then startMatching; any step may
        // pause on a dialog and resume in onActivityResult.
        checkWifi();
    }

    /**
     * 检查WIFI
     */
    private void checkWifi() {
        // Wi-Fi off: the dialog sends the user to settings with requestEnableWifi, and the flow
        // resumes only in onActivityResult.
        if (!wifiManager.isWifiEnabled()) {
            //打开设置wifi开关
            DialogUtil.showOpenWifiDialog(this, waitDialog, requestEnableWifi);
        } else {
            checkScanResults();
        }
    }

    /**
     * 检查扫描结果
     */
    private void checkScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Location is requested only on Android 6.0+ when the scan list is empty and location is
        // off; startScan is issued so results may exist on return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (results == null || results.isEmpty()) && !LocationUtils.isLocationEnabled(thisActivity)) {
            //打开定位开关
            DialogUtil.showLocationPermissionDialog(this, waitDialog, requestLocation);
            wifiManager.startScan();
        } else {
            startMatching();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Wi-Fi is still off nothing happens, and the non-cancelable waitDialog stays showing.
        if (requestCode == requestEnableWifi) {//使能wifi
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                checkScanResults();
            }
        } else if (requestCode == requestLocation) {//定位服务
            // Proceeds when location is now on or scan results arrived meanwhile, going straight
            // to startMatching without rechecking Wi-Fi.
            List<ScanResult> results = wifiManager.getScanResults();
            if (LocationUtils.isLocationEnabled(thisActivity) || (results != null && !results.isEmpty())) {
                waitDialog.dismiss();
                startMatching();
            }
        }
    }

    /**
     * 开始匹配
     */
    private void startMatching() {
        // Only the first call from state 0 starts matching; repeats from onActivityResult or
        // elsewhere are ignored.
        if (state != 0) {
            return;
        }
        state = 1;
        startTime = System.currentTimeMillis();
        // Removing before posting keeps a single tick chain even if one was already queued.
        handler.removeMessages(msgProgressTick);
        if (!finishing) {
            handler.sendEmptyMessageDelayed(msgProgressTick, 100);
        }

        // First attempt uses the cached scan list; later attempts come from the retry message or
        // scan broadcasts.
        onScanResults(wifiManager.getScanResults());
    }

    /**
     * 连接中
     *
     * @param scanResults 扫描结果
     */
    void onScanResults(List<ScanResult> scanResults) {
        // Ignores calls outside matching, including after success, failure or destruction.
        if (state != 1) {
            return;
        }

        // Already on the robot's Wi-Fi: skip connecting and move to state 2 with a progress target
        // of 25.
        if (RobotUtil.isRobotWifiConnected(thisActivity)) {
            //已连接目标设备
            updateState(2, (25));
            return;
        }

        if (DeployHelper.connectRobotWifi(scanResults, wifiManager, robotJid)) {
            //建立好连接
            updateState(2, (25));
        } else if (!finishing) {
            // A failed connect is retried after one second through msgRetryScan, but not while the
            // activity is finishing.
            handler.sendEmptyMessageDelayed(msgRetryScan, retryDelayMs);
        }
    }

    /**点击监听*/
    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new DeployFinishClickListener(this));
        // The cancel text opens the confirmation dialog; its OK button runs
        // DeployCloseClickListener.
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new DeployDialogClickListener(this));
    }

    /**
     * Items are string resource ids resolved with getString when each row is bound.
     */
    private class ReasonAdapter extends BaseListAdapter<Integer> {

        public ReasonAdapter(Context context, List<Integer> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        //设置item的内容或设置item的组件响应事件
        @Override
        public void bindView(int position, View convertView, Integer data) {
            //item是不止一个，就显示1,2,3.4
            if (getCount() > 1) {
                // With four reasons, position 0 shows "1", then the separator, then the text; a
                // single reason is shown without a number.
                setText(convertView, R.id.reason_txt_item, String.valueOf(position + 1) + reasonSeparator + getString(data));
            } else {//只有一个就不显示序号
                setText(convertView, R.id.reason_txt_item, getString(data));
            }
        }

    }

    /**
     * 没有数据接收，连接超时
     */
    final void showConnectError() {
        // A visible over button means a result is already shown, so error and success each run
        // once and exclude each other.
        if (overButton.getVisibility() == View.VISIBLE) {
            return;
        }
        showResultState();

        List<Integer> resTexts;
        // The state is read before it is set to -1 below: failure while matching or configuring
        // gives one reason, and any other state gives four numbered reasons.
        if (state == 1 || state == 2) {
            resTexts = Collections.singletonList(R.string.deploy_connect_reason5);
        } else {
            resTexts = Arrays.asList(R.string.deploy_connect_reason1,
                    R.string.deploy_connect_reason2,
                    R.string.deploy_connect_reason3,
                    R.string.deploy_connect_reason4);
        }
        reasonList.setAdapter(new ReasonAdapter(thisActivity, resTexts, R.layout.item_deploy_end_reason));

        state = -1;
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintLayout.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
    }

    /**
     * 连接成功
     */
    final void showConnectSuccess() {
        if (overButton.getVisibility() == View.VISIBLE) {
            return;
        }
        showResultState();

        state = 5;
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
    }

    /**
     * 切换完成结果UI的视图
     */
    private void showResultState() {
        // Clears the tick, step and retry messages so no animation or scan retry runs behind the
        // result.
        handler.removeCallbacksAndMessages(null);
        stateOneLayout.setVisibility(View.GONE);
        stateTwoLayout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);

        // Closes an open cancel dialog so it cannot be confirmed after the result is shown.
        if (cancelDialog.isShowing() && !finishing) {
            cancelDialog.dismiss();
        }
    }

    /**
     * 更新 启动新状态
     *
     * @param newState 状态
     * @param newProgress 进度
     */
    void updateState(int newState, int newProgress) {
        // Repeating the current state is ignored, so repeated success events do not restart the
        // animation or reset startTime.
        if (state == newState) {
            return;
        }
        state = newState;
        startTime = System.currentTimeMillis();
        handler.removeMessages(msgProgressTick);
        handler.removeMessages(msgProgressStep);
        if (!finishing) {
            // arg1 carries the bar's current percentage and arg2 the target; updateState(2, 25)
            // from 0 posts a step from 0 to 25 after 60 ms.
            handler.sendMessageDelayed(handler.obtainMessage(msgProgressStep, progressBar.getProgress(), newProgress), 60);
        }
    }

    /**
     * 尝试绑定网络资源
     */
    final void bindNetwork() {
        // Runs only while configuring; WifiConfigRequest is given the Wi-Fi Network from
        // NetworkHelper and executed through TaskRunner.
        if (state != 2) {
            return;
        }
        Network network = NetworkHelper.getWifiNetwork(thisActivity);
        TaskRunner.execute(new WifiConfigRequest(this, network));
    }

    /**
     * 下发配网信息
     */
    final void startDeploy() {
        DeployHelper.sendDeployInfo(deployBean, wifiManager);
        // Every success path accepts a robot match only in state 4, which is set here after
        // sending.
        state = 4;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because setupContent may close the screen before the dialog is built.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        // Pairs with addActions, which sets this flag to true.
        MainActivity.isForeground = false;
        unregisterReceiver(scanReceiver);
        handler.removeCallbacksAndMessages(null);
        // -2 matches none of the states the guarded methods wait for, so any late handler or
        // broadcast callback is ignored.
        state = -2;
    }

    /**
     * EventBus 在主线程回调的事件处理
     */
    public void onEventMainThread(EventBean eventBean) {
        // Event 2108: robotFound becomes true if any entry contains robotJid, ignoring case; the
        // loop does not break, but the result is the same.
        if (2108 == eventBean.getWhat()) {
            List<String> list = (List<String>) eventBean.getObj();
            robotFound = false;
            for (String s : list) {
                if (s.toUpperCase().contains(robotJid.toUpperCase())) {
                    robotFound = true;
                }
            }
            Logger.debug((Object) ("deploy:isHave:" + robotFound));
        } else if (2110 == eventBean.getWhat()) {
            List<String> list = (List<String>) eventBean.getObj();
            // Event 2110 counts as success only when the robot was not in the last 2108 list and
            // some entry here contains robotJid, and only in state 4.
            if (!robotFound) {
                for (String s : list) {
                    if (s.toUpperCase().contains(robotJid.toUpperCase())) {
                        //配置成功
                        Logger.debug((Object) "deploy:ok:2");
                        if (state == 4) {
                            updateState(5, 100);
                        }
                    }
                }
            }
        } else if (2109 == eventBean.getWhat()) {
            String s = (String) eventBean.getObj();
            // Event 2109 carries a single string, matched the same way as the list entries.
            if (s.toUpperCase().contains(robotJid.toUpperCase())) {
                //配置成功
                Logger.debug((Object) "deploy:ok:3");
                if (state == 4) {
                    updateState(5, 100);
                }
            }
        }
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // This broadcast counts as success when its "intent_str2" extra contains robotJid,
        // ignoring case, and only while in state 4.
        if (intent.getAction().equals("com_soltavan_dealdig_robot_add")) {
            //机器人上传服务器，配置成功
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(robotJid.toUpperCase())) {
                Logger.debug((Object) "deploy:ok:1");
                if (state == 4) {
                    updateState(5, 100);
                }
            }
        }
    }

    @Override
    protected void addActions() {
        super.addActions();
        // Sets the foreground flag and posts event 2107 when actions are registered.
        MainActivity.isForeground = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    /**
     * Returning true for the back key consumes it, so the user can leave only through the cancel
     * dialog or the over button; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
