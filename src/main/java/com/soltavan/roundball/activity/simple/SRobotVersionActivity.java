/*
 * Shows whether a simple or AWS robot's firmware is current and, if it is not, starts the upgrade.
 * Results passed in the extras are shown first; if there are none, a check starts at once. AWS
 * robots are checked through VersionChecker, whose answer comes back through CheckVersionListener.
 * Other robots are checked through VersionQueryTask, which calls onUpgradeChecked or
 * onCheckFailed. The same button either opens SRobotVersionStateActivity for an available upgrade
 * or checks again.
 */
package com.soltavan.roundball.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.model.lambda.CheckVersionResponse;
import com.soltavan.roundball.model.lambda.UpVersionRequestInfo;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import java.text.DecimalFormat;

import app.core.base.util.ActivityNavigator;
import app.core.base.util.LoadingDialog;
import app.task.TaskRunner;
import lib.common.base.util.ToastUtils;

/**
 * 检查设备版本 for simple Wi-Fi and AWS devices. Extras: "intent_bean" the robot, "intent_str" the
 * known version, "intent_bean2" an upgrade check (RobotUpgradeCheckBean) and "intent_robot_bean"
 * the AWS version reply, each may be missing. AWS devices are checked by the version Lambda, the
 * others through IdentityRequest; an available upgrade runs in SRobotVersionStateActivity.
 */
public class SRobotVersionActivity extends BaseActivity implements CheckVersionListener {

    private View versionView;
    private TextView infoText;
    private TextView newVersionText;
    private TextView sizeText;

    /**
     * This field is package-visible because VersionQueryTask reads it to find the robot's JID.
     */
    RobotInfo robotInfo;
    /**
     * This version is shown in every message; it starts as "" when the extra is missing and is
     * replaced by newer check results.
     */
    String currentVersion;
    /**
     * This holds the check result for robots that are not on AWS; request_result 1 means an
     * upgrade exists.
     */
    private RobotUpgradeCheckBean checkBean;
    /**
     * This holds the check result for AWS robots; its upgrade flag decides whether an upgrade
     * exists.
     */
    private CheckVersionResponse versionResponse;
    private VersionChecker versionChecker;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version;
    }

    @Override
    protected void initViews() {
        infoText = (TextView) findViewById(R.id.checkVersion_txt_info);
        versionView = findViewById(R.id.checkVersion_view_version);
        newVersionText = (TextView) findViewById(R.id.checkVersion_txt_version);
        sizeText = (TextView) findViewById(R.id.checkVersion_txt_size);
    }

    @Override
    protected void setupContent() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);
        // Without extras there is no robot to check, so the screen closes before any field is
        // read.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        Bundle extras = getIntent().getExtras();
        robotInfo = extras.getParcelable("intent_bean");
        currentVersion = extras.getString("intent_str", "");
        checkBean = (RobotUpgradeCheckBean) extras.getSerializable("intent_bean2");
        Parcelable awsResult = extras.getParcelable("intent_robot_bean");
        // The instanceof test skips the value when the extra is missing or holds another
        // Parcelable type.
        if (awsResult instanceof CheckVersionResponse) {
            versionResponse = (CheckVersionResponse) awsResult;
        }
        versionChecker = new VersionChecker(this);
        // The screen first says the version is current; updateVersionViews replaces that text only
        // when a passed-in result offers an upgrade.
        infoText.setText(getString(R.string.version_is_new, currentVersion));
        updateVersionViews();
        // Opened without any check result (robot list, news): check at once.
        if (checkBean == null && versionResponse == null) {
            checkVersion();
        }
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.checkVersion_txt_check).setOnClickListener(new VersionClickListener(this));
    }

    /**
     * The button: starts an available upgrade, otherwise checks the version again.
     */
    final void checkVersion() {
        // With an upgrade waiting, the button starts it. Request code 1000 lets onActivityResult
        // close this screen after success.
        if (upgradeAvailable()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", robotInfo);
            ActivityNavigator.startActivityForResult(thisActivity, SRobotVersionStateActivity.class, bundle, 1000);
            return;
        }
        // The loading dialog stays open until showCheckResult or onCheckFailed closes it.
        LoadingDialog.show(thisActivity, R.string.process_loading, true);
        if (robotInfo.getIsAwsRobot()) {
            UpVersionRequestInfo info = new UpVersionRequestInfo();
            info.setIdentity_Id(robotInfo.getIdentity_Id());
            info.setThing_Name(robotInfo.getThing_Name());
            versionChecker.checkVersion(info);
        } else {
            TaskRunner.execute(new VersionQueryTask(this));
        }
    }

    /**
     * Each kind of robot is judged only by its own result type; for example, an AWS robot ignores
     * any checkBean passed in.
     */
    private boolean upgradeAvailable() {
        if (robotInfo.getIsAwsRobot()) {
            return versionResponse != null && versionResponse.isUpgrade_Flag();
        }
        return checkBean != null && checkBean.getRequest_result() == 1;
    }

    private void updateVersionViews() {
        // With no upgrade nothing changes here, so text that is already shown stays as it is.
        if (!upgradeAvailable()) {
            return;
        }
        infoText.setText(getString(R.string.version_old, currentVersion));
        // Only the robot's own upgrade check names the new version and its size.
        if (checkBean != null && checkBean.getRequest_result() == 1) {
            versionView.setVisibility(View.VISIBLE);
            newVersionText.setText(getString(R.string.version_new, checkBean.getLatestVersion()));
            // The size is converted to megabytes with two decimals; for example, 3145728 gives
            // 3145728 / 1024 / 1024 = 3.00, shown as "3.00M".
            String size = new DecimalFormat("0.00").format(checkBean.getFileSize() / 1024.0F / 1024.0F) + "M";
            sizeText.setText(getString(R.string.version_page, size));
        }
    }

    /**
     * Shows a fresh check result; without an upgrade the user is told the version is the newest.
     */
    private void showCheckResult() {
        LoadingDialog.dismiss();
        // The text is reset to "current" first, so a check that finds no upgrade does not leave
        // older text on screen.
        infoText.setText(getString(R.string.version_is_new, currentVersion));
        if (upgradeAvailable()) {
            updateVersionViews();
        } else {
            new ConfirmDialog2(thisActivity).setMessage(getString(R.string.dialog_robot_newest, currentVersion)).create().show();
        }
    }

    final void onUpgradeChecked(String version, RobotUpgradeCheckBean bean) {
        // The version may have been read from the robot by VersionQueryTask, so it replaces the
        // one shown.
        currentVersion = version;
        checkBean = bean;
        showCheckResult();
    }

    final void onCheckFailed(String info) {
        LoadingDialog.dismiss();
        // An empty server message falls back to the generic request-error text.
        if (TextUtils.isEmpty(info)) {
            ToastUtils.show(thisActivity, R.string.request_error);
        } else {
            ToastUtils.show(thisActivity, info);
        }
    }

    @Override
    public void onVersionChecked(ResponseBean<CheckVersionResponse> versionResponse) {
        this.versionResponse = versionResponse.getObject();
        // An empty version in the reply keeps the version already known.
        if (!TextUtils.isEmpty(this.versionResponse.getCurrent_Version())) {
            currentVersion = this.versionResponse.getCurrent_Version();
        }
        showCheckResult();
    }

    @Override
    public void onVersionCheckFailed(ResponseBean<CheckVersionResponse> failed) {
        onCheckFailed(failed.getInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished upgrade closes this screen too.
        if (1000 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
