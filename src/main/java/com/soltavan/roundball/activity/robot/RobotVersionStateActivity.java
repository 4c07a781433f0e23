/*
 * Shows upgrade progress for one robot. On the first XMPP connection it sends an upgrade IQ. Event
 * 2010 reports the start: a state of "1" marks the upgrade as running, and anything else shows the
 * error view. Event 2024 reports the final result for a matching robot. onRetryClick either
 * finishes with RESULT_OK once complete, which also closes RobotVersionActivity, or resends the
 * upgrade IQ. Notifications are switched off in setupContent and back on in onDestroy, which also
 * posts one if the upgrade is still running.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.core.base.util.LoadingDialog;
import com.app.core.util.NotificationDispatcher;
import app.core.base.util.RobotUtil;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 更新状态
 */
public class RobotVersionStateActivity extends BaseActivity {

    private TextView updateText;
    private LottieAnimationView loadingView;

    private ImageView stateImage;
    private View checkView;
    private TextView checkButton;

    private RobotInfo robotInfo;
    private RobotUpgradeCheckBean checkBean;
    private String version;
    /**
     * Set only by event 2024, from its status flag.
     */
    private boolean complete = false;
    /**
     * False only between a "1" from event 2010 and the final 2024 event; onDestroy reads it to
     * decide whether to post a notification.
     */
    private boolean notUpdating = true;
    /**
     * Ensures the automatic upgrade IQ goes out once even if XMPP connects again later.
     */
    private boolean firstRun = true;

    /**
     * 完成/重试按钮点击逻辑
     */
    final void onRetryClick() {
        // Once complete, the screen finishes with RESULT_OK, and RobotVersionActivity finishes on
        // that result for request 1000.
        if (complete) {
            setResult(RESULT_OK);
            finish();
        } else if (xmppConnection != null) {
            LoadingDialog.show(thisActivity, R.string.process_hand, true);
            loadingView.playAnimation();
            loadingView.setVisibility(View.VISIBLE);
            // Hiding the result views and restarting the animation undoes what a failed 2010 or
            // 2024 event showed, before the IQ is resent.
            stateImage.setVisibility(View.INVISIBLE);
            checkView.setVisibility(View.INVISIBLE);

            updateText.setText(R.string.version_update_ing2);
            xmppConnection.sendIq(XmppPacketFactory.upgradeRobot(StringUtils.parseName(robotInfo.getContact().getJID())));
        }
    }

    /**
     * 在线处理
     */
    @Override
    public void onXmppConnected() {
        if (firstRun) {
            // Cleared before sending, so later reconnects never resend on their own; only
            // onRetryClick sends again.
            firstRun = false;
            LoadingDialog.show(thisActivity, R.string.process_hand, true);
            xmppConnection.sendIq(XmppPacketFactory.upgradeRobot(StringUtils.parseName(robotInfo.getContact().getJID())));
        }
    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version_state;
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
            // This branch does not return, so notifications are still switched off below.
            // onDestroy turns them back on and, with notUpdating still true, does not read
            // robotInfo.
            closeActivity();
        } else {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            checkBean = (RobotUpgradeCheckBean) getIntent().getExtras().getSerializable("intent_bean2");
            version = getIntent().getExtras().getString("intent_str", "");
        }
        // Notifications stay off while this screen is open. onDestroy turns them back on.
        NotificationDispatcher.notifyEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is restored first, so it is already back on when the upgrade notification below
        // is dispatched.
        NotificationDispatcher.notifyEnabled = true;

        // notUpdating is false only if event 2010 said "1" and no 2024 event followed, so a screen
        // closed mid-upgrade leaves a notification for the robot's JID.
        if (!notUpdating) {
            NotificationDispatcher.dispatch(robotInfo.getContact().getJID(), getString(R.string.version_update_ing));
        }
    }

    @Override
    protected void bindListeners() {
        checkButton.setOnClickListener(new VersionStateClickListener(this));
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * trigger from EventBus
     */
    public void onEventMainThread(EventBean code) {
        if (2010 == code.getWhat()) {
            LoadingDialog.dismiss();
            // The object is compared as text, so a state given as a number 1 or as the string "1"
            // both count as started.
            String state = code.getObj().toString();
            if ("1".equals(state)) {
                // On a start only the flag changes; the animation keeps running until event 2024.
                notUpdating = false;
            } else {
                loadingView.pauseAnimation();
                loadingView.setVisibility(View.INVISIBLE);
                stateImage.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.VISIBLE);

                // Failure uses the same button label as a failed 2024 event; complete stays false,
                // so a click runs the retry path.
                checkButton.setText(R.string.swConfig_hint9);
                stateImage.setImageResource(R.drawable.img_robot_sw_error);
                updateText.setText(R.string.version_update_no);
            }
        } else if (2024 == code.getWhat()) {
            String contact = code.getBundle().getString("intent_str", "");
            boolean status = code.getBundle().getBoolean("intent_bl");
            // matchesRobot compares the stored JID with the event's contact; results for other
            // robots are ignored.
            if (RobotUtil.matchesRobot(robotInfo.getContact().getJID(), contact)) {
                // Set back to true on any result, so onDestroy posts no progress notification
                // after the upgrade ends.
                notUpdating = true;
                // A false status leaves complete false, so the button resends the upgrade instead
                // of closing.
                complete = status;
                loadingView.pauseAnimation();
                loadingView.setVisibility(View.INVISIBLE);
                stateImage.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.VISIBLE);

                checkButton.setText(complete ? R.string.complete : R.string.swConfig_hint9);
                stateImage.setImageResource(complete ? R.drawable.img_robot_sw_ok : R.drawable.img_robot_sw_error);
                updateText.setText(complete ? R.string.version_update_yes : R.string.version_update_no);
            }
        }
    }
}
