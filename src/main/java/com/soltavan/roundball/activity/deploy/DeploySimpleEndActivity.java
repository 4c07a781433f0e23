/*
 * Runs a Wi-Fi setup screen that checks Wi-Fi and, on Android 6.0+ with an empty scan list,
 * location. It then joins the robot's Wi-Fi, binds that network, sends the setup info, and shows a
 * send-success or send-error result. The int state field orders the steps and guards the entry
 * points, and DeployProgressHandler and DeployWifiReceiver call back into onScanResults,
 * updateState and the show methods. showOverButton clears all pending handler messages before
 * either result is shown.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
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
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.DeployBean;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.task.TaskRunner;
import app.common.base.util.DeployHelper;
import app.common.base.util.LocationUtils;
import app.core.common.util.DialogUtil;
import app.core.base.util.RobotUtil;
import app.core.base.util.net.NetworkHelper;

import java.util.List;

/**
 * 配置，配置页面
 */
public class DeploySimpleEndActivity extends CloseActivity {

    private ImageView stateImage;
    /**等待中*/
    private ConfirmDialog2 waitDialog;
    /**结束提示*/
    private TextView stateText;

    private TextView overButton;

    private View hintLayout;

    /**
     * 系统权限管理页面的参数
     */
    private final int requestEnableWifi = 100;
    /**
     * Request codes passed to the Wi-Fi and location dialogs and matched in onActivityResult; they
     * must differ.
     */
    private final int requestLocation = 101;

    /**
     * 当前状态<br/>
     * 0:等待中<br/>
     * 1:匹配中<br/>
     * 2:配置中<br/>
     * 4:下发信息中
     * <p/>
     * <br/>失败状态 (-状态)<br/>
     * -1:下发失败<br/>
     * -2:页面已销毁
     * <p/>
     * <br/>成功状态 (正状态)<br/>
     * 5:下发成功
     */
    int state;

    /**
     * 消息_等待重试_扫描<br/>
     * 消息_进度条走动<br/>
     * 消息_进度条移动
     */
    private final int msgRetryScan = 200;

    /**
     * Tick and step messages, like the retry message, are handled by DeployProgressHandler through
     * the handler below.
     */
    private final int msgProgressTick = 201;
    private final int msgProgressStep = 202;
    /**
     * 重试间隔时间
     */
    private final int retryDelayMs = 1 * 1000;
    private final int progressMid = 25 * 1000;
    private final int progressLate = 40 * 1000;
    private final int timeoutMs = 100 * 1000;
    /**
     * Package-visible; updateState sends it as the start value (arg1) of each progress-step
     * message.
     */
    int progress = 0;
    /**bean类*/
    DeployBean deployBean;
    /**
     * 连接开始的时间
     */
    long startTime;

    WifiManager wifiManager;

    //添加广播
    private BroadcastReceiver scanReceiver = new DeployWifiReceiver(this);

    /**
     * All delayed work goes through this handler; showOverButton and onDestroy clear it
     * completely.
     */
    Handler handler = new Handler(new DeployProgressHandler(this));

    @Override
    protected void initViews() {
        stateImage = findViewById(R.id.deploySimple_img_state);
        stateText = findViewById(R.id.deploySimple_txt_state);
        overButton = findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected int getLayoutId() {
        // Registered during layout lookup so scan-result and connectivity broadcasts arrive from
        // the start; onDestroy must keep the matching unregisterReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(scanReceiver, filter);

        return R.layout.a_deploy_simple_end;
    }

    @Override
    protected void setupContent() {
        // Without extras there is no DeployBean, so the screen closes before setting anything up.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        //获取配网参数
        deployBean = getIntent().getExtras().getParcelable("intent_bean");

        titleView.setTitle(R.string.title_sw_config3);

        //等待
        waitDialog = new ConfirmDialog2(thisActivity);
        // Not cancelable, so it stays up until onActivityResult finds Wi-Fi or location ready.
        waitDialog.setCancelable(false);

        //接收WIFI的
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        checkWifi();
    }

    /**
     * 检查WIFI
     */
    private void checkWifi() {
        if (!wifiManager.isWifiEnabled()) {
            //打开设置wifi开关
            DialogUtil.showOpenWifiDialog(this, waitDialog, requestEnableWifi);
        } else {
            checkScanResults();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If Wi-Fi is still off nothing happens and the wait dialog remains.
        if (requestCode == requestEnableWifi) {//使能wifi
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                checkScanResults();
            }
        } else if (requestCode == requestLocation) {//定位服务
            // Proceeds if location is now on or scan results arrived meanwhile, going straight to
            // startMatching.
            List<ScanResult> results = wifiManager.getScanResults();
            if (LocationUtils.isLocationEnabled(thisActivity) || (results != null && !results.isEmpty())) {
                waitDialog.dismiss();
                startMatching();
            }
        }
    }

    /**
     * 检查扫描结果
     */
    private void checkScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Location is requested only on Android 6.0+ with an empty scan list and location off;
        // startScan is issued so results may exist on return.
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
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(scanReceiver);
        handler.removeCallbacksAndMessages(null);
        // -2 matches none of the states the guarded methods wait for, so any late callback is
        // ignored.
        state = -2;
    }

    /**
     * 开始匹配
     */
    private void startMatching() {
        // Only the first call from state 0 starts matching; repeats are ignored.
        if (state != 0) {
            return;
        }
        state = 1;
        startTime = System.currentTimeMillis();
        handler.removeMessages(msgProgressTick);
        if (!finishing) {
            handler.sendEmptyMessageDelayed(msgProgressTick, 100);
        }

        // First attempt uses the cached scan list; retries come from msgRetryScan or scan
        // broadcasts.
        onScanResults(wifiManager.getScanResults());
    }

    /**
     * 连接中
     *
     * @param results 扫描结果
     */
    void onScanResults(List<ScanResult> results) {
        // Ignores calls outside matching, including after a result or destruction.
        if (state != 1) {
            return;
        }

        if (RobotUtil.isRobotWifiConnected(thisActivity)) {
            //已连接目标设备
            updateState(2, (25));
            return;
        }

        // Here the full deployBean.robotJid is passed, with no trimming at a slash.
        if (DeployHelper.connectRobotWifi(results, wifiManager, deployBean.robotJid)) {//建立好连接
            updateState(2, (25));
        } else if (!finishing) {
            // A failed connect is retried after one second, but not while finishing.
            handler.sendEmptyMessageDelayed(msgRetryScan, retryDelayMs);
        }
    }

    /**点击监听*/
    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new EndButtonClickListener(this));
    }

    /**
     * 没有数据接收，连接超时
     */
    final void showSendError() {
        // A visible over button means a result is already shown, so error and success each run
        // once and exclude each other.
        if (overButton.getVisibility() == View.VISIBLE) {
            return;
        }
        showOverButton();
        state = -1;
        stateImage.setImageResource(R.drawable.img_deploy_send_error);
        stateText.setText(R.string.deploy_connect_send_error);
        overButton.setText(R.string.swConfig_hint9);
    }


    /**
     * 更新 启动新状态
     *
     * @param newState 状态
     * @param newProgress 进度
     */
    void updateState(int newState, int newProgress) {
        // Repeating the current state is ignored, so the progress animation is not restarted.
        if (state == newState) {
            return;
        }
        state = newState;
        startTime = System.currentTimeMillis();
        handler.removeMessages(msgProgressTick);
        handler.removeMessages(msgProgressStep);
        // With progress 0, updateState(2, 25) posts a step message with arg1 0 and arg2 25 after
        // 60 ms.
        handler.sendMessageDelayed(handler.obtainMessage(msgProgressStep, progress, newProgress), 60);
    }

    /**
     * 尝试绑定网络资源
     */
    final void bindNetwork() {
        // Runs only while configuring; NetworkConfigTask gets the Wi-Fi Network from NetworkHelper
        // and runs through TaskRunner.
        if (state != 2) {
            return;
        }
        Network network = NetworkHelper.getWifiNetwork(thisActivity);
        TaskRunner.execute(new NetworkConfigTask(this, network));
    }

    /**
     * 下发配网信息
     */
    final void startDeploy() {
        DeployHelper.sendDeployInfo(deployBean, wifiManager);
        // State 4 marks that the setup info was sent.
        state = 4;
    }

    /**
     * 连接后的结果直接切换显示
     */
    final void showSendSuccess() {
        if (overButton.getVisibility() == View.VISIBLE) {
            return;
        }
        showOverButton();

        state = 5;
        stateImage.setImageResource(R.drawable.img_deploy_send_ok);
        stateText.setText(R.string.deploy_connect_send_ok);
    }

    private void showOverButton() {
        // Stops retries and progress messages before the result button appears.
        handler.removeCallbacksAndMessages(null);
        overButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true for the back key consumes it, so the screen is left only through the over
     * button; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void fetchIdentity() {

    }

    @Override
    protected void bindLeftButton() {

    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
