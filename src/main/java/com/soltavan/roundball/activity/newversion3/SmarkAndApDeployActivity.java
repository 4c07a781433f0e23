/*
 * Drives robot network provisioning through the integer state field: 0 before start, 1 while
 * searching, 2 once the robot is reached, 4 after switching back to the user's Wi-Fi or on event
 * 8100, 5 on success, -1 on failure and -2 after destruction. setupContent reads the
 * SmarkDeployBean and the AP_WIFI_CONFIG flag. In AP mode it checks that Wi-Fi and location are
 * available, then joins the robot's hotspot found in the scan results. Otherwise, ConfigTask hands
 * the SSID, BSSID and password to a SmartConfigTaskImpl in the background and reads back the
 * robot's address. Progress moves through messages posted to handler and processed by
 * DeployHandlerCallback. EventBus events and the robot-add broadcast turn state 4 into success.
 */
package com.soltavan.roundball.activity.newversion3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.model.DeployBean;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.SmarkDeployBean;
import com.soltavan.roundball.model.awsInfo.ThingHandleInfo;
import com.soltavan.roundball.view.AutoSizeListView;
import com.soltavan.roundball.view.DeployProgressBar;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.ui.adapter.BaseListAdapter;
import app.core.lib.config.SmartConfigResult;
import app.core.lib.config.SmartConfigTaskImpl;
import app.core.lib.config.SmartConfigurator;
import app.core.lib.config.util.SsidConverter;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.util.AwsStatusManager;
import app.util.DensityUtils;
import app.common.base.util.LocationUtils;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import app.common.base.util.DeployHelper;
import app.core.common.util.DialogUtil;
import app.aws.AwsServiceManager;
import app.core.base.util.net.NetworkHelper;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SmarkAndApDeployActivity extends CloseActivity {

    @Override
    protected boolean usesEventBus() {
        return true;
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

    /**
     * Shows failure reasons given as string resource ids, numbering them only when there are
     * several.
     */
    private class ReasonAdapter extends BaseListAdapter<Integer> {

        public ReasonAdapter(Context context, List<Integer> reasons, int resource) {
            super(context, reasons, resource);
        }

        @Override
        public void bindView(int position, View convertView, Integer reason) {
            // Example: with three reasons, the second row reads "2", then the reason_point
            // separator, then its text; a list with a single reason shows that reason with no
            // number.
            if (getCount() > 1) {
                setText(convertView, R.id.reason_txt_item,
                        String.valueOf(position + 1) + reasonSeparator
                                + SmarkAndApDeployActivity.this.getString(reason));
            } else {
                setText(convertView, R.id.reason_txt_item, SmarkAndApDeployActivity.this.getString(reason));
            }
        }
    }

    /**
     * The argument order must match doInBackground: SSID, BSSID, password, then the net type as a
     * string that is parsed back to the int 1.
     */
    private void runApConfigTask() {
        new ConfigTask().execute(
                deployBean.ssid,
                deployBean.bssid,
                deployBean.pas,
                "1");
    }

    /**
     * Starts only from state 0, so a second call cannot restart a run already under way.
     */
    private void startApDeploy() {
        if (state != 0) return;
        state = 1;
        lastStateTime = System.currentTimeMillis();
        // Any pending tick is dropped before a new one is queued 100 ms out, so at most one tick
        // is waiting; nothing is queued once the activity is finishing.
        handler.removeMessages(progressTickMessage);
        if (!finishing)
            handler.sendEmptyMessageDelayed(progressTickMessage, 100);
        runApConfigTask();
    }

    /**
     * Set by event 2108 when the robot id appears in the device list; while it is true, event 2110
     * is ignored.
     */
    private boolean robotFound;

    /**
     * 连回自己的wifi
     */
    final void reconnectOwnWifi() {
        Logger.d("第三步", "连回自己的wifi");
        // Only the SSID, Wi-Fi type and password are copied from deployBean into a fresh
        // DeployBean for DeployHelper.
        DeployBean deploy = new DeployBean();
        deploy.ssid = deployBean.ssid;
        deploy.wifiType = deployBean.wifiType;
        deploy.pas = deployBean.pas;
        DeployHelper.sendDeployInfo(deploy, wifiManager);
        // State goes to 4 directly, with no progress update, which lets the online events and the
        // robot-add broadcast mark success afterwards.
        state = 4;
    }

    // 取robotJid中前两段（以"-"分隔）
    private String getRobotJidPrefix() {
        String[] parts = deployBean.robotJid.split("-");
        // Example: "aa-bb-cc" gives "aa-bb", and a jid without "-" gives an empty string.
        return parts.length > 1 ? parts[0] + "-" + parts[1] : "";
    }

    /**
     * Moves to a new state and schedules the progress bar's move from its current value to the
     * target. A repeated state is ignored, so duplicate events do not restart the animation.
     * lastStateTime is reset and pending tick and update messages are dropped. One update message
     * is then posted 60 ms later, carrying the current progress in arg1 and the target in arg2.
     */
    void setStateWithProgress(int state, int progress) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        lastStateTime = System.currentTimeMillis();
        handler.removeMessages(progressTickMessage);
        handler.removeMessages(progressUpdateMessage);
        if (!finishing) {
            handler.sendMessageDelayed(handler.obtainMessage(progressUpdateMessage, progressBar.getProgress(), progress), 60);
        }
    }

    /**
     * Receives scan-result and connectivity broadcasts; it is registered in getLayoutId and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    /**
     * Request codes passed to the Wi-Fi and location dialogs and matched again in
     * onActivityResult.
     */
    private static final int wifiEnableRequest = 100;
    private static final int scanPermissionRequest = 101;

    /**
     * If Wi-Fi is off, the user is asked to turn it on and the flow resumes in onActivityResult;
     * otherwise scanning continues at once.
     */
    private void ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            DialogUtil.showOpenWifiDialog(this, waitDialog, wifiEnableRequest);
        } else {
            scanWifi();
        }
    }

    /**
     * The search starts at once below Android M, when scan results are already present, or when
     * location is on. Otherwise the location dialog is shown, a fresh scan is requested, and
     * onActivityResult retries when the user returns.
     */
    private void scanWifi() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (scanResults != null && !scanResults.isEmpty())
                || LocationUtils.isLocationEnabled(thisActivity)) {
            startScanDeploy();
        } else {
            DialogUtil.showLocationPermissionDialog(this, waitDialog, scanPermissionRequest);
            wifiManager.startScan();
        }
    }

    /**
     * Once overButton is visible this stops after hiding the progress rows and cancel text, so
     * only the first of showSuccess or showError fills the result screen.
     */
    final void showSuccess() {
        progressLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        if (overButton.getVisibility() == View.VISIBLE) return;
        showIdleState();
        // State 5 is set after showIdleState, which has already removed every pending handler
        // message.
        state = 5;
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
    }

    /**
     * What codes for messages posted to handler, which passes them to DeployHandlerCallback;
     * scanRetryMessage is posted one second after a scan that missed the robot hotspot.
     */
    private static final int scanRetryMessage = 200;

    private static final int progressTickMessage = 201;
    private static final int progressUpdateMessage = 202;

    private static final int stepTimeout = 50000;

    private static final int connectTimeout = 90000;

    private static final int totalTimeout = 200000;

    private static final int connectRequest = 102;

    /**
     * Acts only in state 1. Success in either check sets state 2 with a target of 25 percent. A
     * miss schedules scanRetryMessage one second later unless the activity is finishing.
     */
    void handleScanResults(List<ScanResult> scanResults) {
        if (state != 1) return;
        // 如果手机已经连上机器人的热点，开始配网
        if (RobotUtil.isRobotApConnected(thisActivity)) {
            setStateWithProgress(2, 25);
            return;
        }

        // 如果搜索到机器人的热点，连接热点
        if (DeployHelper.connectRobotWifi(scanResults, wifiManager, robotId)) {
            setStateWithProgress(2, 25);
        } else if (!finishing) {
            handler.sendEmptyMessageDelayed(scanRetryMessage, 1000);
        }
    }

    int pollInterval = 1000;

    /**
     * Same start sequence as startApDeploy, but instead of running ConfigTask it checks the scan
     * results that wifiManager already holds.
     */
    private void startScanDeploy() {
        if (state != 0) return;
        state = 1;
        lastStateTime = System.currentTimeMillis();
        handler.removeMessages(progressTickMessage);
        if (!finishing)
            handler.sendEmptyMessageDelayed(progressTickMessage, 100);
        List<ScanResult> scanResults = wifiManager.getScanResults();
        handleScanResults(scanResults);
    }

    /**
     * Picks the failure reasons from the state reached before failing, so the switch must run
     * before state is set to -1. In AP mode, failing in state 1 or 2 shows only
     * deploy_connect_reason5, and later failures show reasons 1 to 4. Outside AP mode, reasons 1,
     * 3 and 4 are always listed.
     */
    final void showError() {
        progressLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        if (overButton.getVisibility() == View.VISIBLE) return;
        showIdleState();

        switch (state) {
            case 1:
            case 2:
                if (apMode) {
                    List<Integer> reasonList = Collections.singletonList(
                            R.string.deploy_connect_reason5);
                    this.reasonList.setAdapter(new ReasonAdapter(thisActivity, reasonList, R.layout.item_deploy_end_reason));
                } else {
                    List<Integer> reasonList = Arrays.asList(
                            R.string.deploy_connect_reason1,
                            R.string.deploy_connect_reason3,
                            R.string.deploy_connect_reason4);
                    this.reasonList.setAdapter(new ReasonAdapter(thisActivity, reasonList, R.layout
                            .item_deploy_end_reason));
                }
                break;

            default:
                if (apMode) {
                    List<Integer> reasonList = Arrays.asList(
                            R.string.deploy_connect_reason1,
                            R.string.deploy_connect_reason2,
                            R.string.deploy_connect_reason3,
                            R.string.deploy_connect_reason4);
                    this.reasonList.setAdapter(new ReasonAdapter(thisActivity, reasonList, R.layout
                            .item_deploy_end_reason));
                } else {
                    List<Integer> reasonList = Arrays.asList(
                            R.string.deploy_connect_reason1,
                            R.string.deploy_connect_reason3,
                            R.string.deploy_connect_reason4);
                    this.reasonList.setAdapter(new ReasonAdapter(thisActivity, reasonList, R.layout
                            .item_deploy_end_reason));
                }
                break;
        }

        state = -1;
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintView.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
        overButton.setBackgroundResource(R.drawable.def_btn_bg_select_edit2);
        overButton.setTextColor(getResources().getColor(R.color.black));
        // The compatible-mode button appears only outside AP mode, although its listener is
        // attached either way.
        if (!apMode) {
            compatibleButton.setVisibility(View.VISIBLE);
        }

        compatibleButton.setOnClickListener(new CompatibleModeClickListener(this));
    }

    /**
     * A null token removes every pending callback and message on handler, so no tick, update or
     * scan retry fires after a result is shown. It then swaps to the result view and dismisses the
     * cancel dialog.
     */
    private void showIdleState() {
        handler.removeCallbacksAndMessages(null);
        stateOneView.setVisibility(View.GONE);
        stateTwoView.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);
        if (cancelDialog.isShowing() && !finishing)
            cancelDialog.dismiss();
    }

    /**
     * Runs only in state 2; the current Wi-Fi Network is handed to BindNetworkTask through
     * TaskRunner.
     */
    final void bindNetwork() {
        if (state != 2) return;

        Network networkHolder = NetworkHelper.getWifiNetwork(thisActivity);
        TaskRunner.execute(new BindNetworkTask(this, networkHolder));
    }

    /**
     * True when the intent's AP_WIFI_CONFIG flag is set; it selects the scan-and-join path over
     * ConfigTask and changes which failure reasons are shown.
     */
    boolean apMode;
    TextView registerText;
    WifiManager wifiManager;
    private SsidConverter apHelper;
    String robotUrl;

    private TextView cancelText;
    private Button compatibleButton;
    private View hintView;
    private AutoSizeListView reasonList;
    private TextView overButton;

    private View stateOneView;
    private View stateTwoView;
    private ImageView stateImage;
    private TextView stateText;


    DeployProgressBar progressBar;

    TextView progressText;
    private LinearLayout progressLayout;
    private TextView findText;
    private TextView initText;
    /**
     * This is the progress label's own layout params object, so changing leftMargin moves the
     * percentage label along the bar.
     */
    RelativeLayout.LayoutParams progressParams;

    /**
     * Read from AwsStatusManager in setupContent, since fetchIdentity is left empty.
     */
    IdentityInfo identity;
    /**
     * robotJid with anything from the first "/" removed; it is matched against device ids ignoring
     * case.
     */
    private String robotId;
    SmarkDeployBean deployBean;
    /**
     * Asks before cancelling, and its positive button runs CancelDeployListener; showIdleState and
     * onDestroy dismiss it.
     */
    ConfirmDialog2 cancelDialog;
    /**
     * Not cancelable; shown for the Wi-Fi and location requests and dismissed only when
     * onActivityResult finds the condition met.
     */
    private ConfirmDialog2 waitDialog;

    private String reasonSeparator;

    /**
     * Usable bar width in pixels: the screen width minus 104 dp of margins, computed in
     * setupContent.
     */
    int progressWidth;


    /**
     * Reset to 0 on every onResume.
     */
    int resumeCount;
    long lastStateTime;

    /**
     * The back key is always consumed, so the hardware back button cannot leave this screen; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus delivers EventBean posts here on the main thread, and each branch is chosen by the
     * event's what code.
     */
    public void onEventMainThread(EventBean event) {
        if (event.getWhat() == 8100) {
            Logger.d("开始添加设备", ((ThingHandleInfo) event.getObj()).toString());
            // State is forced to 4 first so that setStateWithProgress(5, 100) never sees an
            // unchanged state and always runs; event 8106 then carries deployResult onward.
            state = 4;
            initText.setSelected(true);
            initText.setTextColor(getResources().getColor(R.color.text_titl_color));
            Logger.d("配置成功", "yes");
            setStateWithProgress(5, 100);
            EventBus.getDefault().post(new EventBean(8106, deployResult));
        } else if (2108 == event.getWhat()) {
            List<String> deviceList = (List<String>) event.getObj();
            // Reset for each list, then set when any entry contains robotId ignoring case; for
            // example, the entry "room-ABC-1" matches robotId "abc".
            robotFound = false;
            for (String s : deviceList) {
                if (s.toUpperCase().contains(robotId.toUpperCase())) {
                    robotFound = true;

                }
            }
            Logger.print((Object) ("deploy:isHave:" + robotFound));
            Logger.d("onEventMainThread", "收到消息，判断列表中是否有该机器人" + robotFound);
        } else if (2110 == event.getWhat()) {
            List<String> deviceList = (List<String>) event.getObj();
            Logger.d("onEventMainThread", "收到消息，重新获取的列表中是否有该配置机器人" + deviceList.toString());
            // Checked only when the earlier list lacked the robot, and a match counts as success
            // only in state 4.
            if (!robotFound) {
                for (String s : deviceList) {
                    if (s.toUpperCase().contains(robotId.toUpperCase())) {
                        Logger.print((Object) "deploy:ok:2");
                        if (state == 4)
                             setStateWithProgress(5, 100);
                    }
                }
            }
        } else if (2109 == event.getWhat()) {
            String smartRequest = (String) event.getObj();
            Logger.d("onEventMainThread", "收到消息，列表中有该机器人，上线即可成功" + smartRequest + "robotJid" + robotId);
            // A single request string; success again requires state 4 and a case-insensitive match
            // on robotId.
            if (smartRequest.toUpperCase().contains(robotId.toUpperCase())) {
                Logger.print((Object) "deploy:ok:3");
                if (state == 4)
                    setStateWithProgress(5, 100);
            }
        }
    }

    /**
     * Without extras the screen closes at once. Otherwise it reads the deploy bean and trims
     * robotJid at the first "/", so "robot-1/res" becomes "robot-1". It then reads the mode flag,
     * builds both dialogs, places the progress label at 0 percent and starts the chosen path.
     */
    @Override
    protected void setupContent() {

        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle == null) {
            closeActivity();
            return;
        }
        deployBean = bundle.getParcelable("intent_bean");
        robotId = deployBean.robotJid;
        if (robotId.contains("/")) {
            robotId = robotId.substring(0, robotId.indexOf("/"));
        }

        apMode = bundle.getBoolean("AP_WIFI_CONFIG", false);
        identity = AwsStatusManager.getInstance().getIdentity();

        reasonSeparator = getString(R.string.reason_point);

        titleView.setTitle(R.string.title_sw_config3);

        cancelDialog = new ConfirmDialog2(thisActivity)
                .setTitleText(getString(R.string.dialog_title_connect_cancel))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new CancelDeployListener(this));
        waitDialog = new ConfirmDialog2(thisActivity);
        waitDialog.setCancelable(false);

        // Example: a 1080 px screen at density 3 loses 104 dp = 312 px, leaving 768 px. At 0
        // percent the label's left margin is 108 px (36 dp); at 25 percent it would be 108 + 192 =
        // 300 px.
        progressWidth = DensityUtils.getScreenWidth(thisActivity)
                - DensityUtils.dp2px(thisActivity, 32 + 36 + 36);
        progressBar.setProgress(0);
        progressParams.leftMargin = DensityUtils.dp2px(thisActivity, 36)
                + progressWidth * progressBar.getProgress() / 100;
        progressText.setText(getString(R.string.percent_d, 0));
        progressText.setLayoutParams(progressParams);
        // AP mode hides the progress rows and first makes sure Wi-Fi is on; the other path shows
        // the rows and starts ConfigTask directly.
        if (apMode) {
            Logger.d("开始Ap热点模式配置", "yes");
            progressLayout.setVisibility(View.GONE);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ensureWifiEnabled();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            startApDeploy();
        }

    }

    /**
     * Marks MainActivity as foreground and posts event 2107; onDestroy clears the flag.
     */
    @Override
    protected void addActions() {
        super.addActions();
        MainActivity.isForeground = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new OverButtonClickListener(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new CancelButtonClickListener(this));
    }

    @Override
    protected void initViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        progressParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);

        stateOneView = findViewById(R.id.deploySimple_ll_state1);
        stateTwoView = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintView = findViewById(R.id.deploySimple_ll_hint);
        reasonList = (AutoSizeListView) findViewById(R.id.deploySimple_lv_reason);

        // ConfigTask needs apHelper to convert the SSID before configuring.
        apHelper = new SsidConverter(this);

        cancelText = (TextView) findViewById(R.id.deploySimple_txt_cancel);
        compatibleButton = (Button) findViewById(R.id.deploySimple_compatible_btn);
        progressLayout = (LinearLayout) findViewById(R.id.config_devices_progress);
        findText = (TextView) findViewById(R.id.find_devices);
        registerText = (TextView) findViewById(R.id.register_device);
        initText = (TextView) findViewById(R.id.init_device);

    }

    /**
     * Created on the activity's thread, so every progress and retry message is processed there by
     * DeployHandlerCallback.
     */
    Handler handler = new Handler(new DeployHandlerCallback(this));
    /**
     * Starts empty and is sent as the payload of event 8106 on success.
     */
    String deployResult = "";

    /**
     * Besides naming the layout, this registers wifiReceiver; the matching unregisterReceiver call
     * is in onDestroy.
     */
    @Override
    protected int getLayoutId() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); // 扫描结束广播
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(wifiReceiver, filter);
        return R.layout.a_deploy_simple_end2;
    }

    /**
     * Each request resumes the flow only if its condition now holds; otherwise waitDialog stays
     * up. The scan-permission request proceeds when location is on or scan results already exist.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == wifiEnableRequest) {
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                scanWifi();
            }
        } else if (requestCode == scanPermissionRequest) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (LocationUtils.isLocationEnabled(thisActivity)
                    || (scanResults != null && !scanResults.isEmpty())) {
                waitDialog.dismiss();
                startScanDeploy();
            }
        }
    }

    @Override
    protected void fetchIdentity() {
    }

    /**
     * Dismisses the dialog, clears the foreground flag, unregisters the receiver and drops all
     * handler messages. State -2 then turns the methods that require state 0, 1, 2 or 4 into
     * no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null && cancelDialog.isShowing())
            cancelDialog.dismiss();
        MainActivity.isForeground = false;
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        state = -2;
    }

    /**
     * Thing topics are subscribed again on every resume, and resumeCount restarts at 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AwsServiceManager.subscribeThingTopics();
        resumeCount = 0;
    }

    int state = 0;

    /**
     * The robot-add broadcast counts as success only in state 4, and only when its intent_str2
     * extra contains robotId, ignoring case.
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);

        String action = intent.getAction();
        if (action.equals("com_soltavan_dealdig_robot_add")) {
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(robotId.toUpperCase())) {
                Logger.print((Object) "deploy:ok:1");
                if (state == 4)
                    setStateWithProgress(5, 100);
            }
        }

    }

    /**
     * Runs the smart-config exchange in the background. On success it records the robot's URL and
     * moves to state 2 with a target of 25 percent.
     */
    private class ConfigTask extends AsyncTask<String, Void, List<SmartConfigResult>> {

        /**
         * The lock guards building apConnector, while configure itself runs outside the lock.
         */
        private final Object lock = new Object();

        private SmartConfigurator apConnector;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<SmartConfigResult> doInBackground(String... params) {
            int netType;
            synchronized (lock) {
                // The SSID passes through apHelper before use, and params[3] must be a decimal
                // string such as "1".
                String ssid = apHelper.convert(params[0]);
                String bssid = params[1];
                String pass = params[2];
                netType = Integer.parseInt(params[3]);

                apConnector = new SmartConfigTaskImpl(ssid, bssid, pass, thisActivity);
            }
            return apConnector.configure(netType);
        }

        @Override
        protected void onPostExecute(List<SmartConfigResult> ip) {
            // A null result list only shows a toast and leaves state as it is.
            if (ip == null) {
                Toast.makeText(thisActivity, "config_error", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the first result is used, and a cancelled or failed result changes nothing.
            SmartConfigResult configResult = ip.get(0);
            if (!configResult.isCancelled()) {
                if (configResult.isSuccess()) {
                    if (configResult != null) {
                        String inetAddr = configResult.getInetAddress().getHostAddress();
                        if (TextUtils.isEmpty(inetAddr)) {
                            Toast.makeText(thisActivity, "error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        robotUrl = "http://" + inetAddr + "/deviceconfig/config";
                        setStateWithProgress(2, 25);
                        findText.setSelected(true);
                        findText.setTextColor(getResources().getColor(R.color.text_titl_color));
                        Logger.d("SmarkConfigswifi发现设备，获取机器人地址成功:", robotUrl);
                    }
                }
            }
        }
    }
}
