/*
 * Edits the nickname of a robot contact, starting from the display name of the RobotInfo passed as
 * "intent_bean". saveNote renames synchronously through robotManager, which is null until assigned
 * outside these methods and is reset to null on disconnect. renameRobot instead passes the name to
 * RenameCallback on TaskRunner. Both reject an empty name with a toast. The save button in the
 * title bar goes through NoteClickListener, and registerEvents subscribes event 7 to
 * RobotNoteMessageHandler.
 */
package com.soltavan.roundball.activity.robot;

import android.widget.EditText;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;
import app.task.TaskRunner;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

/**
 * 修改机器昵称
 */
public class RobotNoteActivity extends BaseActivity {
    private EditText nameEdit, nexusEdit;
    RobotInfo robotInfo;
    RosterApi robotManager;
    private EventBus2 eventManager;

    final void saveNote() {
        String name = nameEdit.getText().toString();
        // Only a zero-length name is rejected, and the name is used exactly as typed.
        if (0 == name.length()) {
            ToastUtils.showToast(thisActivity, R.string.toast_nick_null);
        } else {
            boolean renamed = false;
            if (null != robotManager && robotManager.renameContact(robotInfo.getContact().getJID(), name)) {
                renamed = true;
            }
            if (renamed) {
                ToastUtils.showToast(thisActivity, R.string.toast_set_success);
                this.finish();
            } else {
                // With no roster API, listening is restarted on the connection, then the failure
                // toast shows. The rename is not retried automatically.
                if (null == robotManager) {
                    xmppConnection.startListening();
                }
                ToastUtils.showToast(thisActivity, R.string.toast_set_failed);
            }
        }
    }

    final void renameRobot() {
        String name = nameEdit.getText().toString();
        if (0 == name.length()) {
            ToastUtils.showToast(thisActivity, R.string.toast_nick_null);
        } else {
            // The rename runs in RenameCallback through TaskRunner, so this method returns before
            // the outcome is known.
            RenameCallback mCallback = new RenameCallback(this, name);
            TaskRunner.execute(mCallback);
        }
    }

    private void registerEvents() {
        this.eventManager = EventBus2.getInstance();
        // clear on the shared instance runs before the single registration for event 7.
        this.eventManager.clear();
        this.eventManager.register(7, this, new RobotNoteMessageHandler(this));
    }

    /*-----------------------------------------------------------------------------------*/

    @Override
    public void onXmppConnected() {
        xmppConnection.startListening();
    }

    @Override
    public void onXmppDisconnected() {
        // Dropping the roster API makes saveNote fail, and restart listening, until the field is
        // set again.
        robotManager = null;
    }

    /*-----------------------------------------------------------------------------------*/

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.robotNote_edit_name);
        nexusEdit = (EditText) findViewById(R.id.robotNote_edit_nexus);
    }

    @Override
    protected void setupContent() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_bean");
            nameEdit.setText(RobotUtil.getDisplayName(robotInfo));
        } else closeActivity();

        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_robotNote);
        titleView.setRightButton(getString(R.string.save), new NoteClickListener(this));

        registerEvents();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_note;
    }
}
