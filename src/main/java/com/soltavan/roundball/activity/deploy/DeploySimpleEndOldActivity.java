/*
 * Screen shown while the robot's network setup runs. setupContent reads the robot tag and name
 * from the intent extras and starts a single background DeployNetworkTask on the current Wi-Fi
 * network. The state image, state text and finish button are package-visible fields, which lets
 * helper classes in this package reach them. The deploying and finished flags keep startDeploy
 * from launching a second task.
 */
package com.soltavan.roundball.activity.deploy;

import android.net.Network;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;

import app.task.TaskRunner;
import app.core.base.util.net.NetworkHelper;

/**
 * 发现机器人信号，等待机器人连接，联网流程
 * Robot連網流程發現機器人信號的頁面、等待機器人連接
 */
public class DeploySimpleEndOldActivity extends CloseActivity {

    ImageView stateImage;
    TextView stateText,overButton;
    private View hintLayout;

    String targetName;

    boolean deploying = false;//是否已开始配网任务
    boolean finished = false;//是否已结束

    String robotTag;



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so setup cannot be abandoned with the hardware back button.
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
        return R.layout.a_deploy_simple_end;
    }

    @Override
    protected void fetchIdentity() {
    }

    @Override
    protected void bindLeftButton() {
    }

    @Override
    protected void initViews() {
        stateImage = (ImageView) findViewById(R.id.deploySimple_img_state);
        stateText = (TextView) findViewById(R.id.deploySimple_txt_state);
        overButton = (TextView) findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
    }

    @Override
    protected void setupContent() {
        // Without extras there is no robot to configure, so the screen closes before any task
        // starts.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        robotTag = getIntent().getExtras().getString("intent_str");
        targetName = getIntent().getExtras().getString("intent_str2");
        titleView.setTitle(R.string.title_sw_config3);
        // op 1 is passed through unchanged to DeployNetworkTask.
        startDeploy(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void bindListeners() {
        overButton.setOnClickListener(new OverButtonClickListener(this));
    }

    /**
     * 开始网络配置流程
     */
    final void startDeploy(int op) {
        // Refuses to start while a task has already started, after the flow has ended, or while
        // closing; deploying is set before the task is queued, so repeated calls start at most one
        // task.
        if (deploying || finished || finishing)
            return;
        deploying = true;
        Network wifiNetwork = NetworkHelper.getWifiNetwork(thisActivity);
        TaskRunner.execute(new DeployNetworkTask(this, wifiNetwork, op));
    }

}
