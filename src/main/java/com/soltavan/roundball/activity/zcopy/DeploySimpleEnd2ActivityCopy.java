/*
 * Shows device network-setup progress and decides when the device has joined. setupContent reads
 * the session string and target name from the intent, launches DeploySimpleEnd2SendTask through
 * TaskRunner, and posts the first progress message to a Handler driven by DeployProgressHandler.
 * Joining is detected by a "com_soltavan_dealdig_robot_add" broadcast or by EventBus events 2110
 * and 2109, each matching the target name without regard to case. Each detection path sets
 * okReached, saves the progress, stamps endTime, clears pending messages and sends MSG_FINISH.
 * okReached keeps any later detection from repeating this, and finishState replaces the progress
 * layout with the result layout.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Context;
import android.content.Intent;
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

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeploySimpleEnd2ActivityCopy extends CloseActivity {

    String targetName; // 设备名称
    private View state1Layout;
    private View state2Layout;
    private ImageView stateImage;
    private TextView stateText;
    private TextView overButton;

    private View hintLayout;
    DeployProgressBar progressBar;
    TextView progressText;
    RelativeLayout.LayoutParams progressParams;
    private final long timeoutMillis = 53000L;
    private final long intervalMillis = 500L;
    /**
     * Message codes for the handler: MSG_PROGRESS starts the ticks in setupContent, and MSG_FINISH
     * is sent once the device is detected.
     */
    private final int MSG_PROGRESS = 100;
    private final int MSG_FINISH = 101;

    ConfirmDialog2 cancelDialog;

    /**
     * Set by event 2108 when the target already appears in the device list. While it is true,
     * event 2110 is ignored, so a device that was listed before setup is not counted as newly
     * added.
     */
    private boolean targetFound = false;
    /**
     * startTime is stamped when progress starts, and endTime when the device is first detected.
     */
    long startTime;
    long endTime;

    /**
     * Set only by showConnectOk.
     */
    boolean connectOk = false;
    boolean okReached = false; // 配网成功，或者失败

    String intentStr;
    int progressWidth; // 进度条长度
    int savedProgress = 0; // 保存进度

    /**
     * The handler is created during field initialisation, so it uses the looper of the thread that
     * constructs the activity; its Callback holds this activity.
     */
    Handler handler = new Handler(new DeployProgressHandler(this));

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_simple_end2;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void bindLeftButton() {
    }

    @Override
    protected void fetchIdentity() {
    }

    @Override
    protected void initViews() {
        progressText = (TextView) findViewById(R.id.deploySimple_txt_progress);
        progressParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = (DeployProgressBar) findViewById(R.id.deploySimple_progress);
        state1Layout = findViewById(R.id.deploySimple_ll_state1);
        state2Layout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }

        intentStr = getIntent().getExtras().getString("intent_str");
        targetName = getIntent().getExtras().getString("intent_str2");
        // Everything from the first "/" onward is dropped, so "abc/def" becomes "abc" for all
        // later name matching.
        if (targetName.contains("/")) {
            targetName = targetName.substring(0, targetName.indexOf("/"));
        }
        titleView.setTitle(R.string.title_sw_config3);

        // The dialog is built once and reused; its confirm button runs DeployHomeClickListener.
        cancelDialog = new ConfirmDialog2(thisActivity).setTitle(getString(R.string.dialog_title_connect_cancel))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DeployHomeClickListener(this));

        startProgress(1);

        // The track is the screen width minus 104dp. The label's left margin is 36dp plus the
        // progress share of the track, so an 800px track at 40% gives 36dp + 320px.
        progressWidth = DensityUtils.getScreenWidth(thisActivity) - DensityUtils.dip2px(thisActivity, 104.0F);
        progressBar.setProgress(0);
        progressParams.leftMargin = DensityUtils.dip2px(thisActivity, 36.0F) + progressWidth * progressBar.getProgress() / 100;
        progressText.setText(getString(R.string.percent_d, 0));
        progressText.setLayoutParams(progressParams);

        startTime = System.currentTimeMillis();
        // The first progress tick comes after 100 ms.
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, 100L);
    }

    final void startProgress(int what) {
        // No send task is started once the activity is finishing.
        if (finishing) {
            return;
        }
        TaskRunner.execute(new DeploySimpleEnd2SendTask(this, what));
    }

    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new DeployNextClickListener(this));
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new DeployShowDialogClickListener(this));
    }

    final void showConnectOk() {
        finishState();

        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
        connectOk = true;
    }

    final void showConnectError() {
        finishState();

        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintLayout.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
    }

    private void finishState() {
        okReached = true;
        // Clearing every message stops the progress ticks and any pending MSG_FINISH before the
        // result is shown.
        handler.removeCallbacksAndMessages(null);

        state1Layout.setVisibility(View.GONE);
        state2Layout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);

        // The cancel dialog is dismissed only while the activity is not finishing.
        if (cancelDialog.isShowing() && !finishing) {
            cancelDialog.dismiss();
        }
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        if (intent.getAction().equals("com_soltavan_dealdig_robot_add")) {
            // The broadcast's intent_str2 extra must contain the target name, ignoring case.
            boolean xmppIsOk = intent.getStringExtra("intent_str2").toUpperCase().contains(targetName.toUpperCase());
            if (xmppIsOk && !okReached) {
                Logger.info((Object) "deploy:ok:1");
                okReached = true;
                // The progress reached at detection is kept in savedProgress before the handler is
                // cleared.
                savedProgress = progressBar.getProgress();
                endTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(MSG_FINISH);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is raised here and lowered in onDestroy.
        MainActivity.isForeground = true;
        EventBus.getDefault().post(new EventBean(2107));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        // Pending messages are dropped so that no tick reaches the views after destroy.
        handler.removeCallbacksAndMessages(null);
        MainActivity.isForeground = false;
    }

    public void onEventMainThread(EventBean event) {
        // 设备已存在于设备列表
        if (2108 == event.getWhat()) {
            // The loop does not break early, so targetFound is true when any listed name contains
            // the target.
            List<String> list = (List<String>) event.getObj();
            targetFound = false;
            for (String item : list) {
                if (item.toUpperCase().contains(targetName.toUpperCase())) {
                    targetFound = true;
                }
            }
            Logger.info((Object) ("deploy:isHave:" + targetFound));
        }

        else if (2110 == event.getWhat()) {
            List<String> name = (List<String>) event.getObj();
            // This counts only when nothing has succeeded yet and the target was not already
            // listed via 2108.
            if (!okReached && !targetFound) {
                for (String item : name) {
                    if (item.toUpperCase().contains(targetName.toUpperCase())) {
                        Logger.info((Object) "deploy:ok:2");
                        okReached = true;
                        savedProgress = progressBar.getProgress();
                        endTime = System.currentTimeMillis();
                        handler.removeCallbacksAndMessages(null); // 停止计时
                        handler.sendEmptyMessage(MSG_FINISH);
                    }
                }
            }
        }

        else if (2109 == event.getWhat()) {
            String name = (String) event.getObj();
            // Event 2109 carries a single name rather than a list.
            if (!okReached && name.toUpperCase().contains(targetName.toUpperCase())) {
                Logger.info((Object) "deploy:ok:3");
                okReached = true;
                savedProgress = progressBar.getProgress();
                endTime = System.currentTimeMillis();
                handler.removeCallbacksAndMessages(null); // 停止计时
                handler.sendEmptyMessage(MSG_FINISH);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so leaving the screen goes through the on-screen cancel link and its
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
