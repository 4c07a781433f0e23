/*
 * Shows which users are linked to a door lock device on a robot and lets the user add or remove
 * them. On every XMPP connection the activity queries the relation list; on the first connection
 * it also asks the robot for device data. Listeners registered on the shared EventBus2 under 69,
 * 81 and 53 receive the replies. refreshList merges jidList, contactList and familyList into the
 * grid once all three are set. Adding opens DoorLockAddFamilyActivity with the contacts not yet
 * linked; deleting sends a relation message handled by DeleteResultCallback.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.rtc.RtcMessageFactory;

import lib.common.base.adapter.RelationAdapter;
import lib.common.base.event.EventBus2;
import app.util.DensityUtils;
import app.core.base.util.LoadingDialog;
import lib.common.base.util.ToastUtils;

import java.util.ArrayList;

/**
 * 门锁绑定管理关系链界面
 *
 */
public class DoorLockRelationActivity extends BaseActivity implements RelationAdapter.ContactDeleteListener {
    /**
     * 关系链好友列表Grid
     */
    private GridView gridView;
    /**
     * 列表为空时显示的View
     */
    private View emptyView;
    /**
     * 关系链好友列表适配器
     */
    private RelationAdapter relationAdapter;
    private EventBus2 requestManager;

    ContactAndDeviceForRobot device;
    private RobotInfo robotInfo;
    /**
     * 机器人和好友列表组合
     */
    private ArrayList<ContactAndDeviceForRobot> allDevices = new ArrayList<>();
    /**
     * 联系人列表用于补全机器人和好友列表
     */
    ArrayList<Contact> contactList;
    /**
     * 可选择的联系人列表
     */
    private ArrayList<ContactAndDeviceForRobot> selectableContacts = new ArrayList<>();
    /**
     * 用于请求的联系人jid列表
     */
    ArrayList<String> jidList;
    /**
     * 机器人与用户信息列表
     */
    ArrayList<ContactAndDeviceForRobot> familyList;
    /**
     * 首次加载,用于延迟加载联系人列表
     */
    private boolean firstLoad = true;

    Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.a_door_relation;
    }

    /**
     * 刷新列表：在请求对应数据更新成功之后，将机器人与用户信息加载到机器人与用户列表中，再与联系人列表进行比对,
     * 补全选择好友中的用户信息
     */
    final synchronized void refreshList() {
        // Does nothing until all three lists are set, so the loading dialog stays up until the
        // last needed reply arrives.
        if (jidList != null && contactList != null && familyList != null) {
            LoadingDialog.dismiss();
            // The adapter is created once and bound to allDevices; later calls only refill that
            // list and notify.
            if (relationAdapter == null) {
                relationAdapter = new RelationAdapter(thisActivity, allDevices, this);
                gridView.setAdapter(relationAdapter);
            }
            // Copies avatar, nickname and name from the first contact with the same jid onto each
            // family entry; entries with no matching contact keep their fields.
            for (ContactAndDeviceForRobot choice_contact : familyList) {
                for (int i = 0; i < contactList.size(); i++)
                    if (choice_contact.getmUserJid().equals(contactList.get(i).getJID())) {
                        choice_contact.setAvatar(contactList.get(i).getUserAvatar());
                        choice_contact.setmNickName(contactList.get(i).getmNickName());
                        choice_contact.setmUserName(contactList.get(i).getName());
                        break;
                    }
            }
            allDevices.clear();
            selectableContacts.clear();
            for (String jid : jidList) {
                // A jid with no family entry still gets a grid item that carries only the jid.
                ContactAndDeviceForRobot cad = new ContactAndDeviceForRobot();
                cad.setmUserJid(jid);
                for (int i = 0; i < familyList.size(); i++) {
                    // No break, so when several family entries share the jid, the last one is
                    // used.
                    if (jid.equals(familyList.get(i).getmUserJid())) {
                        cad = familyList.get(i);
                    }
                }
                allDevices.add(cad);
            }
            //此处单独是为了获取其中没有被选中的好友
            for (int i = 0; i < familyList.size(); i++) {
                // Family entries placed in the grid are the same objects, so contains excludes
                // them, and the current user is excluded too. For example, jidList [A] with
                // familyList [A, B, self] gives grid [A] and selectable [B].
                if (!allDevices.contains(familyList.get(i)) && !(TApplication.getUserJid() != null && familyList.get(i).getmUserJid().equals(TApplication.getUserJid())))
                    selectableContacts.add(familyList.get(i));
            }
            relationAdapter.notifyDataSetChanged();
            emptyView.setVisibility(allDevices.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    final void requestRelation() {
        if (xmppConnection != null) {
            Msg msg = new Msg(robotInfo.getContact().getJID(), 700);
            // The device id is passed as a Long.
            msg.setBody(RtcMessageFactory.createRelationQueryMessage(Long.valueOf(device.getDeviceId())));
            xmppConnection.sendMessage(msg);
        }
    }

    private void initRequests() {
        requestManager = EventBus2.getInstance();
        requestManager.init();
        requestManager.registerListener(69, this, new DoorLockRelationContactsHandler(this));
        requestManager.registerListener(81, this, new DoorLockRelationResponseHandler(this));
        requestManager.registerListener(53, this, new RobotContactMessageHandler(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN outside the title bar is offered to the adapter first. If handleTouch
        // returns true the press is consumed; all other events dispatch normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!DensityUtils.isTouchInViews(ev, new View[]{titleView}) && relationAdapter != null && relationAdapter.handleTouch(ev))
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findViewById(R.id.door_relation_gv);
        emptyView = findViewById(R.id.empty_group);
    }

    @Override
    protected void setupContent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
        } else {
            Bundle bundle = getIntent().getExtras();
            device = bundle.getParcelable("intent_bean");
            robotInfo = bundle.getParcelable("intent_bean2");
        }
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_doorRelation);
        initRequests();
    }

    @Override
    protected void bindListeners() {
        // Clicks on the Add button go to ActivityClickListener.
        titleView.setRightBtn(getString(R.string.add), new ActivityClickListener(this));
    }

    /**
     * 添加家庭成员界面的启动接口
     */
    public void startAddFamily() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", device);
        bundle.putString("intent_str", robotInfo.getContact().getJID());
        // Holds what the last refreshList produced; empty if no refresh has completed yet.
        bundle.putParcelableArrayList("intent_beans", selectableContacts);
        startActivity(new Intent(thisActivity, DoorLockAddFamilyActivity.class).putExtras(bundle));
        // This slide-in pairs with the slide_bottom exit in
        // DoorLockAddFamilyActivity.closeActivity.
        overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }

    @Override
    public void onXmppConnected() {
        // Only the first connection registers callback 81 and asks the robot for its devices and contacts. Every
        // connection re-queries relations and shows a loading dialog, which refreshList dismisses.
        if (firstLoad) {
            firstLoad = false;
            xmppConnection.setStatus(81);//注册回调
            Msg msg = new Msg(robotInfo.getContact().getJID(), 700);
            msg.setBody(RtcMessageFactory.buildDeviceMessage());
            xmppConnection.sendMessage(msg);
        }
        requestRelation();
        LoadingDialog.show(thisActivity, R.string.process_loading, true);
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    public void onContactDelete(ContactAndDeviceForRobot contactAndDevice) {
        // Needs both the robot and a connection; otherwise the user sees only a failure toast and
        // nothing is sent.
        if (robotInfo != null && xmppConnection != null) {
            ArrayList<String> deleteId = new ArrayList<>();
            deleteId.add(contactAndDevice.getmUserJid());
            Msg msg = new Msg(robotInfo.getContact().getJID(), 700);
            // Passes flag 0 with a single jid, where DoorLockAddFamilyActivity passes 1 with the
            // chosen jids.
            msg.setBody(RtcMessageFactory.createRelationMessage(deleteId, device.getDeviceId(), 0));
            xmppConnection.sendMessageWithCallback(msg, new DeleteResultCallback(this));
        } else
            ToastUtils.show(thisActivity, R.string.toast_delete_failed);
    }

}
