/*
 * Waits for the phone to join the robot's access point, then opens the end page. setupContent
 * registers a connectivity receiver, reads the SmarkDeployBean and shows Wi-Fi guidance for the
 * robot model. onResume calls goToEndPage at once and posts delayedCheck one second later; onPause
 * cancels that post. goToEndPage opens one of two end activities, once, carrying postBody and
 * robotJid, and an activity result with request code 1010 switches to the smart-AP deploy screen
 * instead.
 */
package com.soltavan.roundball.activity.deploy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.newversion3.SmarkAndApDeployActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.SmarkDeployBean;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.RobotUtil;

public class DeploySimpleConnActivity extends CloseActivity {

    private TextView    wifiNameText;
    private ImageView   wifiIcon;
    private Button      manualButton;
    private BroadcastReceiver wifiReceiver = new DeploySimpleConnReceiver(this);
    /**
     * Set on the first successful call so that later calls to goToEndPage, before finish takes
     * effect, start nothing more.
     */
    private boolean launched = false;

    private SmarkDeployBean deployBean;
    Handler handler = new Handler();
    Runnable delayedCheck = new DeploySimpleConnPollRunnable(this);

    final void goToEndPage() {
        // Does nothing until RobotUtil reports the robot AP connected.
        if (RobotUtil.isRobotApConnected(thisActivity)) {
            if (! launched) {
                launched = true;
                Bundle bundle = new Bundle();
                bundle.putString("intent_str", deployBean.postBody);
                bundle.putString("intent_str2", deployBean.robotJid);
                // If the server address equals the bean's userJid, DeploySimpleEndOld2Activity
                // opens; otherwise DeploySimpleEndOldActivity does.
                if (TApplication.getServerAddress().equals(deployBean.userJid)) {
                    ActivityNavigator.startActivity(thisActivity, DeploySimpleEndOld2Activity.class,
                            bundle);
                } else {
                    ActivityNavigator.startActivity(thisActivity, DeploySimpleEndOldActivity.class,
                            bundle);
                }
               finish();
            }
        }
    }

    private void goToApDeploy() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", deployBean);
        // Sends the bean plus an AP_WIFI_CONFIG flag set to true.
        bundle.putBoolean("AP_WIFI_CONFIG", true);
        ActivityNavigator.startActivity(thisActivity, SmarkAndApDeployActivity.class, bundle);

        closeActivity();
    }

    @Override
    protected int getLayoutId() {
       return R.layout.a_deploy_simple_conn;
    }

    @Override
    protected void initViews() {
        wifiIcon = (ImageView) findViewById(R.id.deploy_img_wifiName);
        wifiNameText = (TextView) findViewById(R.id.deploy_txt_wifiName);

        manualButton = (Button) findViewById(R.id.deploySimple_manual_btn);
    }

    @Override
    protected void setupContent() {
        // Registered here and unregistered in onDestroy.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);

        if (getIntent() != null && getIntent().getExtras() != null) {
            deployBean = getIntent().getExtras().getParcelable("intent_bean");

            titleView.setTitle(R.string.title_sw_config2);
            titleView.setBackBtn(R.string.back);

            String jid = deployBean.robotJid;
            // Smart-AP robots other than Guide9 and Guide8 get a fixed image and hint text; every
            // other jid goes to RobotUtil.showWifiGuide with an empty second argument.
            if (RobotUtil.isSmartApRobot(jid) && (!RobotUtil.isGuide9Robot(jid)) && (!RobotUtil.isGuide8Robot(jid))) {
                // 设置Wifi图片
                if (wifiIcon != null) {
                    wifiIcon.setImageResource(R.drawable.img_robot_go_wifi3);
                }
                if (wifiIcon != null) {
                    String msg = thisActivity.getString(R.string.swConfig_hint3);
                    msg = msg.replace("HAIER", "ROBOT");
                    wifiNameText.setText(msg);
                }
            } else {
                RobotUtil.showWifiGuide(jid, "", thisActivity,
                        wifiIcon, wifiNameText);
            }
        } else {
            // Without extras deployBean stays null and the screen closes.
            closeActivity();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code and data are ignored; any return for request 1010 moves to AP deploy.
        if (requestCode == 1010) {
            goToApDeploy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }

    @Override
    protected void bindListeners() {
        // 手动连接配网点击事件
        manualButton.setOnClickListener(new DeploySimpleConnSettingsListener(this));
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the delayed check while paused; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        goToEndPage();
        handler.postDelayed(delayedCheck, 1000);
    }
}
