/*
 * Edits a door lock device's nickname and sends it to the robot over XMPP. The title bar's save
 * button goes through DoorLockNikeClickListener to submitNike, which shows a loading dialog and
 * sends the name. The reply arrives as an EventBean with code 2018 on the main thread. Only a "1"
 * reply returns the name to the caller and closes the screen.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.rtc.RtcMessageFactory;

import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

/**
 * 门锁昵称设置界面
 *
 */
public class DoorLockNikeActivity extends BaseActivity {

    private EditText nikeEdit;

    private ContactAndDeviceForRobot device;
    private RobotInfo robotInfo;
    /**
     * The exact text sent, kept so the value returned on success matches what was sent.
     */
    private String nickname;

    @Override
    protected int getLayoutId() {
        return R.layout.a_door_nike;
    }

    /**
     * 发送昵称更改命令
     */
    final void submitNike() {
        // With no connection, nothing is sent and no loading dialog appears.
        if (xmppConnection != null) {
            LoadingDialog.show(thisActivity, R.string.process_hand, true);
            nickname = nikeEdit.getText() == null ? "" : nikeEdit.getText().toString();
            Msg msg = new Msg(robotInfo.getContact().getJID(), 700);
            msg.setBody(RtcMessageFactory.createNicknameMessage(nickname, device.getDeviceId()));
            xmppConnection.sendMessage(msg);
        }
    }

    @Override
    public void onXmppConnected() {
        xmppConnection.startListening();
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void initViews() {
        nikeEdit = (EditText) findViewById(R.id.doorNike_edit_nike);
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
        titleView.setTitle(R.string.title_doorNike);
        titleView.setRightBtn(getString(R.string.save), new DoorLockNikeClickListener(this));
        titleView.setBackBtn(R.string.back);

        // Only null falls back to the device name here; an empty nickname still goes through
        // getDisplayName.
        if (null != device.getmRobotCtrledDevNickName()) {
            nikeEdit.setText(DensityUtils.getDisplayName(device.getmRobotCtrledDevNickName()));
        } else {
            nikeEdit.setText(device.getmDevName());
        }
        // Puts the cursor after the last character, so typing appends to the name.
        nikeEdit.setSelection(nikeEdit.getText().toString().length());
    }

    @Override
    protected boolean usesEventBus() {
        // Returns true so this activity takes part in event delivery, which onEventMainThread
        // relies on.
        return true;
    }

    public void onEventMainThread(EventBean e) {
        // Events with other codes are ignored, and the loading dialog stays up until a 2018 event
        // arrives.
        if (2018 == e.getWhat()) {
            LoadingDialog.dismiss();
            // Any reply other than "1" keeps the screen open with a failure toast, so the user can
            // edit and save again.
            if ("1".equals(e.getObj().toString())) {
                ToastUtils.show(thisActivity, R.string.toast_set_success);
                // "intent_str" is the key DoorLockHandActivity reads in onActivityResult.
                setResult(RESULT_OK, new Intent().putExtra("intent_str", nickname));
                finish();
            } else ToastUtils.show(thisActivity, R.string.toast_set_failed);
        }
    }

    @Override
    protected void bindListeners() {
    }

}
