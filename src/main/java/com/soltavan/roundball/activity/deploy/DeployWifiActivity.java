/*
 * Lets the user choose or type a Wi-Fi network and password, then submits network setup for a
 * robot. The SSID and security type come from saved deploy data at startup, or from event 2020
 * after the picker. The confirm button is enabled only when isInputValid passes. For HXS_C1 robots
 * with no known version, checkAndSubmit first gets the version, either from the cached page title
 * or through an XMPP version query answered as event 2008. submitDeploy then builds the deploy
 * bean, opens the next screen, saves the credentials and queues a DeployTask.
 */
package com.soltavan.roundball.activity.deploy;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotVersionBean;
import com.soltavan.roundball.model.SmarkDeployBean;
import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.protocol.RobotModel;
import app.core.base.model.WifiType;
import lib.common.base.task.TaskDispatcher;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.LoadingDialog;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;
import app.core.base.util.DeployUtil;
import app.core.base.util.net.NetworkHelper;

import org.jivesoftware.smack.packet.Packet;

/**
 * 选择或输入wifi并提交配网
 */
public class DeployWifiActivity extends CloseActivity implements View.OnClickListener, TextWatcher {


    private TextView wifiNameText;
    private EditText passwordEdit;
    private View passwordLayout;
    private Button confirmButton;



    String ssid;
    private WifiType wifiType;

    private String robotJid;
    /**
     * Starts from the intent_str3 extra; it is filled later from the cached subTitle or from an
     * event 2008 reply.
     */
    private String robotVersion = null;

    /**
     * Makes onXmppConnected send the early version query at most once.
     */
    private boolean firstCheck = true;//首次查询版本
    /**
     * Set only when a confirm tap had to query the version; event 2008 then clears it and
     * continues into submitDeploy, so a later reply does not submit again.
     */
    private boolean waitingForVersion = false;//版本回复即开始配网

    /**
     * 提交配网
     */
    private void submitDeploy() {
        Bundle bundle = new Bundle();
        String pas = passwordEdit.getText().toString();

        SmarkDeployBean bean = new SmarkDeployBean();
        bean.deployType = 2;
        bean.robotJid = robotJid;
        bean.userJid = TApplication.getServerAddress();
        bean.wifiType = wifiType;
        bean.ssid = ssid;
        bean.pas = pas;
        // New robots get a body from NetworkHelper, with an empty password for open networks;
        // other robots get one from DeployUtil with the typed password.
        if (RobotUtil.isNewRobot(robotJid)) {
            bean.postBody = NetworkHelper.buildPostBody(ssid, (WifiType.NONE == wifiType ? "" : pas), robotJid);
        } else {
            bean.postBody = DeployUtil.buildPostBody(null, null, ssid, wifiType, pas);
        }
        bundle.putParcelable("intent_bean", bean);

        // Robots configured before go to DeployOverActivity and others to
        // DeploySimpleBeginActivity; either way the bean travels under the key "intent_bean".
        if (RobotUtil.isDeployed(robotJid, robotVersion)) {//被配网过
            ActivityNavigator.start(thisActivity, DeployOverActivity.class, bundle);
        } else {//第一次被配网
            ActivityNavigator.start(thisActivity, DeploySimpleBeginActivity.class, bundle);
        }
        // For open networks the saved password is empty, matching what was sent to the robot.
        RobotUtil.saveWifiCredentials(ssid, (WifiType.NONE == wifiType ? "" : pas));
        TaskDispatcher.getInstance().submit(new DeployTask(this));
    }

    /**
     * 确认输入合法性
     */
    private boolean isInputValid() {
        // Needs a chosen network and type and, unless the network is open, a password of at least
        // 8 characters; for example, WPA with a 7-character password fails.
        return null != ssid && null != wifiType && (wifiType == WifiType.NONE || passwordEdit.getText().toString().length() >= 8);
    }

    /**
     * 检查配网合法性
     */
    private void checkAndSubmit() {
        // A version is needed only for HXS_C1 robots; other types, or a version that is already
        // known, submit at once.
        if (TextUtils.isEmpty(robotVersion) && RobotUtil.isRobotOfType(robotJid, RobotModel.ROBOT_HXS_C1)) {//未获得版本
            // pageTitle and subTitle hold the account and version from the last event 2008, so a
            // matching account reuses that version without a query.
            if (null != pageTitle && pageTitle.equals(robotJid)) {//已缓存该robot的版本号
                robotVersion = subTitle;
                submitDeploy();
            } else if (null == xmppConnection) {
                // With no XMPP connection the user sees a poor-network toast and nothing is
                // submitted.
                ToastUtils.show(thisActivity, R.string.toast_network_not_good);
            } else {//从服务器获取版本
                // Set before sending, so the 2008 reply knows it must continue the submission.
                waitingForVersion = true;
                xmppConnection.sendPacketWithCallback((Packet) XmppPacketFactory.createVersionQuery(robotJid),
                        (ResultCallback) new VersionQueryCallback(this));
            }
        } else {//不需要查询版本
            submitDeploy();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Re-evaluated on every password edit, so crossing 8 characters enables the button.
        confirmButton.setEnabled(isInputValid());
    }

    @Override
    public void onXmppConnected() {//xmpp上线成功的回调
        // Queries the version once, as soon as XMPP is online; the reply only fills robotVersion,
        // because waitingForVersion is still false.
        if (firstCheck && RobotUtil.isRobotOfType(robotJid, RobotModel.ROBOT_HXS_C1) && TextUtils.isEmpty(robotVersion)) {
            firstCheck = false;
            xmppConnection.sendPacket(XmppPacketFactory.createVersionQuery(robotJid));
        }
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static close flag shared through CloseActivity when this screen goes away.
        CloseActivity.closeRequested = false;
    }

    public void onEventMainThread(EventBean event) {//eventbus的回调
        if (2020 == event.getWhat()) {//选择wifi结束后的数据传回
            // Event 2020 returns the picker's choice and replaces the current network, type,
            // password visibility and any saved password.
            ssid = event.getBundle().getString("intent_str");
            wifiType = (WifiType) event.getBundle().getSerializable("intent_type");
            wifiNameText.setText(ssid);
            passwordLayout.setVisibility(wifiType == WifiType.NONE ? View.GONE : View.VISIBLE);
            RobotUtil.fillSavedPassword(ssid, wifiType, passwordEdit);
            confirmButton.setEnabled(isInputValid());
        } else if (2008 == event.getWhat()) {
            // Event 2008 caches the account and version in pageTitle and subTitle for later
            // checks, besides setting robotVersion.
            LoadingDialog.dismiss();
            RobotVersionBean data = (RobotVersionBean) event.getObj();
            pageTitle = data.getRobotAccount();
            robotVersion = subTitle = data.getRobotVersion();
            if (waitingForVersion) {
                waitingForVersion = false;
                submitDeploy();
            }
        }
    }

    @Override
    protected void initViews() {
        wifiNameText = (TextView) findViewById(R.id.deploy_txt_wifi);
        passwordEdit = (EditText) findViewById(R.id.deploy_edit_pas);
        passwordLayout = findViewById(R.id.deploy_ll_pas);
        confirmButton = (Button) findViewById(R.id.deploy_btn_ok);
    }

    @Override
    protected int getLayoutId() {
        // Records this screen's simple name in DeployWriteWifiActivity's static tag each time the
        // layout id is requested.
        DeployWriteWifiActivity.lastSourceTag = DeployWifiActivity.class.getSimpleName();
        return R.layout.a_deploy_wifi;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void setupContent() {
        // Without extras there is no robot to configure, so the screen closes before anything is
        // filled in.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        robotJid = getIntent().getExtras().getString("intent_str");
        robotVersion = getIntent().getExtras().getString("intent_str3");
        titleView.setTitle(R.string.title_deploy);
        titleView.setBackBtn(R.string.back);

        // Prefills the last saved network; with none saved the button stays disabled until the
        // picker returns.
        Bundle bundle = DeployUtil.getDeployBundle(thisActivity);//获取保存的wifi信息
        if (null != bundle) {
            ssid = bundle.getString("intent_str");
            wifiType = (WifiType) bundle.getSerializable("intent_type");
            wifiNameText.setText(ssid);
            passwordLayout.setVisibility(wifiType == WifiType.NONE ? View.GONE : View.VISIBLE);
            RobotUtil.fillSavedPassword(ssid, wifiType, passwordEdit);
        }
        confirmButton.setEnabled(isInputValid());
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.deploy_rl_choose_wifi).setOnClickListener(this);
        findViewById(R.id.deploy_btn_ok).setOnClickListener(this);
        passwordEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deploy_rl_choose_wifi:
                ActivityNavigator.start(thisActivity, DeploySelectWifiActivity.class);
                break;
            case R.id.deploy_btn_ok:
                checkAndSubmit();
                break;
            default:
                break;
        }
    }
}
