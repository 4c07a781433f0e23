/*
 * Screen with six tappable text labels for a robot's switches, USB and timing, styled with a
 * transparent title bar. Events 2104 and 2105 can close it, depending on whether the thing name
 * appears in the event payload. A refresh runnable is posted on the main-thread Handler: it is
 * cancelled in onPause and posted again in onResume until a status has been received. Helper
 * methods queue background tasks on TaskRunner for status queries and a shadow update of the sock1
 * switch.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.awsInfo.PBShadowUpdataInfo;

import app.task.TaskRunner;
import app.robot.core.util.StatusBarHelper;
import app.aws.AwsServiceManager;

import java.util.List;

public class ECRobotActivity extends BaseActivity implements View.OnClickListener {
    private TextView sw1Label;
    private TextView sw2Label;
    private TextView sw3Label;
    private TextView sw4Label;
    private TextView usbLabel;
    private TextView timingLabel;

    /**
     * Compared with event payloads to decide whether this screen closes.
     */
    String thingName;
    private AWSIotMqttManager mqttManager;
    private CognitoCachingCredentialsProvider cognitoProvider;
    AWSIotDataClient iotDataClient;
    RobotInfo robotInfo;
    private Handler handler = new Handler();
    long lastRefreshTime = 0;
    /**
     * The delay, 5000 ms, used by scheduleRefresh when called silently.
     */
    long refreshIntervalMs = 5 * 1000;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Event 2104 carries a list of thing names, and the screen finishes when thingName is not
     * among them; an empty list also finishes it. Event 2105 carries a single name, and the screen
     * finishes only on an exact match.
     */
    public void onEventMainThread(EventBean bean) {
        if (2104 == bean.getWhat()) {
            List<String> revoked = (List<String>) bean.getObj();
            boolean revokedThis = false;
            for (String item : revoked) {
                revokedThis |= item.equals(thingName);
            }
            if (!revokedThis)
                finish();
        } else if (2105 == bean.getWhat()) {
            // The null check skips the 2105 comparison while no thing name is set.
            if (thingName != null) {
                Object removed = bean.getObj();
                if (thingName.equals(removed))
                    finish();
            }
        }
    }


    @Override
    public void onXmppConnected() {

    }

    @Override
    protected void initViews() {
        sw1Label = (TextView) findViewById(R.id.ec1_txt_sw1);
        sw2Label = (TextView) findViewById(R.id.ec1_txt_sw2);
        sw3Label = (TextView) findViewById(R.id.ec1_txt_sw3);
        sw4Label = (TextView) findViewById(R.id.ec1_txt_sw4);
        usbLabel = (TextView) findViewById(R.id.ec1_txt_usb);
        timingLabel = (TextView) findViewById(R.id.ec1_txt_timing);
    }

    @Override
    protected void setupContent() {
        // Title styling happens only when the intent carries intent_bean; without it the screen
        // stays open with the default title.
        if (getIntent() != null && getIntent().getParcelableExtra("intent_bean") != null) {
            StatusBarHelper.WindowInsets wi = statusBar.getWindowInsets();
            titleView.fitStatusBar(wi.getStatusBarHeight(), R.color.colorPrimaryTrans);
            titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
            titleView.setBackBtn(R.string.back);
        }

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_simple_ec1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending callback, so no refresh runs while the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When statusReceived is true, resuming skips the immediate refresh.
     */
    private boolean statusLoading = false;
    private boolean statusReceived = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!statusReceived) {
            scheduleRefresh(false);
        }
    }

    /**
     * Does nothing unless the inherited resumed flag is set. Otherwise it cancels pending work and
     * posts refreshTask after 5000 ms when silent, or at once when not.
     */
    final void scheduleRefresh(boolean silent) {
        if (resumed) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(refreshTask, silent ? refreshIntervalMs : 0);
        }
    }

    private Runnable refreshTask = new AudioRouter(this);

    @Override
    protected void bindListeners() {
        sw1Label.setOnClickListener(this);
        sw2Label.setOnClickListener(this);
        sw3Label.setOnClickListener(this);
        sw4Label.setOnClickListener(this);
        usbLabel.setOnClickListener(this);
        timingLabel.setOnClickListener(this);
    }
    /**
     * Caches the IoT data client from the AwsServiceManager singleton for later requests.
     */
    public void fetchIdentity() {
        iotDataClient = AwsServiceManager.getInstance().getIotDataClient();
    }

    public void sendStatusRequest() {
        TaskRunner.execute(new RobotInfoRefreshCallback(this));
    }


    public void refreshStatusView() {
        // robotInfo must be set before this is called, since getmRobotStatus is called on it
        // directly.
        if (robotInfo.getmRobotStatus() != null) {
            onStatusUpdated();
        }else {
            onStatusUpdated();
        }
    }
    private void onStatusUpdated() {

    }


    /**
     * Builds a shadow update whose desired state holds only the sock1 switch, then queues the update
     * task and a second runnable on TaskRunner.
     */
    private void sendSock1Update(String sock1_status) {
        PBShadowUpdataInfo pbShadowUpdataInfo = new PBShadowUpdataInfo();
        PBShadowUpdataInfo.StateBean stateBean = new PBShadowUpdataInfo.StateBean();
        PBShadowUpdataInfo.StateBean.DesiredBean desiredBean = new PBShadowUpdataInfo.StateBean.DesiredBean();
        desiredBean.setSock1_status(sock1_status);
        stateBean.setDesired(desiredBean);
        pbShadowUpdataInfo.setState(stateBean);

        TaskRunner.execute(new UpdateShadowTask(this, pbShadowUpdataInfo));
        TaskRunner.execute(new EmptyRunnable(this));
    }

    /**
     * The time is recorded when the request is queued, not when the reply arrives; flashScreen is
     * passed through to the callback.
     */
    private void requestStatus(boolean flashScreen) {
        lastRefreshTime = System.currentTimeMillis();
        TaskRunner.execute(new ThingBooleanCallback(this, flashScreen));
    }
}
