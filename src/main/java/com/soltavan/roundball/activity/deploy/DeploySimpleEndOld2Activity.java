/*
 * Waits for a robot to come online after network setup while showing a timed progress bar.
 * setupContent reads the robot name, cut at the first '/', starts a background binding task and
 * posts the first tick, and DeployHandlerCallback then advances the bar until the timeout. Any of
 * three signals naming the robot sets finished and switches to a fast finish that ends in
 * showSuccess: a robot-add broadcast, event 2110 if the last 2108 list did not already contain the
 * robot, or event 2109. The finished flag is shared with the handler, and it stops ticks and
 * blocks further success triggers.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.view.DeployProgressBar;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.task.TaskRunner;
import app.util.DensityUtils;
import app.core.base.util.Logger;
import app.core.base.util.net.NetworkHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 发现机器人信号，等待机器人连接，联网流程
 * Robot連網流程發現機器人信號的頁面、等待機器人連接
 */
public class DeploySimpleEndOld2Activity extends CloseActivity {


    private View stateOneLayout, stateTwoLayout, hintLayout;
    private ImageView stateImage;
    private TextView stateText, overButton;
    RelativeLayout.LayoutParams progressLayoutParams;

    int progressTrackWidth;
    DeployProgressBar progressBar;
    TextView progressText;

    ConfirmDialog2 cancelDialog;

    /**
     * Holds the result of the latest 2108 list; while it is true, a 2110 list containing the robot
     * is not treated as success.
     */
    private boolean robotPresent = false;//2108事件的列表中是否含有目标名称

    boolean connected = false;//是否已显示连接成功
    /**
     * Set by stopProgress and by each success signal; tick handling and all three success checks
     * test it.
     */
    boolean finished = false;//是否终止剩余的等待流程

    String robotTag;

    String targetName;

    long startTime, successTime;//开始等待的时间戳，连接成功的时间戳

    /**
     * These values must match the what codes DeployHandlerCallback compares against, which are 100
     * and 101.
     */
    private final int tickMessage = 100, successMessage = 101;//计时，加速
    /**
     * Progress captured at the moment of success; the 500 ms acceleration starts from this value.
     */
    int startProgress = 0;

    private final long timeoutMs = 53 * 1000;//超时限制 最长时间
    private final long successDurationMs = 500;//加速的阶段耗时


    /**
     * All pending messages on this handler are removed before each phase change and in onDestroy,
     * so no stale tick reaches the views.
     */
    Handler handler = new Handler(new DeployHandlerCallback(this));//进度计时处理器

    /**
     * 连接成功
     */
    final void showSuccess() {
        // Stops ticking before the views change, so a queued tick cannot overwrite the result.
        stopProgress();
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
        connected = true;
    }

    /**
     * 连接失败
     */
    final void showFailure() {
        stopProgress();
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintLayout.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
    }

    /**
     * Ends the waiting phase: marks finished, drops pending messages, swaps the progress layout
     * for the result layout and shows the finish button.
     */
    private void stopProgress() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        stateOneLayout.setVisibility(View.GONE);
        stateTwoLayout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);

        // Closes the cancel prompt if it is open, except while the activity is already finishing.
        if (cancelDialog.isShowing() && !finishing)
            cancelDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {//生命周期的onCreate
        super.onCreate(savedInstanceState);
        // Static foreground flag read through MainActivity; it is reset in onDestroy.
        MainActivity.isForeground = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelDialog is still null when setupContent closed early because the intent had no
        // extras.
        if (null != cancelDialog && cancelDialog.isShowing())
            cancelDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        MainActivity.isForeground = false;
    }

    /**
     * Bus events arrive here on the main thread, because usesEventBus returns true; each match is
     * a case-insensitive substring test against targetName.
     */
    public void onEventMainThread(EventBean event) {
        if (2108 == event.getWhat()) {
            List<String> data = (List<String>) event.getObj();
            // Reset before scanning, so the flag reflects only the latest list; an empty list
            // leaves it false.
            robotPresent = false;
            for (String e : data)
                if (e.toUpperCase().contains(targetName.toUpperCase()))
                    robotPresent = true;
            Logger.info((Object) ("deploy:isHave:" + robotPresent));
        } else if (2110 == event.getWhat()) {
            List<String> data = (List<String>) event.getObj();
            // A 2110 list counts only when the robot was absent from the last 2108 list.
            if (!finished && !robotPresent) {
                for (String e : data)
                    if (e.toUpperCase().contains(targetName.toUpperCase())) {
                        Logger.info((Object) "deploy:ok:2");
                        finished = true;
                        // A success records the current progress and time, clears pending ticks
                        // and posts 101, so the bar accelerates from where it stands.
                        startProgress = progressBar.getProgress();
                        successTime = System.currentTimeMillis();
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(successMessage);
                    }
            }
        } else if (2109 == event.getWhat()) {
            String data = (String) event.getObj();
            // Event 2109 carries a single string rather than a list and is not gated by
            // robotPresent.
            if (!finished && data.toUpperCase().contains(targetName.toUpperCase())) {
                Logger.info((Object) "deploy:ok:3");
                finished = true;
                startProgress = progressBar.getProgress();
                successTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(successMessage);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen cannot be left with the hardware back button.
        if (KeyEvent.KEYCODE_BACK == keyCode)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_simple_endold2;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void fetchIdentity() {
    }

    @Override
    protected void bindLeftButton() {
    }

    @Override
    protected void initViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        progressLayoutParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();

        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);
        stateOneLayout = findViewById(R.id.deploySimple_ll_state1);
        stateTwoLayout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected void setupContent() {
        // Without extras there is no name to match, so the screen closes before the dialog,
        // handler ticks or network task are set up.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        robotTag = getIntent().getExtras().getString("intent_str");
        targetName = getIntent().getExtras().getString("intent_str2");
        // Keeps only the text before the first '/'; for example, "robot1/abc" becomes "robot1".
        if (targetName.contains("/"))
            targetName = targetName.substring(0,  targetName.indexOf("/"));
        titleView.setTitle(R.string.title_sw_config3);
        cancelDialog = new ConfirmDialog2(thisActivity)
                .setTitle(getString(R.string.dialog_title_connect_cancel))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.complete), new ClearTopClickListener(this));
        // Starts the background binding task on the current Wi-Fi network; op 1 is passed through
        // to BindNetworkTask.
        bindNetwork(1);//绑定流程

        // The track is the screen width minus 104 dp; for example, on a 1080 px screen at density
        // 3, 1080 - 312 = 768 px, so 50% puts the label at 108 + 384 = 492 px.
        progressTrackWidth = DensityUtils.getScreenWidth(thisActivity) - DensityUtils.dip2px(thisActivity, 104.0f);
        progressBar.setProgress(0);//重置进度条
        progressLayoutParams.leftMargin = DensityUtils.dip2px(thisActivity, 36.0f) + progressTrackWidth * progressBar.getProgress() / 100;
        progressText.setText(getString(R.string.percent_d, 0));
        progressText.setLayoutParams(progressLayoutParams);
        startTime = System.currentTimeMillis();
        // Only the first tick is posted here; from then on the callback reschedules itself.
        handler.sendEmptyMessageDelayed(tickMessage, 100);//定时发送计时消息
    }

    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new OverClickListener(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {//机器人加入的广播
        super.onActionReceived(context, intent);
        // A robot-add broadcast succeeds when its intent_str2 extra contains targetName, compared
        // case-insensitively, and only if no outcome has been reached yet.
        if (intent.getAction().equals("com_soltavan_dealdig_robot_add"))
            if (intent.getStringExtra("intent_str2").toUpperCase().contains(targetName.toUpperCase()) && !finished) {
                Logger.info((Object) "deploy:ok:1");
                finished = true;
                startProgress = progressBar.getProgress();
                successTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(successMessage);
            }
    }

    /**
     * 在后台使用当前wifi网络执行任务
     */
    final void bindNetwork(int op) {
        // No task is started once the activity is finishing.
        if (finishing)
            return;
        Network wifiNetwork = NetworkHelper.getWifiNetwork(thisActivity);
        TaskRunner.execute(new BindNetworkTask(this, wifiNetwork, op));
    }

}
