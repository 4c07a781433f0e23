/*
 * Lets the user edit a device's display name. setupContent prefills the field from the
 * "intent_bean" device and adds a save button to the title bar, bound to a SaveNoteClickListener
 * built with this activity. saveNote sends any non-empty name through UpdateNickTask.
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;
import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;

import app.task.TaskRunner;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

public class SRobotNoteActivity extends BaseActivity {
    RobotInfo currentRobot;
    private EditText noteEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_note;
    }

    @Override
    protected void initViews() {
        noteEdit = (EditText) findViewById(R.id.robotNote_edit_name);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void setupContent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            currentRobot = bundle.getParcelable("intent_bean");
            noteEdit.setText(RobotUtil.getDisplayName(currentRobot));
        } else {
            // closeActivity is called without returning, so the title bar below is still
            // configured.
            this.closeActivity();
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_robotNote);
        titleView.setRightButton(getString(R.string.save), new SaveNoteClickListener(this));
    }

    final void saveNote() {
        String name = noteEdit.getText().toString();
        // Only a zero length is rejected, so a name made of spaces passes through unchanged.
        if (name.length() == 0) {
            ToastUtils.show(thisActivity, R.string.toast_nick_null);
            return;
        }
        // The task receives this activity and the typed name.
        TaskRunner.execute(new UpdateNickTask(this, name));
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
