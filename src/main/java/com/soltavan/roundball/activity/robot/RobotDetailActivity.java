/*
 * Shows the settings screen for one robot, passed in as the RobotInfo extra "intent_bean", whose
 * contact JID is kept in robotJid. setupContent fills the rows from ownership and model checks,
 * starts the version fetch and registers the event handlers. onClick sends each row to another
 * screen, to a QR scan that returns under request code 1236, or to deletion. Bus events arrive in
 * onEventMainThread, which updates the version text, the upgrade hint dot and the nickname. The
 * XMPP connection sends a version request when it connects, and also sends the one config message
 * sendRobotConfig may have queued while there was no connection.
 */
package com.soltavan.roundball.activity.robot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.deploy.DeployAdminActivity;
import com.soltavan.roundball.activity.deploy.DeployInstructActivity;
import com.soltavan.roundball.activity.deploy.DeployWifiActivity;
import com.soltavan.roundball.activity.deploy.OldUseActivity;
import com.soltavan.roundball.activity.simple.SRelationHandActivity;
import com.soltavan.roundball.activity.simple.SRobotNoteActivity;
import com.soltavan.roundball.activity.simple.SRobotVersionActivity;
import com.soltavan.roundball.model.ContactAndDeviceForRobot;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.ResponseBean;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotUpgradeCheckBean;
import com.soltavan.roundball.model.RobotVersionBean;
import com.soltavan.roundball.model.lambda.UpVersionRequestInfo;
import com.soltavan.roundball.model.lambda.UpVersionResult;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.QwSwitchBtn;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.view.dialog.RobotDeleteDialog;
import com.soltavan.roundball.xmpp.roster.RosterApi;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.ui.adapter.BaseListAdapter;
import app.protocol.RobotModel;
import lib.common.base.event.EventBus2;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.core.base.util.LoadingDialog;
import app.core.base.util.Logger;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 显示机器人详细信息Activity
 */
public class RobotDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 传递的机器人
     */
    RobotInfo robotInfo;

    /**
     * The robot contact's JID, copied from robotInfo in setupContent. Version events (2008, 2009)
     * match it by substring, and nickname events (2101) match it by exact equality.
     */
    String robotJid;

    /**
     * 备注，手环关系，手环列表
     */
    private TextView txtNote;
    private RelativeLayout rlNote, rlRelationHand, rlDeviceHand;

    /**
     * 手环图标
     */
    private ImageView imgDeviceHand;

    //手环列表
    private ListView listDoor;
    /**
     * left:设置管理员    right:Wifi
     */
    private RelativeLayout rlAdmin, rlWifi;

    private QwSwitchBtn btnMsg;
    private RelativeLayout rlMsg, rlSyncTime;
    private RelativeLayout rlBespoke, rlInstruct;
    private TextView txtCheck;
    private ImageView imgNum;
    private RelativeLayout rlCheck;

    TextView txtNum;
    /**
     * 机器人ID
     */
    private TextView txtId;
    private Button btnDel;
    private TextView txtAddDoor, txtHintDoor;

    Handler handler = new Handler();
    /**
     * Backing list for deviceAdapter. updateDoorHint scans it, and an empty list leaves the door
     * hint hidden.
     */
    ArrayList<ContactAndDeviceForRobot> deviceList = new ArrayList<>();
    BaseListAdapter<ContactAndDeviceForRobot> deviceAdapter;

    private RobotDeleteDialog deleteDialog;
    /**
     * Stays null until assigned outside these methods. While it is null, deleteRobot shows the
     * failure toast for non-AWS robots.
     */
    RosterApi rosterApi;

    /**
     * Last upgrade-check result for this robot, taken from event 2009. It is null when none has
     * arrived or after event 2024 clears it, and while it is null a matching 2008 version reply
     * sends a version packet.
     */
    RobotUpgradeCheckBean upgradeCheck;
    View hintPoint;
    /**
     * Set only by checkUpgrade on a successful cloud reply, and handed to the version screen. It
     * stays null otherwise.
     */
    private UpVersionResult awsVersionResult;
    Msg pendingMsg = null;
    private boolean refreshNeeded = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码添加手环
        if (1236 == requestCode && -1 == resultCode) {
            // -1 is Activity.RESULT_OK. Any failure here lands in the catch and shows the error
            // toast without the confirm dialog: null data or extras, bad Base64, or an exception
            // from sendRobotConfig.
            try {
                // The scan screen returns the QR text Base64-encoded under "result". The decoded
                // bytes are turned into a String with the platform default charset.
                String _result = new String(Base64.decode(data.getExtras().getString("result").getBytes(), Base64.DEFAULT));
                Logger.log((Object) "qrcode decoded");

                // A plain substring test on the decoded text, not a JSON parse. Text lacking any
                // one of "id", "k" or "t" is dropped with no toast.
                if (_result.contains("id") && _result.contains("k") && _result.contains("t")) {
                    // The \s* alternative matches every run of whitespace, so all spaces, tabs and
                    // newlines go, even inside values. For example, { "id" : "7" , } becomes
                    // {"id":"7",}.
                    String content = Pattern.compile("\\s*|\t|\r|\n").matcher(_result).replaceAll("");
                    // Drops a trailing comma before the closing brace, so {"id":"7",} becomes
                    // {"id":"7"}. replace acts on every ",}", although the check looks only at the
                    // end.
                    if (content.endsWith(",}")) content = content.replace(",}", "}");
                    // Only the quoted keys are renamed, so values keep any "id" or "k" in them:
                    // {"id":"7","k":"x","t":"1"} becomes
                    // {"robot_ctrled_dev_id":"7","robot_ctrled_dev_key":"x","t":"1"}.
                    content = content.replace("\"id\"", "\"robot_ctrled_dev_id\"");
                    content = content.replace("\"k\"", "\"robot_ctrled_dev_key\"");
                    // If there is no connection, the packet is queued and sent once it connects.
                    // The dialog below is still shown.
                    sendRobotConfig(content);

                    new ConfirmDialog2(thisActivity)
                            .setMessage(getString(R.string.dialog_title_add_device_ok, RobotUtil.getDisplayName(robotInfo)))
                            .build().show();

                    refreshNeeded = true;
                }
            } catch (Exception e) {
                ToastUtils.showToast(thisActivity, R.string.toast_hand_error);
            }
        } else if (1235 == requestCode && -1 == resultCode) {
            refreshNeeded = true;
        }
    }

    @Override
    public void onClick(View source) {
        // Also receives the delete dialog's confirm click (commDel_txt_select2), because
        // RobotDeleteDialog is built with this activity as its listener.
        switch (source.getId()) {
            case R.id.robotDetail_rl_note://备注
                Bundle bundle3 = new Bundle();
                bundle3.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigateWithExtras(thisActivity, SRobotNoteActivity.class, bundle3);
                break;
            case R.id.robotDetail_rl_admin://设置管理员
                // The admin and Wi-Fi rows both branch on RobotUtil.supportsDeployAdmin. Robots
                // without that support get OldUseActivity instead, with no extras.
                if (RobotUtil.supportsDeployAdmin(robotJid)) {
                    Bundle bundle2 = new Bundle();
                    // Smack's StringUtils.parseName keeps the part of the JID before '@'. The
                    // version text shown in txtNum travels as intent_str3.
                    bundle2.putString("intent_str", StringUtils.parseName(robotJid));
                    bundle2.putString("intent_str3", txtNum.getText().toString());
                    ActivityNavigator.navigateWithExtras(thisActivity, DeployAdminActivity.class, bundle2);
                } else {
                    ActivityNavigator.navigate(thisActivity, OldUseActivity.class);
                }

                // Set in both branches, after navigation starts. As a static field it keeps this
                // value until other code overwrites it.
                CloseActivity.homeActivityClass = RobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_wifi://站点wifi
                if (RobotUtil.supportsDeployAdmin(robotJid)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("intent_str", StringUtils.parseName(robotJid));
                    bundle2.putString("intent_str3", txtNum.getText().toString());
                    ActivityNavigator.navigateWithExtras(thisActivity, DeployWifiActivity.class, bundle2);
                } else {
                    ActivityNavigator.navigate(thisActivity, OldUseActivity.class);
                }
                CloseActivity.homeActivityClass = RobotDetailActivity.class;
                break;
            case R.id.robotDetail_rl_instruct://帮助文档
                Bundle bundle2 = new Bundle();
                bundle2.putInt("intent_type", 2);
                ActivityNavigator.navigateWithExtras(thisActivity, DeployInstructActivity.class, bundle2);
                break;
            case R.id.robotDetail_rl_bespoke://定制预约
                Bundle bundle8 = new Bundle();
                bundle8.putString("intent_str", txtNum.getText().toString());
                bundle8.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigateWithExtras(thisActivity, DeviceBespokeActivity.class, bundle8);
                break;
            case R.id.robotDetail_txt_del:
                // When the user owns both contact and robot, the robot is not AWS, and
                // RobotUtil.isNameMatched fails for the shown version text, only an informational
                // dialog appears and nothing is deleted.
                if (RobotUtil.isContactOwner(robotInfo.getContact()) && RobotUtil.isRobotOwner(robotInfo) && !RobotUtil.isNameMatched(txtNum.getText().toString(), robotJid) && !robotInfo.getIsAwsRobot()) {
                    new ConfirmDialog2(thisActivity).setMessage(
                            getString(R.string.robot_update)).build().show();
                } else {
                    // Built once and reused. Passing this as the listener routes the dialog's
                    // confirm button back into this method.
                    if (deleteDialog == null)
                        deleteDialog = new RobotDeleteDialog(thisActivity, RobotUtil.getDisplayName(robotInfo), true, this);
                    deleteDialog.show();
                }
                break;
            case R.id.robotDetail_rl_check://检测新版本
                Bundle bundle4 = new Bundle();
                bundle4.putParcelable("intent_bean", robotInfo);
                bundle4.putString("intent_str", txtNum.getText().toString());
                // upgradeCheck and awsVersionResult may still be null here if no event 2009 or
                // successful cloud check has arrived yet.
                bundle4.putSerializable("intent_bean2", upgradeCheck);
                bundle4.putParcelable("intent_robot_bean", awsVersionResult);
                ActivityNavigator.navigateWithExtras(thisActivity, SRobotVersionActivity.class, bundle4);
                break;
            case R.id.robotDetail_rl_relation_hand://手环关系
                Bundle bundle5 = new Bundle();
                bundle5.putParcelable("intent_bean", robotInfo);
                ActivityNavigator.navigateWithExtras(thisActivity, SRelationHandActivity.class, bundle5);
                break;
            case R.id.robotDetail_rl_device_hand://手环列表
                // The arrow is chosen from the visibility before the toggle on the next line: a
                // visible list gets the right arrow and is then hidden.
                imgDeviceHand.setImageResource(listDoor.getVisibility() == View.VISIBLE ? R.drawable.img_arrow_right_gray : R.drawable.img_arrow_down_gray);
                listDoor.setVisibility(listDoor.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.robotDetail_txt_addDoor://添加门禁
                // The scan result returns through onActivityResult with request code 1236.
                ActivityNavigator.navigateForResult(thisActivity, RobotAddDeviceActivity.class, 1236);
                break;
            case R.id.commDel_txt_select2://确定删除
                // deleteDialog is non-null here, since this id only comes from the dialog created
                // in the delete branch above.
                deleteDialog.dismiss();
                deleteRobot();
                break;
        }
    }

    /**
     * 注册监听事件的处理方法
     */
    private void registerEventHandlers() {
        EventBus2 em = EventBus2.getInstance();
        // Called once from setupContent, after robotInfo and the views exist, because each handler
        // is built around this activity. clear runs on the shared instance before the five
        // registrations.
        em.clear();
        em.register(50, this, new RobotStatusHandler(this));
        em.register(41, this, new RobotContactHandler(this));
        em.register(53, this, new AppointmentListHandler(this));
        em.register(7, this, new RobotConnectionHandler(this));
        em.register(57, this, new RobotContactListHandler(this));
    }

    /**
     * Dispatches on getWhat(), and codes not listed are ignored. Each branch checks that the event
     * concerns robotJid before changing any state.
     */
    public void onEventMainThread(EventBean o) {
        RobotUpgradeCheckBean ro;
        if (2008 == o.getWhat()) {
            RobotVersionBean bean = (RobotVersionBean) o.getObj();
            // Accepted only with request_result 1, a non-null version and account, and the account
            // being a substring of robotJid.
            if (1 == bean.getRequest_result() && bean.getRobotVersion() != null
                    && bean.getRobotAccount() != null && robotJid.contains(bean.getRobotAccount())) {
                txtNum.setText(bean.getRobotVersion());//显示版本信息
                updateDeleteButton(RobotUtil.isRobotOwner(robotInfo), RobotUtil.isContactOwner(robotInfo.getContact()));

                // Sent only while no upgrade result is held and the user owns both robot and
                // contact. After event 2024 clears upgradeCheck, the next matching version reply
                // sends it again.
                if (null != xmppConnection && upgradeCheck == null && RobotUtil.isRobotOwner(robotInfo) && RobotUtil.isContactOwner(robotInfo.getContact())) {
                    xmppConnection.sendPacket(XmppPacketFactory.buildVersionPacket(StringUtils.parseName(robotJid), bean.getRobotVersion()));
                }
            }
        } else if (2009 == o.getWhat()) {
            ro = (RobotUpgradeCheckBean) o.getObj();
            if (robotJid.contains(ro.getRobotAccount())) {
                upgradeCheck = (RobotUpgradeCheckBean) o.getObj();
                // A result of 1 shows the hint dot and 0 hides it. Any other value, such as the 2
                // that checkUpgrade sets, leaves the dot as it was.
                if (upgradeCheck.getRequest_result() == 1)
                    hintPoint.setVisibility(View.VISIBLE);
                else if (upgradeCheck.getRequest_result() == 0) {
                    hintPoint.setVisibility(View.INVISIBLE);
                }
            }
        } else if (2024 == o.getWhat()) {
            String name1 = o.getBundle().getString("intent_str", "");
            // getString falls back to an empty string. Only an event whose intent_bl is true and
            // which names the same robot, per RobotUtil.isSameRobot, clears the held result.
            if (o.getBundle().getBoolean("intent_bl") && RobotUtil.isSameRobot(robotJid, name1)) {
                upgradeCheck = null;
                if (null != xmppConnection) xmppConnection.sendPacket(XmppPacketFactory.buildRemovePacket(StringUtils.parseName(robotJid)));
            }
        } else if (2101 == o.getWhat()) {
            String robotId = o.getBundle().getString("intent_str");
            String newNick = o.getBundle().getString("intent_str2");
            // Exact match here, unlike the substring checks above. The new nickname is written
            // into robotInfo's contact before the note text is redrawn.
            if (robotJid.equals(robotId)) {
                robotInfo.getContact().setmNickName(newNick);
                txtNote.setText(RobotUtil.getDisplayName(robotInfo));
            }
        }
    }

/*-----------------------------------------------------------------------------------*/

    private void deleteRobot() {
        // AWS robots are removed by a background task. Other robots are removed from the roster
        // right here.
        if (robotInfo.getIsAwsRobot()) {
            deleteAwsRobot();
        } else {
            boolean deleteSuccess = false;
            // Fails with the failure toast when rosterApi is null or removeContact returns false.
            if (null != rosterApi && rosterApi.removeContact(robotJid)) {
                deleteSuccess = true;
                xmppConnection.loadContact(robotJid);
                // On success MainActivity is launched first, then the success toast shows and this
                // activity finishes.
                startActivity(new Intent(thisActivity, MainActivity.class));
            }
            if (deleteSuccess) {
                ToastUtils.showToast(thisActivity, R.string.toast_delete_success);
                this.finish();
            } else ToastUtils.showToast(thisActivity, R.string.toast_delete_failed);
        }
    }

    /**
     * 发送到RTC账号信息
     *
     * @throws Exception
     */
    private void sendRobotConfig(String message) throws Exception {
        // Built like the device request in requestDoorList, with message type 700. The body wraps
        // the rewritten QR content through RtcMessageFactory.
        Msg packet = new Msg(robotJid, 700);
        String body = RtcMessageFactory.buildConfigMessage(message);
        packet.setBody(body);
        // Only one packet is held while disconnected, until onXmppConnected sends it. A later call
        // overwrites it.
        if (null != xmppConnection) xmppConnection.sendMessage(packet);
        else pendingMsg = packet;
    }

    final ResponseBean<RobotUpgradeCheckBean> checkUpgrade() {
        // Asks RobotCloud about an upgrade using the robot's identity id and thing name. The
        // returned bean is never null, but its status is set OK only when a reply came back with
        // Request_Result "success", in any case.
        UpVersionRequestInfo info = new UpVersionRequestInfo();
        info.setIdentity_Id(robotInfo.getIdentity_Id());
        info.setThing_Name(robotInfo.getThing_Name());
        UpVersionResult upVersionResult = RobotCloud.detectUpgradeVersion(info);
        ResponseBean<RobotUpgradeCheckBean> mResponse = new ResponseBean<>();
        RobotUpgradeCheckBean upVersionBean = new RobotUpgradeCheckBean();
        // Examples: success with Upgrade_Flag true gives status OK and request_result 2. Success
        // without the flag gives status OK with the bean's default result. A null or unsuccessful
        // reply leaves the ResponseBean's default status.
        if (upVersionResult != null) {
            Logger.d("upVersionResult", upVersionResult.toString());
            if (upVersionResult.getRequest_Result().equalsIgnoreCase("success")) {
                // Only a successful reply replaces the cached result that onClick hands to
                // SRobotVersionActivity.
                awsVersionResult = upVersionResult;
                mResponse.setStatusOK();
                if (upVersionResult.isUpgrade_Flag()) {
                    upVersionBean.setRequest_result(2);
                }
            }
        }
        mResponse.setObject(upVersionBean);
        return mResponse;
    }

    private void deleteAwsRobot() {
        // The removal runs in RobotDeleteTask through TaskRunner, so this returns at once, with no
        // toast or finish here.
        RobotDeleteTask mRobotDeleteTask = new RobotDeleteTask(this, thisActivity, getString(R.string.process_hand), true);
        TaskRunner.execute(mRobotDeleteTask);
    }

    final void loadContactStatus() {
        // Pending or blocked contacts skip the upgrade check completely, so no 2009 result is
        // requested through this path.
        if (!RobotUtil.isPendingContact(robotInfo.getContact()) &&
                !RobotUtil.isBlockedContact(robotInfo.getContact())) {
            UpgradeCheckCallback mCallback = new UpgradeCheckCallback(this);
            TaskRunner.execute(mCallback);
        }
    }

    final void requestDoorList() {
        // Nothing is sent and no loading dialog appears unless the user owns or administers the
        // contact and a connection exists. The dialog is shown after the send.
        if ((RobotUtil.isContactOwner(robotInfo.getContact()) || RobotUtil.isAdmin(robotInfo.getContact())) && null != xmppConnection) {
            Msg packet = new Msg(robotJid, 700);
            String body = RtcMessageFactory.buildDeviceMessage();
            packet.setBody(body);
            xmppConnection.sendMessage(packet);

            LoadingDialog.show(thisActivity, R.string.process_loading, true);
        }
    }

    private void loadRobotStatus() {
        // Returns early on a null robot, so neither the version task nor the status display runs.
        if (null == robotInfo) return;

        // The version task starts before the status-based text is shown, and a later event 2008
        // can overwrite txtNum.
        TaskRunner.execute(new RobotVersionCallback(this));
        // Show current robot version
        if (null != robotInfo && null != robotInfo.getmRobotStatus() &&
                null != robotInfo.getmRobotStatus().getFrom()) {
            // The status's from value is formatted by RobotUtil.formatVersion into txtNum, which
            // onClick later passes on as the version text.
            String robotName = robotInfo.getmRobotStatus().getFrom();
            String formattedName = RobotUtil.formatVersion(robotName);
            txtNum.setText(formattedName);
            updateDeleteButton(RobotUtil.isRobotOwner(robotInfo), RobotUtil.isContactOwner(robotInfo.getContact()));
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /*-----------------------------------------------------------------------------------*/

    @Override
    protected void initViews() {
        txtNote = (TextView) findViewById(R.id.robotDetail_txt_note);
        rlNote = (RelativeLayout) findViewById(R.id.robotDetail_rl_note);
        rlRelationHand = (RelativeLayout) findViewById(R.id.robotDetail_rl_relation_hand);
        rlDeviceHand = (RelativeLayout) findViewById(R.id.robotDetail_rl_device_hand);
        imgDeviceHand = (ImageView) findViewById(R.id.robotDetail_img_device_hand);
        listDoor = (ListView) findViewById(R.id.robotDetail_list_door);
        btnMsg = (QwSwitchBtn) findViewById(R.id.robotDetail_btn_msg);
        rlAdmin = (RelativeLayout) findViewById(R.id.robotDetail_rl_admin);
        rlWifi = (RelativeLayout) findViewById(R.id.robotDetail_rl_wifi);
        rlSyncTime = (RelativeLayout) findViewById(R.id.robotDetail_rl_syncTime);
        rlMsg = (RelativeLayout) findViewById(R.id.robotDetail_rl_msg);
        rlBespoke = (RelativeLayout) findViewById(R.id.robotDetail_rl_bespoke);
        rlInstruct = (RelativeLayout) findViewById(R.id.robotDetail_rl_instruct);
        txtCheck = (TextView) findViewById(R.id.robotDetail_txt_check);
        imgNum = (ImageView) findViewById(R.id.robotDetail_img_num);
        rlCheck = (RelativeLayout) findViewById(R.id.robotDetail_rl_check);
        hintPoint = findViewById(R.id.robotDetail_hint_point);
        btnDel = (Button) findViewById(R.id.robotDetail_txt_del);
        txtNum = (TextView) findViewById(R.id.robotDetail_txt_num);
        txtId = (TextView) findViewById(R.id.robotDetail_txt_id);

        // The add-door link and door hint live in a footer of listDoor, so they appear and
        // disappear with the list toggled in onClick. setupViews sets the adapter afterwards.
        View footer = View.inflate(thisActivity, R.layout.item_device_hand_foot, null);
        txtAddDoor = (TextView) footer.findViewById(R.id.robotDetail_txt_addDoor);
        txtHintDoor = (TextView) footer.findViewById(R.id.robotDetail_txt_hintDoor);
        listDoor.addFooterView(footer);
    }

    @Override
    protected void setupContent() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            robotInfo = (RobotInfo) getIntent().getExtras().getParcelable("intent_bean");
            // Expects the extra to hold a RobotInfo with a contact. robotJid is fixed here for the
            // rest of the activity.
            robotJid = robotInfo.getContact().getJID();

            titleView.setTitle(R.string.title_setting);
            titleView.setBackBtn(R.string.back);
            titleView.setRightButton(getString(R.string.refresh), new RobotDetailClickListener(this));

            // Order matters: setupViews builds the adapter and AWS visibility, refreshViews
            // applies the ownership rules, loadRobotStatus starts the version fetch, and handlers
            // are registered last, once robotInfo and robotJid are set.
            setupViews();
            refreshViews();
            loadRobotStatus();
            registerEventHandlers();
        } else closeActivity();
    }

    @Override
    protected void bindListeners() {
        rlNote.setOnClickListener(this);
        rlRelationHand.setOnClickListener(this);
        rlDeviceHand.setOnClickListener(this);
        rlBespoke.setOnClickListener(this);
        rlSyncTime.setOnClickListener(this);
        rlInstruct.setOnClickListener(this);
        rlAdmin.setOnClickListener(this);
        rlWifi.setOnClickListener(this);
        rlCheck.setOnClickListener(this);
        // refreshViews sets the same clickable flag again from the same owner check.
        rlCheck.setClickable(RobotUtil.isRobotOwner(robotInfo));
        txtAddDoor.setOnClickListener(this);
        txtHintDoor.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnMsg.setOnCheckedChangeListener(new RobotSwitchListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_detail;
    }

    /**
     * 设置资源
     */
    private void setupViews() {
        // The instruction row is only ever made visible here. For other models it keeps its layout
        // visibility.
        if (RobotUtil.isModelOf(robotJid, RobotModel.ROBOT_X_MAMORU))
            rlInstruct.setVisibility(View.VISIBLE);
        btnMsg.setChecked(robotInfo.isDoorMangicRight());

        deviceAdapter = new RobotHandAdapter(this, thisActivity, deviceList, R.layout.item_device_hand);
        listDoor.setAdapter(deviceAdapter);

        // Hide/Show visibility based on device type
        // AWS device
        if (robotInfo.getIsAwsRobot()) {
            rlAdmin.setVisibility(View.GONE);
            rlWifi.setVisibility(View.GONE);
        } else {
            rlAdmin.setVisibility(View.VISIBLE);
            rlWifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新页面展示
     */
    final void refreshViews() {
        // Recomputes every owner-dependent view from robotInfo. It only sets view state, so
        // calling it again reapplies the same rules.
        boolean isRobotOwner = RobotUtil.isRobotOwner(robotInfo);
        boolean isContactOwner = RobotUtil.isContactOwner(robotInfo.getContact());
        updateDeleteButton(isRobotOwner, isContactOwner);

        txtId.setText(RobotUtil.getRobotId(robotInfo));
        txtNote.setText(RobotUtil.getDisplayName(robotInfo));//昵称

        imgNum.setVisibility(isRobotOwner ? View.VISIBLE : View.GONE);

        // The time-sync row needs both contact ownership and one of the two listed models.
        rlSyncTime.setVisibility(isContactOwner && RobotUtil.isModelOf(robotJid, RobotModel.ROBOT_WOTN_H330, RobotModel.ROBOT_PUREATIC_V5) ? View.VISIBLE : View.GONE);

        // Configure version check
        txtCheck.setText(isRobotOwner ? R.string.title_check_version : R.string.robotDetail_version);
        rlCheck.setClickable(isRobotOwner);

        // For legacy robots the user owns, the relation, bespoke and check rows, their first child
        // views and the check label are enabled only when the user also owns the contact.
        // Otherwise they keep their current enabled state.
        if (RobotUtil.isLegacyRobot(robotJid) && isRobotOwner) {
            rlRelationHand.setEnabled(isContactOwner);
            rlBespoke.setEnabled(isContactOwner);
            rlCheck.setEnabled(isContactOwner);
            rlRelationHand.getChildAt(0).setEnabled(isContactOwner);
            rlBespoke.getChildAt(0).setEnabled(isContactOwner);
            txtCheck.setEnabled(isContactOwner);
        }
        // Example: a robot owner of an upgradable robot with the check feature sees every section
        // and the refresh button. Without the feature, that owner sees only the relation and
        // bespoke rows. A non-owner sees at most the msg row, and only where the feature exists.
        boolean visible = RobotUtil.isUpgradable(robotJid) && isRobotOwner;
        if (RobotUtil.hasCheckFeature(robotJid))
            setSectionVisibility(isRobotOwner, isRobotOwner, true, visible, isRobotOwner);
        else setSectionVisibility(isRobotOwner, false, false, visible, false);
    }

    /**
     * 根据不同机器人隐藏和显示
     *
     * @param relationHand 手环关系
     * @param hand         手环列表
     * @param msg          消息
     * @param bespoke      定制预约
     * @param titleRight   右上的刷新
     */
    private void setSectionVisibility(boolean relationHand, boolean hand, boolean msg, boolean bespoke, boolean titleRight) {
        // Hidden sections use GONE, so the remaining rows close up. titleRight drives the refresh
        // button added in setupContent.
        rlRelationHand.setVisibility(relationHand ? View.VISIBLE : View.GONE);
        rlDeviceHand.setVisibility(hand ? View.VISIBLE : View.GONE);
        rlMsg.setVisibility(msg ? View.VISIBLE : View.GONE);
        rlBespoke.setVisibility(bespoke ? View.VISIBLE : View.GONE);
        titleView.setRightBtnVisibility(titleRight ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新删除按钮展示
     */
    final void updateDeleteButton(boolean isRobotOwner, boolean isContactOwner) {
        // AWS robots always show delete. Other robots hide it only when the user owns both robot
        // and contact and the robot is not legacy, so such an owner of a legacy robot still sees
        // it.
        if (robotInfo.getIsAwsRobot()) {
            btnDel.setVisibility(View.VISIBLE);
        } else {
            btnDel.setVisibility(isContactOwner && isRobotOwner && !RobotUtil.isLegacyRobot(robotJid) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onXmppConnected() {
        // The roster arrives as event 7 (rosterApi, for delete); the version as event 2008.
        xmppConnection.startListening();
        xmppConnection.sendPacket(XmppPacketFactory.buildVersionRequest(robotJid));
        // The single queued config message goes out after the version request. The slot is then
        // cleared, so a reconnect does not resend it.
        if (pendingMsg != null) {
            xmppConnection.sendMessage(pendingMsg);
            pendingMsg = null;
        }
    }

    @Override
    public void onXmppDisconnected() {

    }

    final void updateDoorHint() {
        // Reset first so the hint reflects only the current list, and an empty list keeps it
        // hidden. It shows when the user administers the contact and any device has an authed
        // value other than 2.
        txtHintDoor.setVisibility(View.GONE);
        for (ContactAndDeviceForRobot robots : deviceList)
            if (robots.getAuthed() != 2 && RobotUtil.isAdmin(robotInfo.getContact())) {
                txtHintDoor.setVisibility(View.VISIBLE);
                break;
            }
    }
}
