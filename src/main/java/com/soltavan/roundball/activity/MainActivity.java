/*
 * Hosts the four-tab main screen and keeps the robot lists that the tabs display. Contact lists
 * that arrive through the handler are split into XMPP robots and other contacts. The robots are
 * then merged with the Wi-Fi and AWS robot lists into allRobotList, which is saved and pushed to
 * the robot-list and news tabs. EventBus and EventBus2 events update avatars, nicknames, AWS
 * device states and tab badges on that same shared list, and the first tab is then refreshed.
 * Requests that need the XMPP connection are queued in pendingIqs while it is absent and sent when
 * onXmppConnected runs.
 */
package com.soltavan.roundball.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.model.AppVersionBean;
import com.soltavan.roundball.model.ChatEventBean;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.IdentityInfo;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.model.awsInfo.AwsRobotStatus;
import com.soltavan.roundball.model.awsInfo.BkDevices;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.MyRadioView;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.protocol.CleanStatus;
import app.protocol.RobotCommand;
import app.protocol.UserRight;
import app.robot.list.BaseFragment;
import app.robot.list.MallFragment;
import app.robot.list.MineFragment;
import app.robot.list.NewsFragment;
import app.robot.list.RobotListFragment;
import app.aws.AwsServiceManager;
import app.aws.RobotCloud;

import app.core.common.task.ChatLoader;
import lib.common.base.event.EventBus2;
import lib.common.base.task.TaskDispatcher;
import app.task.TaskRunner;
import app.util.AwsStatusManager;
import app.util.DensityUtils;
import app.client.core.utils.EventManager;
import app.client.core.utils.AppUtils;
import app.core.base.util.Logger;
import app.client.core.utils.PresenceManager;
import app.core.base.util.RobotUtil;
import app.robot.core.util.StatusBarHelper;
import lib.common.base.util.ToastUtils;
import app.common.core.util.VersionUtils;
import lib.common.base.util.identity.IdentityRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read by buildRobotList, which posts the robot presence list only when this is true.
     */
    public static boolean isForeground = false;

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;

    MyRadioView mineRadio;
    /**
     * currentRadio is the tab button that is currently checked; onClick unchecks it before
     * checking the new one.
     */
    private MyRadioView robotRadio, newsRadio, mallRadio, currentRadio;
    /**
     * Four slots indexed by tab position: 0 robot list, 1 news, 2 mall, 3 mine. They are filled
     * lazily by switchFragment or restored by tag in setupContent, so any slot may be null.
     */
    BaseFragment[] tabFragments;
    private FragmentManager fragmentManager;

    /**
     * Zero means not yet known; getStatusBarHeight computes the value on demand.
     */
    private int statusBarHeight = 0; // 状态栏高度
    /**
     * Lets onXmppConnected run its one-time startup steps only on the first connection of this
     * activity instance.
     */
    private boolean firstInit = true;

    private final int MSG_CONTACT_LIST_REFRESH = 110;
    private final int MSG_CONTACT_LIST = 111;
    /**
     * Removed from the handler queue when a chat event with code 8123 arrives.
     */
    private final int MSG_DELAYED_CHECK = 102;
    /**
     * Queued by scheduleHeartbeat, either at once or after five minutes.
     */
    private final int MSG_PERIODIC_REFRESH = 103;

    /**
     * Messages are handled by MainActivityHandler; onDestroy removes everything still queued on
     * this handler.
     */
    Handler handler = new Handler(new MainActivityHandler(this));

    private void refreshIdentityToken() {
        // The current user id is handed to a ChatHistoryLoader task, which runs on the task
        // dispatcher together with this activity.
        String chatId = IdentityRequest.getUserId();
        TaskDispatcher.getInstance().dispatch(new ChatHistoryLoader(this, chatId));
    }

    /**
     * Thing name reported by a device-list event. Once the matching robot reports online,
     * updateAwsRobot stops its loading animation and resets this field to empty.
     */
    String pendingThingName = "";
    /**
     * When set, the news tab badge is forced to 1 whatever the pending-notification count is; it
     * is cleared when the news tab is opened.
     */
    private boolean hasNewNotify = false;

    private void registerEventListeners() {
        EventBus2 e2 = EventBus2.getInstance();
        // The shared dispatcher is cleared before the six handlers are registered under their
        // numeric keys; each handler receives this activity.
        e2.clear();
        e2.register(41, this, new ContactUpdateHandler(this));
        e2.register(50, this, new RobotStatusUpdateHandler(this));
        e2.register(57, this, new RefreshListHandler(this));
        e2.register(82, this, new ConditionalRefreshHandler(this));
        e2.register(64, this, new XmppPingHandler(this));
        e2.register(54, this, new ActivityResumeHandler(this));
    }


    final void refreshFirstFragment() {
        // Refreshes only when tab 0 exists and is the robot list; otherwise the call does nothing.
        if (tabFragments != null && tabFragments[0] != null && tabFragments[0] instanceof RobotListFragment) {
            ((RobotListFragment) tabFragments[0]).refreshAdapter();
            Logger.debug("更新状态", allRobotList.toString());
        }
    }

    /**
     * contacts holds the last contact list received; the three source lists below are concatenated
     * into allRobotList, which is the list the tabs display.
     */
    List<Contact> contacts = new ArrayList<>();
    List<RobotInfo> cleanRobotList = new ArrayList<>();
    List<RobotInfo> wifiRobotList = new ArrayList<>();
    List<RobotInfo> awsRobotList = new ArrayList<>();
    List<RobotInfo> allRobotList = new ArrayList<>();

    final void requestWifiAvatars() {
        // Each Wi-Fi robot gets an avatar task. A robot still without a small avatar also gets an
        // avatar IQ, sent now if connected, or queued in pendingIqs for onXmppConnected otherwise.
        for (int i = 0; i < wifiRobotList.size(); i++) {
            RobotInfo robot = wifiRobotList.get(i);
            requestAvatar(robot.getContact().getJID(), 2);
            if (xmppConnection != null && robot.getSmallAvatar() == null) {
                xmppConnection.sendIq(XmppPacketFactory.createAvatarRequest(robot.getContact().getJID()));
            } else if (xmppConnection == null && robot.getSmallAvatar() == null) {
                pendingIqs.add(XmppPacketFactory.createAvatarRequest(robot.getContact().getJID()));
            }
        }
    }

    /** 联系人列表 */
    private List<Contact> nonRobotContacts = new ArrayList<>();

    private void buildRobotList(boolean needPresence) {
        // Rebuilds both the robot list from the XMPP contacts and nonRobotContacts from scratch on
        // every call.
        nonRobotContacts.clear();
        List<RobotInfo> list = new ArrayList<>();
        for (Contact c : contacts) {
            if (RobotUtil.isRobotJid(c.getJID())) {
                RobotInfo robot = new RobotInfo();
                robot.setContact(c);
                // Every robot starts at status 5. copyRobotState then carries over status, rights
                // and avatars from the previous cleanRobotList entry with the same JID, so a
                // rebuild does not lose them.
                robot.setRobotStatu(5);
                copyRobotState(cleanRobotList, robot);
                list.add(robot);

                // Avatar and RTC requests are sent only when connected and when the caller asked
                // for them.
                if (xmppConnection != null && needPresence) {
                    if (robot.getSmallAvatar() == null) {
                        xmppConnection.sendIq(XmppPacketFactory.createAvatarRequest(c.getJID()));
                    }
                    // The RTC enable and disable messages go only to robots whose status is still
                    // 5 after the copy, that is, new robots or ones that were previously at 5.
                    if (RobotUtil.needsEnabledRtcMessage(c) && robot.getRobotStatu() == 5) {
                        Msg msg = new Msg(c.getJID(), 700);
                        msg.setBody(RtcMessageFactory.create(true));
                        xmppConnection.sendMessage(msg);
                    }
                    if (RobotUtil.needsDisabledRtcMessage(c) && robot.getRobotStatu() == 5) {
                        Msg msg = new Msg(c.getJID(), 700);
                        msg.setBody(RtcMessageFactory.create(false));
                        xmppConnection.sendMessage(msg);
                    }
                }
            } else {
                nonRobotContacts.add(c);
            }

        }

        // The new list replaces cleanRobotList only after the loop, because copyRobotState reads
        // the old contents during the loop.
        cleanRobotList.clear();
        cleanRobotList.addAll(list);
        // allRobotList always has XMPP robots first, then Wi-Fi robots, then AWS robots.
        allRobotList.clear();
        allRobotList.addAll(cleanRobotList);
        allRobotList.addAll(wifiRobotList);
        allRobotList.addAll(awsRobotList);
        Logger.debug("mCleanRobotList集合结果", cleanRobotList.toString());
        Logger.debug("wifiRobotList集合结果", wifiRobotList.toString());
        Logger.debug("awsRobotList集合结果", awsRobotList.toString());

        if (isForeground) {
            List<Contact> robotsPresenceList = new ArrayList<>();
            for (RobotInfo r : cleanRobotList) {
                robotsPresenceList.add(r.getContact());
            }
            // The presence list contains only the XMPP robots' contacts, not the Wi-Fi or AWS
            // robots.
            EventBus.getDefault().post(new EventBean(2110, robotsPresenceList));
            Logger.log((Object) ("PRESENCE:xmpp:" + robotsPresenceList));
        }
    }

    /** 从列表中 JID 相同的机器人复制状态到 srcRobot */
    void copyRobotState(List<RobotInfo> dstList, RobotInfo srcRobot) {
        // JIDs are compared exactly. If several entries match, the last one wins; with no match,
        // the robot keeps what it had.
        for (RobotInfo r : dstList) {
            if (srcRobot.getContact().getJID().equals(r.getContact().getJID())) {
                srcRobot.setRobotStatu(r.getRobotStatu());
                srcRobot.setUserRight(r.getUserRight());
                srcRobot.setDoorMangicRight(r.isDoorMangicRight());
                srcRobot.setmRobotStatus(r.getmRobotStatus());
                srcRobot.setBigAvatar(r.getBigAvatar());
                srcRobot.setSmallAvatar(r.getSmallAvatar());
            }
        }
    }

    @Override
    protected void bindListeners() {
        robotRadio.setOnClickListener(this);
        newsRadio.setOnClickListener(this);
        mallRadio.setOnClickListener(this);
        mineRadio.setOnClickListener(this);
    }

    public int getStatusBarHeight() {
        // Computed once and cached; setupContent also stores the height taken from the status bar
        // config.
        if (statusBarHeight == 0)
            statusBarHeight = DensityUtils.getStatusBarHeight(thisActivity);
        return statusBarHeight;
    }

    public void updateUnreadCount() {
        // Without a connection the badge is left unchanged.
        if (xmppConnection != null) {
            List<DisplayNotifyMsg> elist = xmppConnection.getPendingNotifications();
            int count = 0;
            for (int i = 0; i < elist.size(); i++) {
                if (elist.get(i).getmMsgType() == 0) {
                    count++;
                }
            }
            // The unread count is the number of notifications whose type is not 0; for example, 5
            // pending with 2 of type 0 gives 3.
            int xmppUnreadCount = elist.size() - count;
            // hasNewNotify overrides that count with a badge of 1.
            if (hasNewNotify) {
                newsRadio.setNum(1);
            } else {
                newsRadio.setNum(xmppUnreadCount);
            }
        }
    }


    void refreshFragments(boolean notify) {

        // Only calls with notify set persist allRobotList for the current user.
        if (notify) {
            saveRobotList();
        }

        // Each tab is updated only if it has been created and has the expected type, so missing
        // tabs are skipped.
        if (tabFragments != null && tabFragments[0] != null && tabFragments[0] instanceof RobotListFragment) {
            ((RobotListFragment) tabFragments[0]).setRobots(allRobotList);
        }

        if (tabFragments != null && tabFragments[1] != null && tabFragments[1] instanceof NewsFragment) {
            ((NewsFragment) tabFragments[1]).updateContacts(allRobotList, contacts);
        }

    }

    public void onEventMainThread(final ChatEventBean event) {
        // Both chat events reload the family chat only when they concern the fixed family-chat
        // address, read from the message sender or from the event object.
        if (2201 == event.getWhat()) {
            ChatMessage2 cm2 = (ChatMessage2) event.getObj();
            if ("11111111111@family".equals(cm2.getFrom())) {
                refreshFamilyChat();
            }
        } else if (2202 == event.getWhat()) {
            if ("11111111111@family".equals(event.getObj())) {
                refreshFamilyChat();
            }
        } else if (event.getWhat() == 8123) {
            // Cancels the delayed check queued on the handler.
            handler.removeMessages(MSG_DELAYED_CHECK);
        }
    }

    public void onEventMainThread(EventBean bean) {
        if (2003 == bean.getWhat()) {
            // Logs out, opens the sign-in screen with relogin extra 2, and closes this activity.
            logout();
            final Intent intent = new Intent(this, MySignInActivity.class);
            intent.putExtra("intent_relogin", 2);
            startActivity(intent);
            closeActivity();
        } else if (2005 == bean.getWhat()) {
            refreshFragments(false);
        } else if (2016 == bean.getWhat()) {
            Bundle mBundle = bean.getBundle();
            String from = mBundle.getString("intent_str");
            for (int i = 0; i < allRobotList.size(); i++) {
                RobotInfo r = allRobotList.get(i);
                String jid = r.getContact().getJID();
                // The part from the last '@' onward is stripped before the comparison, so
                // "abc@host" matches a bundle value of "abc". Every matching robot gets the new
                // avatars, not just the first.
                if (jid.contains("@")) {
                    int one = jid.lastIndexOf("@");
                    jid = jid.substring(0, one);
                }
                if (jid.equals(from)) {
                    byte[] sb = mBundle.getByteArray("smallBytes");
                    byte[] bb = mBundle.getByteArray("bigBytes");
                    r.setSmallAvatar(sb);
                    r.setBigAvatar(bb);
                }
            }
            refreshFirstFragment();
        } else if (2101 == bean.getWhat()) {
            String from = bean.getBundle().getString("intent_str");
            String remark = bean.getBundle().getString("intent_str2");
            for (int i = 0; i < allRobotList.size(); i++) {
                RobotInfo r = allRobotList.get(i);
                // Uses an exact JID match; only the first matching robot is renamed, then the loop
                // stops.
                if (r.getContact().getJID().equals(from)) {
                    r.getContact().setmNickName(remark);
                    refreshFirstFragment();
                    if (tabFragments != null && tabFragments[1] != null && tabFragments[1] instanceof NewsFragment) {
                        ((NewsFragment) tabFragments[1]).onContactsChanged();
                    }
                    break;
                }
            }
        } else if (2102 == bean.getWhat()) {
            // Only Wi-Fi robots are searched; the first one with the event's JID gets a new avatar
            // task.
            for (int i = 0; i < wifiRobotList.size(); i++) {
                RobotInfo r = wifiRobotList.get(i);
                if (r.getContact().getJID().equals(bean.getObj())) {
                    requestAvatar(r.getContact().getJID(), 2);
                    break;
                }
            }
        } else if (8103 == bean.getWhat()
                || 2103 == bean.getWhat()
                || 8102 == bean.getWhat()
                || 8106 == bean.getWhat()) {

            // A non-string object throws here and is logged, leaving pendingThingName unchanged;
            // the list reload below still runs.
            try {
                pendingThingName = (String) bean.getObj();
            } catch (Exception e) {
                Logger.debug("获取obj出错", e.getMessage());
            }

            postNotice("更新设备列表,isAWSRobot", 5);
            loadTab(3);

        } else if (8101 == bean.getWhat()) {

            postNotice("接收到分享设备的通知，更新设备列表", 5);
            String fands = (String) bean.getObj();

            // The same string is sent as both extras of the broadcast.
            Intent intent3 = new Intent("com_soltavan_dealdig_robot_add");
            intent3.putExtra("intent_str", fands);
            intent3.putExtra("intent_str2", fands);
            sendBroadcast(intent3);
        } else if (2011 == bean.getWhat()) {
            AppVersionBean bean1 = (AppVersionBean) bean.getObj();
            // The mine tab gets a badge only when the server's version is higher than the
            // installed version code.
            if (bean1.getLatestVersion() > VersionUtils.getVersionCode(thisActivity)) {
                TApplication.setAppVersion(bean1);
                mineRadio.setNum(1);
            }
        } else if (2107 == bean.getWhat()) {
            // Replies under event 2108 with every robot JID from all three sources.
            List<String> robotsPresenceList = new ArrayList<>();
            for (RobotInfo r : allRobotList) {
                robotsPresenceList.add(r.getContact().getJID());
            }
            EventBus.getDefault().post(new EventBean(2108, robotsPresenceList));
        } else if (8108 == bean.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) bean.getObj();
            // Any AWS status is applied here. The 8109 branch below applies only thermostat and
            // lamp statuses, but checks the badge for any non-empty thing name.
            updateAwsRobot(awsRobotStatus);


        } else if (8109 == bean.getWhat()) {
            AwsRobotStatus awsRobotStatus = (AwsRobotStatus) bean.getObj();
            if (!TextUtils.isEmpty(awsRobotStatus.getThing_Name())) {
                if ((RobotUtil.isThermostat(awsRobotStatus.getThing_Name())) || (RobotUtil.isLamp(awsRobotStatus.getThing_Name()))) {
                    updateAwsRobot(awsRobotStatus);
                }
                showNewMessageBadge(awsRobotStatus);
            }

        }
    }

    @Override
    protected void initViews() {
        robotRadio = (MyRadioView) findViewById(R.id.main_radio_robot);
        newsRadio = (MyRadioView) findViewById(R.id.main_radio_news);
        mallRadio = (MyRadioView) findViewById(R.id.main_radio_mall);
        mineRadio = (MyRadioView) findViewById(R.id.main_radio_mine);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_main;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void setupContent() {

        // Called for its side effect of creating the AWS service manager instance before the AWS
        // work below.
        AwsServiceManager.getInstance();
        Logger.debug("MainActivity创建各种AWS客户端是否成功，", "-----");

        // Listeners are registered before anything that may post events.
        registerEventListeners();
        setRefreshOnStart(true);

        // 开启XG推送
        XGPushManager.registerPush(getApplicationContext());

        StatusBarHelper.WindowInsets info = statusBar.getConfig();
        statusBarHeight = info.getStatusBarHeight();
        statusBar.setTintResource(R.color.colorPrimaryDarkTrans);
        statusBar.setTintEnabled(false);

        // Pads the content by the right and bottom insets only; the top is covered by the view
        // resized below.
        View contentframe = findViewById(android.R.id.content);
        if (contentframe != null) {
            contentframe.setPadding(0, 0, info.getInsetRight(), info.getInsetBottom());
        }

        // From KitKat on, the top background view is set to the status bar height so that content
        // starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View tb = findViewById(R.id.main_view_top_bg);
            android.view.ViewGroup.LayoutParams layoutParams = tb.getLayoutParams();
            layoutParams.height = statusBarHeight;
            tb.setLayoutParams(layoutParams);
        }

        TApplication.setAppVersion(AppUtils.getAppVersion(thisActivity));

        EventBus.getDefault().post(new EventBean(2001));

        fragmentManager = getSupportFragmentManager();
        // Fragments that survived a recreation are found by their "tag" + index tag and reused, so
        // switchFragment(0) does not add a second copy.
        tabFragments = new BaseFragment[4];
        for (int i = 0; i < tabFragments.length; i++) {
            Fragment tff = fragmentManager.findFragmentByTag("tag" + i);
            if (tff != null && tff instanceof BaseFragment) {
                tabFragments[i] = (BaseFragment) tff;
            }
        }
        initIdentity();
        switchFragment(0);

        // The checked button must match tab 0, shown just above, because onClick relies on
        // currentRadio.
        currentRadio = robotRadio;
        currentRadio.setCheck(true);

        // saveRobots is called with a null user and a null list before any list is built.
        EventManager.getInstance().saveRobots(null, null);

        IdentityRequest.init();
        PresenceManager.start(IdentityRequest.getUserId());

        // Loads the robot list with code 5, and the next line queries all things with the same
        // code.
        loadTab(5);
        postNotice("从MainActivity的init中获取AWS列表", 5);
        RobotUtil.init(thisActivity);
        refreshIdentityToken();
        refreshFamilyChat();

        RobotCloud.refreshUserDetails();
    }


    private void refreshFamilyChat() {
        ChatLoader.getInstance().load(new UnreadCountCallback(this));
    }

    void scheduleHeartbeat(boolean delayed) {
        // Removing first keeps at most one refresh message queued.
        handler.removeMessages(MSG_PERIODIC_REFRESH);

        if (delayed) {
            // 5 * 60 * 1000 = 300000 ms, which is five minutes.
            handler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, 5 * 60 * 1000);
        } else {
            handler.sendEmptyMessage(MSG_PERIODIC_REFRESH);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeCount counts every resume; the first one, right after creation, does not trigger a
        // refresh.
        resumeCount++;
        // While identity is refreshing, the refresh is skipped entirely.
        if (identityRefreshing) {
            return;
        }
        if (resumeCount == 1) {
            return;
        }
        // Later resumes send the refresh message at once.
        scheduleHeartbeat(false); // 从后台切回来时
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued refresh and check messages so that none of them run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    public void switchFragment(int position) {

        // Badge clearing happens before the fragment switch, including when the tab already
        // exists.
        clearNotifyCount(position);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments are created on first use and added with the tag "tag" + position, the same tag
        // setupContent looks up after a recreation.
        if (tabFragments[position] == null) {
            switch (position) {
                case 0:
                    tabFragments[position] = new RobotListFragment();
                    break;
                case 1:
                    hasNewNotify = false;
                    tabFragments[position] = new NewsFragment();
                    break;
                case 2:
                    tabFragments[position] = new MallFragment();
                    break;
                case 3:
                    tabFragments[position] = new MineFragment();
                    break;
            }

            fragmentTransaction.setCustomAnimations(0, 0);
            fragmentTransaction.add(R.id.content_frame, tabFragments[position], "tag" + position);

            // A fragment created while disconnected gets the connection later, through
            // onXmppConnected.
            if (xmppConnection != null) {
                tabFragments[position].setXmppService(xmppConnection);
            }
        }

        // 显示需要显示的，隐藏其他
        fragmentTransaction.show(tabFragments[position]);
        // Every other created tab is hidden, so only the chosen tab is visible.
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] != null
                    && position != i) {
                fragmentTransaction.hide(tabFragments[i]);
            }
        }
        // Allows the commit after the state has been saved without throwing; such a change may be
        // lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void clearNotifyCount(int position) {
        // The mall tab has no badge to clear.
        if (position == 2) {
            return;
        }
        if (position == 1) {
            hasNewNotify = false;
            newsRadio.setNum(0);

            // Removes every pending notification whose type is not 0, which are the ones
            // updateUnreadCount counts. The i-- revisits the same index after the list shifts
            // left.
            if (xmppConnection != null) {
                List<DisplayNotifyMsg> nlist = xmppConnection.getPendingNotifications();
                for (int i = 0; i < nlist.size(); i++) {
                    if (nlist.get(i).getmMsgType() == 0) {
                        continue;
                    }
                    nlist.remove(i);
                    i--;
                }
            }
        } else if (position == 3) {
            mineRadio.setNum(0);
        }
    }

    @Override
    public void onClick(View v) {
        int position;
        switch (v.getId()) {
            case R.id.main_radio_mall:
                // Positions count from the right: the tab index is tabFragments.length - position,
                // so mall 2 gives 2, mine 1 gives 3, news 3 gives 1 and robot 4 gives 0.
                position = 0 + 1 + 1;
                break;
            case R.id.main_radio_mine:
                position = 0 + 1;
                break;
            case R.id.main_radio_news:
                position = 0 + 1 + 1 + 1;
                break;
            case R.id.main_radio_robot:
                position = 0 + 1 + 1 + 1 + 1;
                break;
            default:
                return;
        }
        MyRadioView crt = (MyRadioView) v;
        // Clicking the button that is already checked does nothing.
        if (crt.checked) {
            return;
        }
        currentRadio.setCheck(false);
        currentRadio = crt;
        currentRadio.setCheck(true);
        switchFragment(tabFragments.length - position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first press, or any press more than 2000 ms after the last toast, only shows
                // the toast and is consumed. A second press within 2000 ms logs out and closes the
                // activity, then falls through to the default key handling.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.show(MainActivity.this, R.string.toast_double_click_exit);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    logout();
                    closeActivity();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * android 6.0运行时权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to every created tab; null slots are skipped.
        for (Fragment fragment : tabFragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Incremented in onResume; a value of 1 marks the first resume.
     */
    private int resumeCount = 0;

    /** 补发请求 */
    private ArrayList<IQ> pendingIqs = new ArrayList<>();

    List<BkDevices> bkDevices = new ArrayList<BkDevices>();

    /**
     * Filled by initIdentity from the stored identity info; left unset when none is stored.
     */
    String identityId;
    String region;

    public void loadTab(int tab) {
        // The tab code is passed to a RobotListCallback, which runs on TaskRunner together with
        // this activity.
        TaskRunner.execute(new RobotListCallback(this, tab));
    }


    private void initIdentity() {
        IdentityInfo identityInfo = AwsStatusManager.getInstance().getIdentityInfo();
        if (identityInfo != null) {
            Logger.debug("MianActivity_init", " identityPoolId  : " + identityInfo.getIdentityPoolId() + " identityId  : " +
                    identityInfo.getIdentityId() + " endPoint  : " + identityInfo.getEndPoin() + " region  : " +
                    identityInfo.getRegion());

            identityId = identityInfo.getIdentityId();
            region = identityInfo.getRegion();

        }
    }

    @Override
    public void onXmppConnected() {
        updateUnreadCount();
        // Binds the new connection to each created tab; tabs created later get it in
        // switchFragment.
        for (BaseFragment tab : tabFragments) {
            if (tab != null)
                tab.bindXmpp(xmppConnection);
        }

        xmppConnection.startListening();

        // The one-time steps are the cleanup, the version badge on the mine tab and the startup
        // IQ.
        if (firstInit) {
            firstInit = false;
            xmppConnection.cleanup();
            if (TApplication.getAppVersion() != null
                    && TApplication.getAppVersion().getLatestVersion() > VersionUtils.getVersionCode(thisActivity)) {

                mineRadio.setNum(1);
            }

            xmppConnection.sendIq(XmppPacketFactory.createStartupRequest());
        }

        // 处理 pending
        for (IQ p : pendingIqs) {
            xmppConnection.sendIq(p);
        }
        // Clearing after the loop keeps each queued IQ from being sent again on a later
        // connection.
        pendingIqs.clear();


    }

    @Override
    public void onXmppDisconnected() {
        // Each created tab is unbound; the activity keeps its robot lists.
        for (BaseFragment tab : tabFragments) {
            if (tab != null)
                tab.unbindXmpp();
        }
    }


    private void updateAwsRobot(AwsRobotStatus awsRobotStatus) {


        // Only AWS robots are considered, and thing names match case-insensitively. A null name on
        // either side returns at once, so later robots are not checked and the first tab is not
        // refreshed.
        for (int i = 0; i < allRobotList.size(); i++) {

            if (allRobotList.get(i).getIsAwsRobot() == true) {
                String thing_name = allRobotList.get(i).getThing_Name();
                if (thing_name != null && awsRobotStatus.getThing_Name() != null) {
                    if (thing_name.equalsIgnoreCase(awsRobotStatus.getThing_Name())) {
                        RobotStatus robotStatus = new RobotStatus();
                        // The device kind is decided from the stored thing name. Lamp and socket
                        // updates also check the news badge here; thermostat and other robot
                        // updates do not.
                        if (RobotUtil.isLamp(thing_name)) {
                            showNewMessageBadge(awsRobotStatus);
                            robotStatus.setOn_off(awsRobotStatus.getLamp_status().equalsIgnoreCase("on"));
                            // Channel indices 0 to 3 hold white, red, green and blue.
                            robotStatus.setLampColor(0, awsRobotStatus.getWhite_value());
                            robotStatus.setLampColor(1, awsRobotStatus.getRed_value());
                            robotStatus.setLampColor(2, awsRobotStatus.getGreen_value());
                            robotStatus.setLampColor(3, awsRobotStatus.getBlue_value());
                            robotStatus.setBed_blue_value(awsRobotStatus.getBed_blue_value());
                            robotStatus.setBed_greed_value(awsRobotStatus.getBed_greed_value());
                            robotStatus.setBed_red_value(awsRobotStatus.getBed_red_value());
                            robotStatus.setBed_brightness(awsRobotStatus.getBed_brightness());
                            robotStatus.setBed_saturation(awsRobotStatus.getBed_saturation());
                            robotStatus.setMain_light_status(awsRobotStatus.getMain_light_status());
                            robotStatus.setRgb_light_status(awsRobotStatus.getRgb_light_status());
                            robotStatus.setNight_light_status(awsRobotStatus.getNight_light_status());
                            robotStatus.setRgb_mode(awsRobotStatus.getRgb_mode());

                        } else if (RobotUtil.isSocket(thing_name)) {
                            showNewMessageBadge(awsRobotStatus);
                            robotStatus.setOn_off(awsRobotStatus.getSock1_status().equalsIgnoreCase("on"));
                            robotStatus.setTotal_use_W_h(awsRobotStatus.getTotal_use_W_h());
                            robotStatus.setTotal_save_W_h(awsRobotStatus.getTotal_save_W_h());
                            robotStatus.setToday_use_W_h(awsRobotStatus.getToday_use_W_h());
                            robotStatus.setToday_save_W_h(awsRobotStatus.getToday_save_W_h());
                            robotStatus.setVoltage_V(awsRobotStatus.getVoltage_V());
                            robotStatus.setCurrent_mA(awsRobotStatus.getCurrent_mA());
                            robotStatus.setPower_W(awsRobotStatus.getPower_W());
                            robotStatus.setEnergy_info(awsRobotStatus.getEnergy_info());

                        } else if (RobotUtil.isThermostat(thing_name)) {

                            robotStatus.setOn_off(awsRobotStatus.getTemper_status().equalsIgnoreCase("on"));
                            robotStatus.setSet_tem(awsRobotStatus.getSet_tem());
                            robotStatus.setAir_tem(awsRobotStatus.getAir_tem());
                            robotStatus.setControl_mode(awsRobotStatus.getControl_mode());
                            robotStatus.setSafe_lock(awsRobotStatus.getSafe_lock());
                            robotStatus.setFloor_tem(awsRobotStatus.getFloor_tem());
                            robotStatus.setWorkmode(awsRobotStatus.getWorkmode());
                            robotStatus.setFreeze_protect(awsRobotStatus.getFreeze_protect());
                            robotStatus.setOuter_sen_top(awsRobotStatus.getOuter_sen_top());
                            robotStatus.setInter_sen_cal(awsRobotStatus.getInter_sen_cal());
                            robotStatus.setOuter_sen_cal(awsRobotStatus.getOuter_sen_cal());
                            robotStatus.setBgl(awsRobotStatus.getBgl());
                            robotStatus.setPoweron_state(awsRobotStatus.getPoweron_state());

                        } else {

                            // Remaining devices are treated as robots. A working status maps to
                            // the working value, and path robots also keep the raw status.
                            // Otherwise path robots keep the raw value, and other robots go
                            // through toRobotStatus.
                            robotStatus.setRobotPower(awsRobotStatus.getBattery_level());
                            if (RobotUtil.isWorkingStatus(awsRobotStatus.getWorking_status())) {
                                if (RobotUtil.isPathRobot(awsRobotStatus.getThing_Name())) {
                                    robotStatus.setRobotStatus(RobotCommand.ROBOT_WORK_STATUS_WORKING.value);
                                    robotStatus.setRobotPathStatus(awsRobotStatus.getWorking_status());
                                } else {
                                    robotStatus.setRobotStatus(CleanStatus.ROBOT_WORKING_CLEAN_STATUS_AUTOWORK.ordinal());
                                }
                            } else {
                                if (RobotUtil.isPathRobot(awsRobotStatus.getThing_Name())) {
                                    robotStatus.setRobotStatus(awsRobotStatus.getWorking_status());
                                } else {
                                    robotStatus.setRobotStatus(RobotUtil.toRobotStatus(awsRobotStatus.getWorking_status()));
                                }
                            }
                            robotStatus.setRobotError(awsRobotStatus.getError_info());
                        }

                        if (awsRobotStatus.isOnline()) {

                            // An online report sets the contact status to 500; an offline report
                            // sets it to 100.
                            allRobotList.get(i).getContact().setStatus(500);

                            // The animation stops only once the pending device is seen online,
                            // after which the pending name is reset so this happens a single time.
                            if (allRobotList.get(i).getThing_Name().equalsIgnoreCase(pendingThingName)) {
                                allRobotList.get(i).setDisplayAnim(false);
                                pendingThingName = "";
                            }
                        } else {
                            allRobotList.get(i).getContact().setStatus(100);
                        }

                        // This only ever raises the right to admin; a non-admin status leaves the
                        // existing right in place.
                        if (awsRobotStatus.isAdmin()) {
                            allRobotList.get(i).setUserRight(UserRight.CTL_ADMIN.ordinal());
                        }

                        String robotType = awsRobotStatus.getSub_type();
                        // Sub type and firmware version are kept when the update has them empty;
                        // the other version strings below are always overwritten.
                        if (!TextUtils.isEmpty(robotType)) {
                            allRobotList.get(i).setSub_type(robotType);
                        }

                        if (!TextUtils.isEmpty(awsRobotStatus.getFirmware_version())) {
                            allRobotList.get(i).setFirmware_version(awsRobotStatus.getFirmware_version());
                        }
                        allRobotList.get(i).setWorking_status_str(awsRobotStatus.getWorking_status_str());
                        allRobotList.get(i).setSoltavan_software_version(awsRobotStatus.getSoltavan_software_version());
                        allRobotList.get(i).setVendor_software_version(awsRobotStatus.getVendor_software_version());
                        allRobotList.get(i).setVendor_firmware_version(awsRobotStatus.getVendor_firmware_version());
                        allRobotList.get(i).setVendor_system_version(awsRobotStatus.getVendor_system_version());
                        // A fresh RobotStatus replaces the previous one, so fields not set for
                        // this device kind are reset.
                        allRobotList.get(i).setmRobotStatus(robotStatus);
                    }
                } else {
                    return;

                }
            }
        }
        refreshFirstFragment();

    }

    void handleContactResponse(Message msg, boolean refresh) {
        // Contacts are read from the message data under "responseContactList" and replace the
        // current list.
        ArrayList<Contact> responseContactList = msg.getData().getParcelableArrayList("responseContactList");
        // 更新 联系人列表 和 UI
        contacts.clear();
        contacts.addAll(responseContactList);

        // 更新 Robot, MainActivity及其子Fragment 共享机器人列表
        buildRobotList(refresh);

        // refresh decides in buildRobotList whether avatar and RTC requests are sent;
        // refreshFragments(true) then saves the list and updates the tabs.
        refreshFragments(true);

    }


    void requestAvatar(final String jid, final int mLinkType) {
        // Runs a RobotStatusCallback on TaskRunner for the JID; the Wi-Fi paths in this class pass
        // link type 2.
        TaskRunner.execute(new RobotStatusCallback(this, jid, mLinkType));
    }


    private void showNewMessageBadge(AwsRobotStatus r) {


        // Form type 100 sets the badge only for socket and lamp things that have a name; any
        // non-zero error code sets it whatever the form type.
        if (r.getFormType() == 100) {
            if (TextUtils.isEmpty(r.getThing_Name())) {
                return;
            }
            if (RobotUtil.isSocket(r.getThing_Name())) {

                Logger.debug("显示消息提醒", "yes");

                hasNewNotify = true;
                newsRadio.setNum(1);

            } else if (RobotUtil.isLamp(r.getThing_Name())) {

                Logger.debug("显示消息提醒", "yes");

                hasNewNotify = true;
                newsRadio.setNum(1);

            }
        }
        if (r.getError_info() != 0) {

            hasNewNotify = true;
            newsRadio.setNum(1);
        }
    }

    final void saveRobotList() {
        // Stores allRobotList under the current user id.
        EventManager.getInstance().saveRobots(IdentityRequest.getUserId(), allRobotList);
    }

    final void postNotice(String msg, int tm) {
        // Runs a QueryAllThingCallback on TaskRunner carrying the text and the code; setupContent
        // and the device-list events pass code 5.
        TaskRunner.execute(new QueryAllThingCallback(this, msg, tm));
    }
}
