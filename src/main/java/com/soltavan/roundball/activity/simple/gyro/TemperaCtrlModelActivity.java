/*
 * Lets the user pick one of three thermostat control modes, inter, outer or double, and marks the
 * current one with an icon. Tapping another mode stores it in pendingMode, shows a loading dialog
 * and runs ControlModeRequest2 on TaskRunner. The icon moves only after an event 8109 for this
 * robot arrives and the status held by AwsStatusManager reports the pending mode. The result, code
 * 8114 with currentModel, is set at setup and again on each confirmed change, so the caller gets
 * the latest confirmed mode.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.view.TitleView;

import app.task.TaskRunner;
import app.util.AwsStatusManager;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;

import java.util.HashMap;

/**
 * 温控器控制模式
 */
public class TemperaCtrlModelActivity extends BaseActivity implements View.OnClickListener {

    RobotInfo robotInfo;
    String controlMode;

    private TitleView titleView8;
    private RelativeLayout interLayout;//内测模式
    private RelativeLayout outerLayout;//外测模式
    private RelativeLayout doubleLayout;//内外测混合模式

    private ImageView interIcon;
    private ImageView outerIcon;
    private ImageView doubleIcon;
    private String pendingMode;
    private boolean loadingShown = false;

    /**
     * A known mode shows exactly one icon; any other value, such as the empty default, leaves the
     * icons as they were.
     */
    private void updateModelIcons() {
        switch (controlMode) {
            case "inter":
                interIcon.setVisibility(View.VISIBLE);
                outerIcon.setVisibility(View.INVISIBLE);
                doubleIcon.setVisibility(View.INVISIBLE);
                break;
            case "outer":
                interIcon.setVisibility(View.INVISIBLE);
                outerIcon.setVisibility(View.VISIBLE);
                doubleIcon.setVisibility(View.INVISIBLE);
                break;
            case "double":
                interIcon.setVisibility(View.INVISIBLE);
                outerIcon.setVisibility(View.INVISIBLE);
                doubleIcon.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * The screen stays open. This closes the dialog, moves the icon to controlMode and refreshes
     * the result the caller will read.
     */
    private void finishWithResult() {
        dismissLoading();
        updateModelIcons();
        // 返回当前控制模式
        Intent intent = new Intent();
        intent.putExtra("currentModel", controlMode);
        setResult(8114, intent);
    }

    /**
     * The flag keeps calls from onDestroy or repeated confirmations from reaching LoadingDialog
     * when nothing is showing.
     */
    final void dismissLoading() {
        if (loadingShown) {
            LoadingDialog.dismiss();
            loadingShown = false;
        }
    }

    /**
     * Reads the cached status instead of the event payload. An empty pendingMode means nothing is
     * awaited, and a status still reporting another mode keeps the dialog up until a later event.
     */
    private void checkModelStatus() {
        AwsRobotStatus awsRobotStatus = AwsStatusManager.getInstance().getStatus(
                robotInfo.getThing_Name());
        if (!pendingMode.equals("")) {
            if (awsRobotStatus.getControl_mode().trim()
                    .equals(pendingMode)) {
                controlMode = pendingMode;
                pendingMode = "";
                finishWithResult();
            }
        }
    }

    public void onEventMainThread(EventBean bean) {
        switch (bean.getWhat()) {
            case 8109:
                Logger.d("温控器的话题", "已接受");
                AwsRobotStatus status = (AwsRobotStatus) bean.getObj();
                // Thing names are compared ignoring case, and events for other robots are dropped.
                if (robotInfo.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                    checkModelStatus();
                }
                break;
            default:
                break;
        }

    }

    private void showLoading() {
        LoadingDialog.show(this, "", true, true);
        loadingShown = true;
    }

    @Override
    protected void initViews() {
        titleView8 = (TitleView) findViewById(R.id.view_title);
        interLayout = (RelativeLayout) findViewById(R.id.tempera_ctrl_rl1);
        outerLayout = (RelativeLayout) findViewById(R.id.tempera_ctrl_rl2);
        doubleLayout = (RelativeLayout) findViewById(R.id.tempera_ctrl_rl3);

        interIcon = (ImageView) findViewById(R.id.tempera_ctrl_iv1);
        outerIcon = (ImageView) findViewById(R.id.tempera_ctrl_iv2);
        doubleIcon = (ImageView) findViewById(R.id.tempera_ctrl_iv3);
    }

    @Override
    protected void bindListeners() {
        interLayout.setOnClickListener(this);
        outerLayout.setOnClickListener(this);
        doubleLayout.setOnClickListener(this);
    }

    @Override
    protected void setupContent() {
        // Must be set before any event arrives, since checkModelStatus calls equals on it.
        pendingMode = "";
        titleView8.setTitle(getResources().getString(R.string.thermostat_model));
        titleView8.setLeftBtn(R.drawable.img_title_back,
                new BackClickListener(this));
        Bundle bundle = getIntent().getExtras();
        controlMode = bundle.getString("control_mode", "");
        robotInfo = bundle.getParcelable("intent_bean");
        updateModelIcons();
        // 返回当前控制模式
        Intent intent = new Intent();
        intent.putExtra("currentModel", controlMode);
        setResult(8114, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temper_ctrl;
    }


    @Override
    public void onClick(View v1) {
        switch (v1.getId()) {
            case R.id.tempera_ctrl_rl1:
                switchModel("inter");
                break;
            case R.id.tempera_ctrl_rl2:
                switchModel("outer");
                break;
            case R.id.tempera_ctrl_rl3:
                switchModel("double");
                break;

            default:
                break;
        }
    }

    private void switchModel(String controlModeValue) {
        // Tapping the mode that is already current sends nothing.
        if (!controlMode.equals(controlModeValue)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("control_mode", controlModeValue);
            // Stored before sending so the matching status event can confirm it.
            pendingMode = controlModeValue;
            sendControlMode(data, false);

        }
    }

    /**
     * 提交控制模式
     */
    public void sendControlMode(HashMap<String, Object> data, boolean retry) {
        // Shown before the request starts; here it is closed by a confirmed mode or by onDestroy.
        showLoading();
        TaskRunner.execute(
                new ControlModeRequest2(this, data,
                        retry));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the screen goes away mid-request.
        dismissLoading();
    }

}
