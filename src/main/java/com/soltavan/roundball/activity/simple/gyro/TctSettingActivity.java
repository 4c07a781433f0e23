/*
 * Shows the thermostat's current control mode and opens two sub-screens from it. setupContent
 * reads the RobotInfo under "intent_bean" and the mode string under "control_mode" from the
 * launching intent, then maps the mode to a label. Tapping the first row opens the mode picker for
 * a result with request code 0. Tapping the second row opens the system settings screen with the
 * same RobotInfo. When the picker returns a "currentModel" extra, onActivityResult updates the
 * label and sends a type-5 control command with that mode through a background ControlModeRequest.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.TitleView;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.Logger;

public class TctSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout settingRow1, settingRow2, settingRow3, settingRow4, settingRow5, settingRow6, settingRow7;
    String controlMode;
    RobotInfo robotInfo;
    private TitleView titleView6;
    private TextView modelText;

    /**
     * 显示控制模式状态文字
     */
    private void showModelText(String controlMode) {
        // Only "outer", "inter" and "double" change the label. Any other value, including the
        // empty default from setupContent, leaves modelText as it was.
        switch (controlMode) {
            case "outer":
                modelText.setText(R.string.thermostat_model_b);
                break;
            case "inter":
                modelText.setText(R.string.thermostat_model_a);
                break;
            case "double":
                modelText.setText(R.string.thermostat_model_c);
                break;
        }
    }

    @Override
    protected void initViews() {
        titleView6 = (TitleView) findViewById(R.id.tct_set_view_title);
        settingRow1 = (RelativeLayout) findViewById(R.id.thermostat_set_rl1);
        settingRow2 = (RelativeLayout) findViewById(R.id.thermostat_set_rl2);
        settingRow3 = (RelativeLayout) findViewById(R.id.thermostat_set_rl3);
        settingRow4 = (RelativeLayout) findViewById(R.id.thermostat_set_rl4);
        settingRow5 = (RelativeLayout) findViewById(R.id.thermostat_set_rl5);
        settingRow6 = (RelativeLayout) findViewById(R.id.thermostat_set_rl6);
        settingRow7 = (RelativeLayout) findViewById(R.id.thermostat_set_rl7);
        modelText = (TextView) findViewById(R.id.thermostat_set_model);
    }

    @Override
    protected int getLayoutId() {
        // finish() does not end this method, so the layout id is still returned when the
        // "intent_bean" extra is missing.
        if (getIntent() == null || getIntent().getParcelableExtra("intent_bean") == null) {
            finish();
        }
        return R.layout.activity_thermostat_setting;
    }

    @Override
    protected void setupContent() {
        titleView6.setTitle(R.string.title_setting);
        titleView6.setLeftButton(R.drawable.thermostat_back, new FinishClickListener(this));
        Bundle bundle = getIntent().getExtras();
        robotInfo = (RobotInfo) bundle.getParcelable("intent_bean");
        // The "" default keeps controlMode non-null, so the string switch in showModelText does
        // not throw when the extra is absent.
        controlMode = bundle.getString("control_mode", "");
        showModelText(controlMode);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void bindListeners() {
        settingRow1.setOnClickListener(this);
        settingRow2.setOnClickListener(this);
        settingRow3.setOnClickListener(this);
        settingRow4.setOnClickListener(this);
        settingRow5.setOnClickListener(this);
        settingRow6.setOnClickListener(this);
        settingRow7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle mData;

        switch (v.getId()) {
            // Request code 0 here must match the requestCode check in onActivityResult, or the
            // chosen mode is ignored.
            case R.id.thermostat_set_rl1://调节模式
                mData = new Bundle();
                mData.putString("control_mode", controlMode);
                ActivityNavigator.startForResult(TctSettingActivity.this, TemperaCtrlModelActivity.class, mData, 0);
                break;
            case R.id.thermostat_set_rl2://系统设置
                mData = new Bundle();
                mData.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.start(thisActivity, TctSysSettingActivity.class, mData);
                break;
        }
    }

    /**
     * 页面回传数据 onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode is read before the request code is checked; a result without "currentModel"
        // is ignored.
        String currentModel = data == null ? null : data.getStringExtra("currentModel");
        if (requestCode == 0 && currentModel != null) {
            // Each recognised mode sets the same label that showModelText would use, then sends
            // command type 5 with that mode and retryMode false. An unrecognised string sends
            // nothing but is still logged below.
            switch (currentModel) {
                case "inter":
                    modelText.setText(R.string.thermostat_model_a);
                    sendControlRequest(5, "inter", false);
                    break;
                case "outer":
                    modelText.setText(R.string.thermostat_model_b);
                    sendControlRequest(5, "outer", false);
                    break;
                case "double":
                    modelText.setText(R.string.thermostat_model_c);
                    sendControlRequest(5, "double", false);
                    break;
                default:
                    break;
            }
            Logger.info("look-setting", currentModel);
        }
    }

    /**
     * Hands the arguments unchanged to a ControlModeRequest run by TaskRunner, then returns at
     * once. No loading dialog is shown for this request.
     */
    public void sendControlRequest(final int cmdtp, final String cmd, final boolean retryMode) {
        Logger.info("look-aws-request", "调用了awsCtrl");
        TaskRunner.execute(new ControlModeRequest(TctSettingActivity.this, cmdtp, cmd, retryMode));
    }
}
