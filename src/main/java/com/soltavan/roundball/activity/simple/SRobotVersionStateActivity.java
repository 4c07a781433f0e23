/*
 * Runs and shows one firmware upgrade of a simple or AWS robot. AWS robots are asked as soon as
 * the screen opens. Other robots are asked once XMPP connects, or at once if it is already
 * connected. onEventMainThread matches the results to this robot and passes them to showResult,
 * which sets complete. The button then closes the screen with RESULT_OK or sends the request
 * again.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import java.util.HashMap;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.aws.AwsServiceManager;
import app.aws.RobotCloud;
import app.core.base.util.RobotUtil;

/**
 * 更新状态 of a simple Wi-Fi or AWS device ("intent_bean"). The upgrade is asked for once on
 * opening: AWS devices on their notify topic (result on Dealdig/device_upgrade/response, event
 * 8121), the others with the upgradeRobot IQ once XMPP is connected (events 2010 and 2024). The
 * button closes the screen after a finished upgrade and asks again otherwise.
 */
public class SRobotVersionStateActivity extends BaseActivity {

    private TextView updateText;
    private LottieAnimationView loadingView;
    private ImageView stateImage;
    private View checkView;
    private TextView checkButton;

    private RobotInfo robotInfo;
    /**
     * This is true only after a successful result; it decides what the button does.
     */
    private boolean complete = false;
    /**
     * This stops onXmppConnected from sending a second request once one has gone out; the retry
     * button does not check it.
     */
    private boolean requested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version_state;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        updateText = (TextView) findViewById(R.id.checkVersion_txt_update);
        loadingView = (LottieAnimationView) findViewById(R.id.checkVersion_loading);
        stateImage = (ImageView) findViewById(R.id.checkVersion_img_state);
        checkView = findViewById(R.id.checkVersion_view_check);
        checkButton = (TextView) findViewById(R.id.checkVersion_txt_check);
    }

    @Override
    protected void setupContent() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        // Robots that are not on AWS are asked from onXmppConnected instead, because their request
        // needs the XMPP connection.
        if (robotInfo.getIsAwsRobot()) {
            requestUpgrade();
        }
    }

    @Override
    protected void bindListeners() {
        checkButton.setOnClickListener(new StateActivityClickListener(this));
    }

    @Override
    public void onXmppConnected() {
        // A request that failed earlier for lack of a connection left requested false, so it is
        // sent now.
        if (!requested && robotInfo != null && !robotInfo.getIsAwsRobot()) {
            requestUpgrade();
        }
    }

    @Override
    public void onXmppDisconnected() {

    }

    final void onStateClick() {
        if (complete) {
            // RESULT_OK closes SRobotVersionActivity as well.
            setResult(RESULT_OK);
            finish();
        } else {
            requestUpgrade();
        }
    }

    private void requestUpgrade() {
        boolean aws = robotInfo.getIsAwsRobot();
        // Without a connection this returns before setting requested, so a later onXmppConnected
        // can still send the request.
        if (!aws && xmppConnection == null) {
            return;
        }
        requested = true;
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        stateImage.setVisibility(View.INVISIBLE);
        checkView.setVisibility(View.INVISIBLE);
        updateText.setText(R.string.version_update_ing2);
        if (aws) {
            // The subscription is made before the request is published, so the device's answer
            // cannot come before anyone is listening.
            AwsServiceManager.subscribeDeviceUpgrade();
            HashMap<String, String> map = new HashMap<>();
            map.put("Notify_Info", "device_upgrade");
            map.put("Thing_Name", robotInfo.getThing_Name());
            RobotCloud.sendUpgradeTopic(robotInfo.getSub_type(), robotInfo.getThing_Name(), map);
        } else {
            // The IQ is addressed by the user part of the robot's JID, taken with
            // StringUtils.parseName.
            xmppConnection.sendIq(XmppPacketFactory.upgradeRobot(StringUtils.parseName(robotInfo.getContact().getJID())));
        }
    }

    private void showResult(boolean success) {
        // A failed result leaves complete false, so the button then asks for the upgrade again
        // instead of closing.
        complete = success;
        loadingView.pauseAnimation();
        loadingView.setVisibility(View.INVISIBLE);
        stateImage.setVisibility(View.VISIBLE);
        checkView.setVisibility(View.VISIBLE);
        checkButton.setText(success ? R.string.complete : R.string.swConfig_hint9);
        stateImage.setImageResource(success ? R.drawable.img_robot_sw_ok : R.drawable.img_robot_sw_error);
        updateText.setText(success ? R.string.version_update_yes : R.string.version_update_no);
    }

    public void onEventMainThread(EventBean event) {
        // robotInfo is null when the screen closed for lack of extras, and the events below need
        // it to match the robot.
        if (robotInfo == null) {
            return;
        }
        if (2010 == event.getWhat()) {
            // The robot's answer to the upgrade IQ: "1" means it started, the outcome follows as
            // 2024.
            if (!"1".equals(String.valueOf(event.getObj()))) {
                showResult(false);
            }
        } else if (2024 == event.getWhat()) {
            // Results for other robots are ignored; a missing "intent_bl" reads as false, which
            // means failure.
            if (RobotUtil.isSameDevice(robotInfo.getContact().getJID(), event.getBundle().getString("intent_str", ""))) {
                showResult(event.getBundle().getBoolean("intent_bl"));
            }
        } else if (8121 == event.getWhat()) {
            try {
                JSONObject result = new JSONObject((String) event.getObj());
                // Only a result for this robot ends the subscription; results for other devices
                // leave it active.
                if (result.optString("Thing_Name").equals(robotInfo.getThing_Name())) {
                    AwsServiceManager.unsubscribeDeviceUpgrade();
                    // The match ignores case, so "SUCCESS" and "Success" both count as success.
                    showResult(result.optString("Upgrade_Result").equalsIgnoreCase("success"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
