/*
 * Manages one door lock device attached to a robot. The screen shows the device's name, reflects
 * its post-alarm state on a switch, and offers rename, relation list and delete. The device and
 * robot arrive as Parcelable extras and are passed on to DoorLockNikeActivity and
 * DoorLockRelationActivity. A rename comes back through onActivityResult, and a confirmed delete
 * sends a message to the robot over XMPP.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.QwSwitchBtn;
import com.soltavan.roundball.view.dialog.ConfirmDialog;

import lib.common.base.constant.DoorMagnetStatus;
import lib.common.base.event.EventBus2;
import app.core.base.util.ActivityNavigator;
import app.util.DensityUtils;

/**
 * 门锁手势管理界面
 *
 */
public class DoorLockHandActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Switch changes go to DoorLockHandSwitchListener.
     */
    private QwSwitchBtn switchBtn;
    private TextView noteText;
    /**
     * Created on the first delete tap and reused afterwards.
     */
    private ConfirmDialog deleteDialog;

    /**
     * Updated in place with the new nickname after a rename, so later navigation passes the
     * current name.
     */
    ContactAndDeviceForRobot device;
    RobotInfo robotInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.a_door_hand;
    }

    /**
     * 初始化请求管理
     */
    private void fetchStatus() {
        // Only initializes the shared EventBus2.
        EventBus2.getInstance().init();
    }

    private void refreshNickName() {
        // A non-empty nickname is shown through DensityUtils.getDisplayName; an empty or null one
        // falls back to the device name.
        if (!TextUtils.isEmpty(device.getmRobotCtrledDevNickName())) {
            noteText.setText(DensityUtils.getDisplayName(device.getmRobotCtrledDevNickName()));
        } else {
            noteText.setText(device.getmDevName());
        }
    }

    @Override
    protected void initViews() {
        switchBtn = (QwSwitchBtn) findViewById(R.id.doorHand_btn_msg);
        noteText = (TextView) findViewById(R.id.doorHand_txt_note);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        } else {
            Bundle extras = getIntent().getExtras();
            device = extras.getParcelable("intent_bean");
            robotInfo = extras.getParcelable("intent_bean2");
        }
        titleView.setTitle(R.string.title_doorHand);
        titleView.setBackBtn(this.getString(R.string.back));
        // 初始化门锁状态
        switchBtn.setChecked(DoorMagnetStatus.DOOR_MAGNIC_POST_ALARM_ON.ordinal() == device.getmRobotPostAlarmStatus());
        fetchStatus();
        refreshNickName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1237 is the request code used to start DoorLockNikeActivity below; that screen returns
        // RESULT_OK with the saved name under "intent_str".
        if (1237 == requestCode && RESULT_OK == resultCode) {
            device.setmRobotCtrledDevNickName(data.getStringExtra("intent_str"));
            // Passes RESULT_OK on to this screen's own caller, so it can tell the device changed.
            setResult(RESULT_OK);
            refreshNickName();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doorHand_rl_nike:// 昵称设置
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("intent_bean", device);
                bundle1.putParcelable("intent_bean2", robotInfo);
                // Started for a result so the new nickname comes back to onActivityResult.
                ActivityNavigator.start(thisActivity, DoorLockNikeActivity.class, bundle1, 1237);
                break;
            case R.id.doorHand_rl_relation:// 关系链
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", device);
                bundle.putParcelable("intent_bean2", robotInfo);
                // Started without a request code, so nothing comes back here from the relation
                // screen.
                ActivityNavigator.start(thisActivity, DoorLockRelationActivity.class, bundle);
                break;
            case R.id.doorHand_txt_del:// 删除设备
                if (deleteDialog == null)
                    deleteDialog = new ConfirmDialog(thisActivity, getString(R.string.doorHand_del_hint), this);
                deleteDialog.show();
                break;
            case R.id.commDel_txt_select2:// 确定删除
                deleteDialog.dismiss();
                // Without a connection the dialog closes, but nothing is sent and the screen stays
                // open.
                if (xmppConnection != null) {
                    Msg msg = new Msg(robotInfo.getContact().getJID(), 700);
                    msg.setBody(RtcMessageFactory.createDeviceMessage(device.getDeviceId()));
                    xmppConnection.sendMessage(msg);
                    // Tells the caller a delete was sent before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.doorHand_rl_nike).setOnClickListener(this);
        findViewById(R.id.doorHand_rl_relation).setOnClickListener(this);
        findViewById(R.id.doorHand_txt_del).setOnClickListener(this);
        switchBtn.setOnCheckedChangeListener(new DoorLockHandSwitchListener(this));
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

}
