/*
 * Shows the user's notification list. Stored messages and messages from a cloud query are merged,
 * sorted newest first, split by day with header entries, and bound to a pull-to-refresh list with
 * a swipe-to-delete menu. XMPP binding, visibility changes and a bus event send history queries
 * through sendXmppRequest, and the contact and robot lists supply names and avatars. allMessages
 * holds the merged messages and displayMessages the same messages with headers added. The adapter
 * and DeleteItemListener both work on displayMessages by position, so each change to it is
 * followed by refreshList or notifyDataSetChanged. MessageActionListener runs the popup actions
 * for a single message.
 */
package app.robot.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.mine.FindReasonActivity;
import com.soltavan.roundball.activity.robot.RobotVersionActivity;
import com.soltavan.roundball.activity.simple.SRobotVersionActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.rtc.RobotVideoChatActivity;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.LayoutLoadingView;
import com.soltavan.roundball.view.popup.MenuDialog;
import com.soltavan.roundball.view.dialog.CallDialog;
import com.soltavan.roundball.view.pullview.PullToRefreshSwipeMenuListView;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuCreator;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import app.protocol.NotifyMsgType;
import app.ui.adapter.NewsAdapter;
import lib.common.base.event.EventBus2;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.util.DateUtil;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFragment extends BaseFragment {
    private SwipeMenuListView listView;
    PullToRefreshSwipeMenuListView refreshView;
    private NewsAdapter adapter;
    private SwipeMenuCreator menuCreator;
    private View errorGroup;
    private TextView errorText;
    private LayoutLoadingView loadingView;
    @SuppressWarnings("rawtypes")
    private EventBus2 xmppLoader;

    /**
     * Every message from the last applyMessages, sorted newest first; DeleteItemListener also
     * removes entries from it directly.
     */
    ArrayList<NotifyMessage> allMessages = new ArrayList<>();
    /**
     * allMessages with a type 1 date header placed before each day's first message. The adapter is
     * built on this very list object, so it is cleared and refilled in place, never replaced.
     */
    ArrayList<NotifyMessage> displayMessages = new ArrayList<>();
    List<Contact> contacts = new ArrayList<>();
    List<RobotInfo> robots = new ArrayList<>();
    RosterApi xmppService2;
    /**
     * True until a full history query has been sent. resumeSync sets it again when no service is
     * bound, so the next bind or visibility change sends the query.
     */
    private boolean needsSync = true;
    /**
     * applyMessages sets this back to true on every call; while it is true, applyMessages turns
     * pull-up loading back on before the page-size check.
     */
    boolean refreshing = true;
    MenuDialog menuDialog;
    /**
     * Set in setupContent to 20 dp converted through dp2px.
     */
    int listPadding = 0;

    public NewsFragment() {
        this.menuDialog = new MenuDialog();
    }


    private NewsAdapter.NewsActionCallback itemListener =
            new NewsMessageActionListener(this);

    /**
     * Starts a cloud query through TaskRunner; on success its QueryMessagesCallback rebuilds the
     * list through applyMessages.
     */
    private void loadRemoteMessages() {
        TaskRunner.execute(new QueryMessagesCallback(this));
    }

    /**
     * The adapter stays null until setupContent creates it, hence the guard. An empty list shows
     * the no-messages hint in place of the error text set by initViews.
     */
    final void refreshList() {
        if (adapter != null ){
            adapter.notifyDataSetChanged();
        }
        if (displayMessages.size() == 0) {
            errorText.setText(R.string.news_txt_zero);
            errorGroup.setVisibility(View.VISIBLE);
        } else {
            errorGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Merged ahead of the cloud results in every applyMessages call.
     */
    ArrayList<NotifyMessage> dbMessages  = new ArrayList<>();
    /**
     * Holds the latest cloud response's messages; QueryMessagesCallback clears and refills it
     * before calling applyMessages.
     */
    ArrayList<NotifyMessage> pendingMessages  = new ArrayList<>();

    /**
     * The count requested by each history query, and also the total below which applyMessages
     * turns off pull-up loading.
     */
    private final int pageSize = 100;


    /**
     * Sets the nickname and avatar of each shown message. Robot-account senders are matched
     * against robots and all others against contacts; when several entries match, the last one
     * wins.
     */
    private void fillContactInfo(){
        for(NotifyMessage message : displayMessages){
            if(RobotUtil.isRobotAccount(message.getFrom())){
                for (RobotInfo info : robots) {
                    Contact contact = info.getContact();
                    if (RobotUtil.isSameJid(contact.getJID(), message.getFrom())) {
                        message.setNickName(RobotUtil.getDisplayName(contact, true));
                        message.setmUserAvatar(info.getSmallAvatar());
                    }
                }
            }else{
                for (Contact contact : contacts) {
                    if (RobotUtil.isSameJid(contact.getJID(), message.getFrom())) {
                        message.setNickName(RobotUtil.getContactName(contact));
                        message.setmUserAvatar(contact.getUserAvatar());
                    }
                }
            }
        }
    }

    /**
     * Handles clicks in the popup menu for one message. Item 1 runs the action for the message's
     * text type, item 2 sends a reply, and the menu closes after either.
     */
    class MessageActionListener implements View.OnClickListener {
        private NotifyMessage message;

        public MessageActionListener(NotifyMessage message) {
            this.message = message;
        }

        /**
         * The contact lookup only decides whether the dialog shows; the dialog itself is built
         * from a fresh Contact for the sender's JID.
         */
        private void showCallDialog(NotifyMessage message) {
            Contact target = findContact(message);
            if (target == null) {
                return;
            }
            new CallDialog(context, new Contact(message.getFrom())).show();
        }

        private void sendLowPowerReply(NotifyMessage message) {
            Contact target;
            Msg msg;
            // Simple robots get the clean-and-charge command through CleanChargeTask if they are
            // neither unavailable nor blocked. Other senders get a type 700 message with the
            // low-power body, sent only when the contact is known, available and the service is
            // bound.
            if(RobotUtil.isSimpleRobot(message.getFrom())){
                RobotInfo info = findRobot(message);
                if (info == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(info.getContact()) || RobotUtil.isBlocked(info.getContact())) {
                    return;
                }
                TaskRunner.execute(new CleanChargeTask(this, message));
            }else{
                target = findContact(message);
                if (target == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(target)) {
                    return;
                }
                msg = new Msg(target.getJID(), 700);
                msg.setBody(RtcMessageFactory.buildLowPowerBody());
                if(xmppService != null){
                    xmppService.sendMessage(msg);
                }
            }
        }

        /**
         * Opens a live session with the sender. Simple robots use their control intent with the
         * RobotInfo attached, and other contacts open RobotVideoChatActivity with
         * chatInitationFlag set. Unknown, unavailable or blocked senders are ignored.
         */
        private void openVideoChat(NotifyMessage message) {
            Contact target;
            if(RobotUtil.isSimpleRobot(message.getFrom())){
                RobotInfo info = findRobot(message);
                if (info == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(info.getContact()) || RobotUtil.isBlocked(info.getContact())) {
                    return;
                }
                Intent videoChat = RobotUtil.getControlIntent(context, info.getContact().getJID());
                videoChat.putExtra("intent_bean", info);
                startActivity(videoChat);
                getActivity().overridePendingTransition(
                        R.anim.open_enter, R.anim.open_exit);
            }else{
                target = findContact(message);
                if (target == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(target)) {
                    return;
                }
                Intent videoChat = new Intent(context, RobotVideoChatActivity.class);
                videoChat.putExtra("intentContact", new Contact(message.getFrom()));
                videoChat.putExtra("chatInitationFlag", true);
                startActivity(videoChat);
                getActivity().overridePendingTransition(
                        R.anim.open_enter, R.anim.open_exit);
            }
        }

        private void openFaultDetail(NotifyMessage message){
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", message);
            ActivityNavigator.open(context,
                    FindReasonActivity.class, bundle);
        }

        /**
         * Matches with isSameJid and returns the first contact found, or null.
         */
        private Contact findContact(NotifyMessage message){
            for (Contact contact : contacts) {
                if (RobotUtil.isSameJid(contact.getJID(), message.getFrom())) {
                    return contact;
                }
            }
            return null;
        }

        /**
         * Unlike findContact, this compares JIDs with String.equals, so it finds a robot only when
         * its JID exactly equals the sender string.
         */
        private RobotInfo findRobot(NotifyMessage message){
            for (RobotInfo info : robots) {
                if (info.getContact().getJID().equals(message.getFrom())) {
                    return info;
                }
            }
            return null;
        }

        /**
         * Only senders that are not simple robots get a reply; for simple robots this does
         * nothing.
         */
        private void sendReplyAction(NotifyMessage message){
            if(!RobotUtil.isSimpleRobot(message.getFrom())){
                Contact target = findContact(message);
                if (target == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(target)) {
                    return;
                }
                Msg msg = new Msg(target.getJID(),
                        700);
                msg.setBody(RtcMessageFactory.buildReplyBody());
                if (xmppService != null) {
                    xmppService.sendMessage(msg);
                }
            }
        }

        private void openVersionPage(NotifyMessage message){
            // The bundle is built from the message's sender and avatar, not from the looked-up
            // entry. The lookup only decides whether a version page opens and which of the two
            // activities it is.
            RobotInfo info = new RobotInfo(new Contact(message.getFrom()));
            info.setSmallAvatar(message.getmUserAvatar());
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", info);
            if(RobotUtil.isSimpleRobot(message.getFrom())){
                RobotInfo target = findRobot(message);
                if (target == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(target.getContact()) || RobotUtil.isBlocked(target.getContact())) {
                    return;
                }
                ActivityNavigator.open(context, SRobotVersionActivity.class, bundle);
            }else{
                Contact target = findContact(message);
                if (target == null) {
                    return;
                }
                if (RobotUtil.isUnavailable(target)) {
                    return;
                }
                ActivityNavigator.open(context, RobotVersionActivity.class, bundle);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.news_ppw_rl_item1) {
                // Text types are stored as NotifyMsgType ordinals, so reordering that enum changes
                // which action each stored value maps to. Types not listed here do nothing.
                if (message.getTextType() == NotifyMsgType.NOTIFY_MSG_TYPE_DOORMAGNIC_NOTIFY.ordinal()) {
                    openVideoChat(message);
                } else if (message.getTextType() == NotifyMsgType.NOTIFY_MSG_TYPE_ROBOT_MALFUNCTION_NOTIFY.ordinal()) {
                    openFaultDetail(message);
                } else if(message.getTextType() == NotifyMsgType.NOTIFY_MSG_TYPE_UPDATE_AUTHORIZE.ordinal()){
                    openVersionPage(message);
                }else if(message.getTextType() == NotifyMsgType.NOTIFY_MSG_CLASS_UPGRADE_STATUS.ordinal()){
                    openVersionPage(message);
                }else if(message.getTextType() == NotifyMsgType.NOTIFY_MSG_TYPE_LOW_POWER.ordinal()){
                    sendLowPowerReply(message);
                }else if(message.getTextType() == NotifyMsgType.NOTIFY_MSG_TYPE_MISSED_CALL.ordinal()){
                    showCallDialog(message);
                }
            } else if (id == R.id.news_ppw_rl_item2) {
                // Only messages whose content category is 2 get the reply action.
                if(RobotUtil.getMessageCategory(message.getContentType())==2) {
                   sendReplyAction(message);
                }
            }
            // Runs for any clicked view, so the menu closes even when no action applied.
            menuDialog.dismiss();
        }
    }

    /**
     * Rebuilds everything from the two sources. It merges them, sorts, inserts date headers, fills
     * in names and refreshes. The loading view is hidden only the first time.
     */
    void applyMessages(ArrayList<NotifyMessage> dbMessages, ArrayList<NotifyMessage> rangeMessages) {
        allMessages.clear();
        if(refreshing){
            refreshView.setPullUpRefreshEnabled(true);
            allMessages.clear();
        }
        // For example, 30 stored plus 40 fetched is 70, which is under pageSize 100, so pull-up
        // loading is turned off.
        if((dbMessages.size() + rangeMessages.size()) < pageSize){
            refreshView.setPullUpRefreshEnabled(false);
        }

        refreshing = true;
        refreshView.finishRefresh();
        allMessages.addAll(dbMessages);
        allMessages.addAll(rangeMessages);
        sortMessages();
        buildDisplayList();
        fillContactInfo();
        refreshList();
        if (loadingView != null) {
            loadingView.hide();
            // Nulling it makes later calls skip the hide.
            loadingView = null;
        }
    }

    /**
     * Copies into the existing lists rather than replacing them, then refreshes names and avatars
     * on the shown messages.
     */
    public void updateContacts(List<RobotInfo> robots, List<Contact> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        this.robots.clear();
        this.robots.addAll(robots);
        onContactsChanged();
    }

    /**
     * Does nothing while no XMPP service is bound. Every call in this class passes type 1,
     * pageSize and -1 as the start id.
     */
    final void sendXmppRequest(int type, int count, int startDbId) {
        if (xmppService != null) {
            xmppService.sendPacket(
                    XmppPacketFactory.queryMessages(type, count, startDbId));
        }
    }

    private void sortMessages() {
        // Sorting has to come before buildDisplayList, which relies on newest-first order when it
        // places day headers.
        Collections.sort(allMessages, new MessageTimeComparator(this));
    }

    // Builds the shown list, putting a date header before the first message of each day
    private void buildDisplayList() {
        // Starts at the current time, so when the first message is from today, the messages after
        // it are compared against today.
        long timeToCompare = System.currentTimeMillis();
        displayMessages.clear();
        NotifyMessage message;
        for (int i = 0; i < allMessages.size(); i++) {
            message = allMessages.get(i);
            // Only the first message chooses between the Today label and a formatted date; later
            // headers always use formatDate.
            if (i == 0 && DateUtil.isToday(message.getTime())) {
                // Header entries are NotifyMessage type 1, the value DeleteItemListener checks
                // for.
                NotifyMessage dateDivider = new NotifyMessage(1, TApplication.getStringResource(
                        R.string.date_today));
                displayMessages.add(dateDivider);
            } else if (i == 0) {
                NotifyMessage dateDivider = new NotifyMessage(1, DateUtil
                        .formatDate(message.getTime()));
                displayMessages.add(dateDivider);
                timeToCompare = message.getTime();
            } else if (!DateUtil.isSameDay(timeToCompare, message.getTime())) {
                // A new day starts here, and timeToCompare moves to this message so the rest of
                // the same day gets no header. For example, times of today 10:00, today 08:00 and
                // yesterday 22:00 give [Today, 10:00, 08:00, yesterday's date, 22:00].
                timeToCompare = message.getTime();
                NotifyMessage dateDivider = new NotifyMessage(1, DateUtil
                        .formatDate(message.getTime()));
                displayMessages.add(dateDivider);
            }
            displayMessages.add(message);
        }
    }

    void markMessagesRead(ArrayList<String> messageIds){
        // Hands the IDs to a MessageBatchRequest run through TaskRunner.
        TaskRunner.execute(new MessageBatchRequest(this, messageIds));
    }


    private void bindXmppCallbacks(){
        // Clears the callbacks on the shared EventBus2 instance, then registers HistoryLoadHandler
        // for code 56 and SessionMessageHandler for code 7 with the host activity.
        xmppLoader = EventBus2.getInstance();
        xmppLoader.clearCallbacks();
        xmppLoader.register(56, getActivity(), new HistoryLoadHandler(this));
        xmppLoader.register(7, getActivity(), new SessionMessageHandler(this));
    }


    @Override
    public void onXmppBound() {
        // The full query and the 2005 event go out only while needsSync is set, but listening
        // restarts on every bind.
        if (needsSync) {
            needsSync = false;
            sendXmppRequest(1, pageSize, -1);
            EventBus.getDefault().post(new EventBean(
                    2005));
        }
        xmppService.startListening();
    }

    @Override
    public void onXmppUnbound() {

    }

    public void onContactsChanged() {
        fillContactInfo();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void onEventMainThread(EventBean event){
        // Event 2004 forces a new history query whenever the service is bound, and clears
        // needsSync so a later bind does not repeat it.
        if (2004 == event.getWhat()) {
            if (xmppService != null) {
                needsSync = false;
                sendXmppRequest(1, pageSize, -1);
                xmppService.startListening();
            }
        }
    }

    /**
     * Queries at once if the service is bound; otherwise it defers the query to the next bind or
     * visibility change.
     */
    public void resumeSync() {
        if (xmppService != null) {
            sendXmppRequest(1, pageSize, -1);
        } else {
            needsSync = true;
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void initViews(){
        refreshView = (PullToRefreshSwipeMenuListView) findView(R.id.news_listView);
        // The swipe list inside the refresh view is what gets the adapter and the menu creator.
        listView = refreshView.getRefreshableView();

        loadingView = (LayoutLoadingView) findView(R.id.all_view_loading);

        errorGroup = findView(R.id.errorRobot_group);
        errorText = (TextView) findView(R.id.errorRobot_txt_hint);
        // The error group starts out visible with this text until refreshList hides it or swaps in
        // the no-messages hint.
        errorText.setText(R.string.news_txt_error);
        errorGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected View createView(){
        return View.inflate(context, R.layout.f_news,
                null);
    }

    @Override
    protected void setupContent(){
        titleView.setTitle(R.string.main_title_txt2);

        titleView.applyTheme(((MainActivity) getActivity()).getStatusBarHeight(), R.color.colorPrimaryDark);

        bindXmppCallbacks();

        menuCreator = new DeleteMenuCreator(this);
        // The adapter is given displayMessages itself, so later in-place edits show up after
        // notifyDataSetChanged.
        adapter = new NewsAdapter(context, displayMessages, itemListener);
        listView.setAdapter(adapter);
        // Hides the loading view right away when displayMessages already holds entries at this
        // point.
        if(displayMessages.size()>0){
            if(loadingView!=null){
                loadingView.hide();
                loadingView = null;
            }
        }


        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new DeleteItemListener(this));
        listView.setOnListItemClickListener(new ItemClickListener(this));
        listPadding = DensityUtils.dp2px(context, 20.0F);
   }

    @Override
    protected void bindListeners() {
        refreshView.setOnRefreshListener(new PullRefreshHandler(this));
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        if(xmppService != null){
            if (needsSync) {
                needsSync = false;
                sendXmppRequest(1, pageSize, -1);
                EventBus.getDefault().post(new EventBean(
                        2005));
            }
        }
        // Emptied here, and again by QueryMessagesCallback before it refills it.
        pendingMessages.clear();
        if(xmppService != null){
            xmppService.startListening();
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        loadRemoteMessages();
    }
}
