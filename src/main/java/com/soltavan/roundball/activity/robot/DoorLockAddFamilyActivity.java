/*
 * Shows the contacts that can still be linked to a door lock device, lets the user mark them, and
 * sends the chosen set to the robot. setupContent reads the target jid, the device and the
 * candidate list from the same extras keys that DoorLockRelationActivity.startAddFamily fills.
 * DoorLockFamilyAdapter displays that list, and the confirm button leads to submitSelection, which
 * sends one relation message and closes the screen.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;

import lib.common.base.event.EventBus2;
import app.core.base.util.RobotUtil;

import java.util.ArrayList;

/**
 * 门锁添加家庭成员界面
 *
 */
public class DoorLockAddFamilyActivity extends BaseActivity {
    /**
     * 添加家庭成员ListView
     */
    private ListView listView;
    /**
     * 空列表View
     */
    private View emptyGroup;
    /**
     * 选择好友列表
     */
    private ArrayList<ContactAndDeviceForRobot> familyList = new ArrayList<>();
    /**
     * The lock device whose relation list is being extended; its id goes into the message.
     */
    private ContactAndDeviceForRobot device;
    /**
     * Jid of the robot that receives the message; also checked before the user's own jid is added.
     */
    private String targetJid;
    private EventBus2 requestManager;

    @Override
    protected int getLayoutId() {
        return R.layout.a_door_add_family;
    }

    @Override
    public void finish() {
        // Routes finish through closeActivity, so every exit, including the one at the end of
        // submitSelection, gets the slide_no/slide_bottom transition.
        closeActivity();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.doorAddFamily_lv);
        emptyGroup = findViewById(R.id.errorRobot_group);
        TextView emptyNoteText = (TextView) findViewById(R.id.errorRobot_txt_hint);
        emptyNoteText.setText(R.string.news_txt_zero);
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Set right after closing so it replaces the default exit animation.
        overridePendingTransition(R.anim.slide_no, R.anim.slide_bottom);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        } else {
            Bundle extras = getIntent().getExtras();
            targetJid = extras.getString("intent_str");
            device = extras.getParcelable("intent_bean");
            familyList = extras.getParcelableArrayList("intent_beans");
        }
        titleView.setLeftBtn(getString(R.string.cancel), new DoorLockAddFamilyBackListener(this));
        titleView.setTitle(R.string.title_doorAddFamily);
        titleView.setRightBtn(getString(R.string.complete), new DoorLockAddFamilyConfirmListener(this));
        // An empty list reveals the empty-state view with the news_txt_zero hint; the list still
        // gets an adapter.
        if (familyList.isEmpty()) emptyGroup.setVisibility(View.VISIBLE);
        // The adapter holds this same familyList, so submitSelection reads the isSelect flags on
        // these very items.
        DoorLockFamilyAdapter hasFamilyAdapter = new DoorLockFamilyAdapter(this, thisActivity, familyList, R.layout.item_robot_del_family);
        listView.setAdapter(hasFamilyAdapter);
        initRequestManager();
    }

    /**
     * 发送添加家庭成员消息
     */
    final void submitSelection() {
        ArrayList<String> selectedJids = new ArrayList<>();
        // Collects the jids of marked items in list order.
        for (int i = 0; i < familyList.size(); i++) {
            if (familyList.get(i).isSelect())
                selectedJids.add(familyList.get(i).getmUserJid());
        }
        // Nothing is sent when no one is marked or there is no XMPP connection, but the screen
        // closes either way.
        if (selectedJids.size() > 0 && xmppConnection != null) {
            // The current user's jid goes last, so two marked contacts produce a list of three
            // jids.
            if (TApplication.getUserJid() != null && !RobotUtil.isBlank(targetJid))
                selectedJids.add(TApplication.getUserJid());
            Msg msg = new Msg(targetJid, 700);
            // The last argument here is 1; the delete path in DoorLockRelationActivity passes 0 to
            // the same factory method.
            msg.setBody(RtcMessageFactory.createRelationMessage(selectedJids, device.getDeviceId(), 1));
            xmppConnection.sendMessage(msg);
        }
        finish();
    }

    private void initRequestManager() {
        // Only initializes the shared bus; this screen registers no listeners on it.
        requestManager = EventBus2.getInstance();
        requestManager.init();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

}
