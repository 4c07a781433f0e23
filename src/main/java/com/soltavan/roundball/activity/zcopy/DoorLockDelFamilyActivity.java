/*
 * Lists the members passed in through the intent and lets the user mark some for removal. The
 * title bar's delete button calls sendDeleteMessage, which collects the JIDs of the selected
 * members. When there is at least one, it sends a type-700 Msg to the device JID, with a body
 * built by RtcMessageFactory from those JIDs and the device id. The screen finishes after every
 * attempt, whether or not anything was sent.
 */
package com.soltavan.roundball.activity.zcopy;

import android.os.Bundle;
import android.widget.ListView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.rtc.RtcMessageFactory;

import lib.common.base.event.EventBus2;

import java.util.ArrayList;

/**
 * 显示可选择删除的成员列表
 */
public class DoorLockDelFamilyActivity extends BaseActivity {

	private ListView delFamilyList;

	private ArrayList<ContactAndDeviceForRobot> members = new ArrayList<ContactAndDeviceForRobot>();// 成员列表

	private EventBus2 connection;
	private String targetJid; // 设备的JID
	private ContactAndDeviceForRobot robotBean;// 用来获取设备的id

	@Override
	protected int getLayoutId() {
		return R.layout.a_door_del_family;
	}

	@Override
	protected void initViews() {
		delFamilyList = (ListView) findViewById(R.id.doorDelFamily_lv);
	}

	@Override
	protected void setupContent() {
		if (getIntent() == null || getIntent().getExtras() == null) {
			closeActivity();
			return;
		}

		Bundle bundle = getIntent().getExtras();
		targetJid = bundle.getString("intent_str");
		robotBean = bundle.getParcelable("intent_bean");
		// The member list is replaced by the one from the intent, and the same instance goes to
		// the adapter. sendDeleteMessage reads isSelect from this list.
		members = bundle.getParcelableArrayList("intent_beans");

		titleView.setBackBtn(getString(R.string.back));
		titleView.setTitle(R.string.title_doorDelFamily);
		titleView.setRightButton(getString(R.string.del), new DoorLockDelFamilyClickListener(this));

		DelFamilyAdapter adapter = new DelFamilyAdapter(this, thisActivity, members, R.layout.item_robot_del_family);
		delFamilyList.setAdapter(adapter);

		initConnection();
	}

	@Override
	protected void bindListeners() {
	}

	/**
	 * 删除操作
	 */
	final void sendDeleteMessage() {
		ArrayList<String> ids = new ArrayList<>();
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).isSelect()) {
				ids.add(members.get(i).getmUserJid());
			}
		}

		// If nothing is selected, no message is built and the screen just closes.
		if (ids.size() > 0) {
			Msg msg = new Msg(targetJid, 700);
			String content = RtcMessageFactory.createMessageBody(ids, robotBean.getDeviceId(), 0);
			msg.setBody(content);
			// Without a connection the message is skipped silently, but finish still runs.
			if (xmppConnection != null) {
				xmppConnection.sendMessage(msg);
			}
		}
		finish();

	}

	private void initConnection() {
		// The EventBus2 singleton is registered here, but this screen subscribes to nothing.
		connection = EventBus2.getInstance();
		connection.register();
	}

	@Override
	public void onXmppConnected() {
	}

	@Override
	public void onXmppDisconnected() {
	}

}
