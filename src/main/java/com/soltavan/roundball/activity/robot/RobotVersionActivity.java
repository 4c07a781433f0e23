/*
 * Shows the robot's current version and any available upgrade, and starts the upgrade. Version and
 * upgrade data may arrive in the intent or be queried over XMPP. onXmppConnected asks for the
 * version when it is empty, or otherwise for upgrade info when none is held. Event 2008 delivers
 * the version and chains the upgrade query, and event 2009 delivers the upgrade check that
 * updateVersionViews renders. onCheckClick sends the upgrade command when an upgrade is available
 * or shows an up-to-date dialog; RESULT_OK from the progress screen also closes this one.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.model.RobotVersionBean;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import lib.common.base.event.EventBus2;
import app.core.base.util.ActivityNavigator;
import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;

import java.text.DecimalFormat;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 检查机器人版本
 */
public class RobotVersionActivity extends BaseActivity {

    private View versionView;
    private ImageView iconImage;

    private TextView infoText;
    private TextView newVersionText;
    private TextView sizeText;

    /**
     * Package-visible so other classes of this package can read the robot being checked.
     */
    RobotInfo robotInfo;
    private String currentVersion;
    /**
     * Upgrade check result; request_result 1 means an upgrade is available, and every branch of
     * this class tests that value.
     */
    private RobotUpgradeCheckBean checkBean;
    /**
     * Package-visible; set true only by sendUpgradeCommand.
     */
    boolean upgrading = false;

    /**
     * 注册消息回调
     */
    private void requestVersionCheck() {
        EventBus2 eventBus2 = EventBus2.getInstance();
        eventBus2.reset();
        // Registration runs from initViews, so the listener is in place before setupContent reads
        // the intent and before this screen sends any query.
        eventBus2.register(50, this, new RobotStatusHandler2(this));
    }

    /**
     * 升级逻辑流程，处理相关界面显示
     */
    private void updateVersionViews() {
        // Nothing changes unless a check exists with request_result 1; e.g. a null check or a
        // result of 0 leaves the views as they were.
        if (checkBean == null || checkBean.getRequest_result() != 1) return;

        versionView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        // The icon gets a 50 dp top margin, converted to pixels for the screen density, once the
        // version panel is shown.
        params.topMargin = DensityUtils.dpToPx(thisActivity, 50.0F);
        iconImage.setLayoutParams(params);

        infoText.setText(getString(R.string.version_old, currentVersion));
        newVersionText.setText(getString(R.string.version_new, checkBean.getLatestVersion()));
        // The size is divided by 1024 twice and formatted with two decimals; e.g. 5242880 gives
        // "5.00M".
        String sizeStr = new DecimalFormat("0.00").format(checkBean.getFileSize() / 1024.0F / 1024.0F) + "M";
        sizeText.setText(getString(R.string.version_page, sizeStr));
    }

    /**
     * 检查按钮点击逻辑
     */
    final void onCheckClick() {
        // Same test as updateVersionViews, so the button upgrades exactly when the upgrade panel
        // is showing.
        if (checkBean != null && checkBean.getRequest_result() == 1) {
            sendUpgradeCommand();
        } else {
            new ConfirmDialog2(thisActivity).init().setMessage(getString(R.string.dialog_robot_newest, currentVersion)).show();
        }
    }

    /**
     * 发送升级指令
     */
    private void sendUpgradeCommand() {
        // Without a connection the method returns before setting the flag or showing the dialog,
        // so the click has no visible effect.
        if (xmppConnection == null) return;

        upgrading = true;
        LoadingDialog.show(thisActivity, R.string.process_hand, true);
        Msg msg = new Msg(robotInfo.getContact().getJID(), 700);
        // Same factory and message type as the switch's follow-up command, but built with false.
        msg.setBody(RtcMessageFactory.build(false));
        xmppConnection.sendMessage(msg);
    }

    /**
     * 转向进度界面
     */
    final void openUpgradeState() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", currentVersion);
        bundle.putParcelable("intent_bean", robotInfo);
        bundle.putSerializable("intent_bean2", checkBean);
        // Request code 1000 pairs with onActivityResult below, which closes this screen when the
        // progress screen returns RESULT_OK.
        ActivityNavigator.startActivityForResult(thisActivity, RobotVersionStateActivity.class, bundle, 1000);
    }

    /**
     * 在线处理
     */
    @Override
    public void onXmppConnected() {
        // An empty version, the default when the intent has none, triggers a robot query first.
        // Its answer arrives as event 2008, which then asks for upgrade info. With a known version
        // and no check, upgrade info is queried directly; with both held, nothing is sent.
        if ("".equals(currentVersion)) {
            LoadingDialog.show(thisActivity, R.string.process_loading, true);
            xmppConnection.sendIq(XmppPacketFactory.queryRobot(StringUtils.parseName(robotInfo.getContact().getJID())));
        } else if (null == checkBean) {
            LoadingDialog.show(thisActivity, R.string.process_loading, true);
            xmppConnection.sendIq(XmppPacketFactory.queryUpgradeInfo(StringUtils.parseName(robotInfo.getContact().getJID()), currentVersion));
        }
    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews() {
        iconImage = (ImageView) findViewById(R.id.checkVersion_img_icon);
        infoText = (TextView) findViewById(R.id.checkVersion_txt_info);
        versionView = findViewById(R.id.checkVersion_view_version);
        newVersionText = (TextView) findViewById(R.id.checkVersion_txt_version);
        sizeText = (TextView) findViewById(R.id.checkVersion_txt_size);

        requestVersionCheck();
    }

    @Override
    protected void setupContent() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);

        // Missing extras close the screen and return before any field is read.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }

        robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        checkBean = (RobotUpgradeCheckBean) getIntent().getExtras().getSerializable("intent_bean2");
        // getString with a default yields "" both when the key is absent and when it maps to null,
        // so currentVersion is never null afterwards.
        currentVersion = getIntent().getExtras().getString("intent_str", "");
        // The up-to-date text shows first; updateVersionViews replaces it with the old-version
        // text when the check reports an upgrade.
        infoText.setText(getString(R.string.version_is_new, currentVersion));
        updateVersionViews();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.checkVersion_txt_check).setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The progress screen returns RESULT_OK only after a completed upgrade, so this screen
        // closes with it.
        if (1000 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }

    /**
     * trigger from EventBus
     */
    public void onEventMainThread(EventBean code) {
        if (2008 == code.getWhat()) {
            RobotVersionBean bean = (RobotVersionBean) code.getObj();
            // Accepted only with result 1, both fields present and the robot's JID containing the
            // account, a substring test; e.g. account "abc" matches "abc@host/res".
            if (1 == bean.getRequest_result()
                    && null != bean.getRobotVersion() && null != bean.getRobotAccount()
                    && robotInfo.getContact().getJID().contains(bean.getRobotAccount())) {
                currentVersion = bean.getRobotVersion();
                infoText.setText(getString(R.string.version_is_new, currentVersion));
                // Upgrade info is asked for only while no check is held, so a second version event
                // does not repeat the query.
                if (xmppConnection != null && null == checkBean) {
                    xmppConnection.sendIq(XmppPacketFactory.queryUpgradeInfo(StringUtils.parseName(robotInfo.getContact().getJID()), currentVersion));
                }
            }
        } else if (2009 == code.getWhat()) {
            RobotUpgradeCheckBean bean = (RobotUpgradeCheckBean) code.getObj();
            // No request_result test here; updateVersionViews applies it, so any matching check is
            // stored and closes the loading dialog.
            if (null != bean.getRobotAccount() && robotInfo.getContact().getJID().contains(bean.getRobotAccount())) {
                LoadingDialog.dismiss();
                checkBean = bean;
                updateVersionViews();
            }
        }
    }
}
