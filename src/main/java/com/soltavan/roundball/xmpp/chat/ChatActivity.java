/*
 * Runs the one-to-one chat screen. It reads the contact from the launching intent, shows stored
 * history in a pull-to-refresh list, and sends text or file messages over the xmppConnection from
 * the base activity. The messages list is the same instance ChatListAdapter draws, so every change
 * is followed by updateTimeVisibility where times matter and by notifyDataSetChanged. A send goes
 * sendMessage, SaveMessageTask, resendMessage, SendCallback, UpdateStatusTask, moving the status
 * from 0 (sending) to 1 (sent) or 2 (failed).
 */
package com.soltavan.roundball.xmpp.chat;

import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.ChatBaseActivity;
import com.soltavan.roundball.model.ChatEventBean;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;
import com.soltavan.roundball.view.dialog.ConfirmDialog3;
import com.soltavan.roundball.view.pullview.PullToRefreshSwipeMenuListView;

import app.core.common.task.ChatLoader;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;
import app.util.StorageConfig;
import app.core.common.util.ui.MessageListener;

import java.io.File;
import java.util.ArrayList;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天界面
 */
public class ChatActivity extends ChatBaseActivity implements
        MessageListener<ChatMessage2>, View.OnClickListener {

    // 聊天对象的JID
    String jid = "";
    /**
     * Comes from the "intent_bl" extra. It picks the title, and it makes history loading and
     * clearing put serviceHintMessage at the top of the list.
     */
    boolean isOnlineService = false;
    /**
     * Set once the hint row has been inserted, so later history pages do not insert a second copy.
     */
    boolean serviceHintAdded = false;
    ChatMessage2 serviceHintMessage = new ChatMessage2();

    /**
     * Ordered oldest first, because older pages are prepended at index 0. This is the adapter's
     * own list, so any change must be followed by notifyDataSetChanged.
     */
    ArrayList<ChatMessage2> messages = new ArrayList<ChatMessage2>();
    ChatListAdapter adapter;

    private MenuPopup menuPopup;

    private ConfirmDialog3 clearDialog;

    private Contact contact;

    // UI控件
    PullToRefreshSwipeMenuListView refreshListView;
    ListView innerListView;
    private View sendButton;

    EditText inputEdit;
    private ImageView emojiButton;
    private View functionView;

    private KPSwitchRootLinearLayout rootLayout;
    KPSwitchPanelLinearLayout panelLayout;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener; // 界面高度变化回调，判断键盘是否显示

    /**
     * 点击“发送”按钮发送内容
     */
    final void sendText() {
        // Input that DensityUtils.isEmpty treats as empty is ignored. Otherwise the field is
        // cleared and the text is sent as type "1"; onClick uses type "2" for files.
        String content = inputEdit.getText().toString();
        if (DensityUtils.isEmpty(content)) {
            return;
        }
        inputEdit.setText("");
        sendMessage("1", content);
    }

    /**
     * 显示清空聊天记录的确认对话框
     */
    final void showClearDialog() {
        // Built on first use and reused afterwards. Confirming runs ClearMenuClickListener, which
        // queues ClearHistoryTask.
        if (clearDialog == null) {
            clearDialog = new ConfirmDialog3(thisActivity, getString(R.string.clear), null,
                    new ClearMenuClickListener(this));
            clearDialog.getButton().setTextColor(getResources().getColor(R.color.colorAccent));
        }
        clearDialog.show();
    }

    /**
     * 下拉刷新更多
     */
    final void loadMore() {
        // Passing true makes LoadHistoryTask select the first old row instead of jumping to the
        // bottom.
        loadHistory(true);
    }

    /**
     * 更新时间标签，与上一个显示的时间相隔超过5分钟才显示
     */
    final void updateTimeVisibility() {
        // lastTime starts at 0, so the first message with a nonzero time always shows its time,
        // and each shown time becomes the new reference. For example, 10:00, 10:03 and 10:06 give
        // shown, hidden, shown, because 10:06 is more than 5 minutes after 10:00. A gap of exactly
        // 5 minutes stays hidden, and time 0 is never shown.
        long lastTime = 0;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage2 msg = messages.get(i);
            if (msg.getTime() != 0 && msg.getTime() - lastTime > DateUtils.MINUTE_IN_MILLIS * 5) {
                msg.showTime = true;
                lastTime = msg.getTime();
            } else {
                msg.showTime = false;
            }
        }
    }

    /**
     * 如果功能面板显示，按“返回”键隐藏面板
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is consumed, and only while the panel is visible; every other
        // key event takes the normal path.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && this.panelLayout.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(this.panelLayout);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 界面布局加载完成后设置界面元素
     */
    @Override
    protected void setupContent() {
        // Without extras the screen closes before any field is read.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closeActivity();
            return;
        }
        contact = getIntent().getExtras().getParcelable("intent_bean");
        // parseBareAddress drops the resource part, for example "a@host/phone" becomes "a@host".
        // This bare form is the key for history loading, for marking messages read, and for
        // matching incoming messages in onEventMainThread.
        jid = StringUtils.parseBareAddress(contact.getJID());
        isOnlineService = getIntent().getExtras().getBoolean("intent_bl");
        titleView.setBackBtn(R.string.cancel);
        // 标题：在线客服显示“在线客服”，否则显示联系人名称
        titleView.setTitle(isOnlineService ? getString(R.string.mine_online) :
                RobotUtil.getContactName(contact));
        // 右上角显示“清空”按钮，点击“清空”按钮弹出确认对话框
        titleView.setRightButton(getString(R.string.clear),
                new ClearButtonClickListener(this), getResources().getColor(R.color.def_font_22));

        // 消息操作菜单
        this.menuPopup = new MenuPopup(thisActivity, this);

        // 监听界面高度变化
        this.globalLayoutListener = KeyboardUtil.attach(this, this.panelLayout, null);
        // 功能面板与软键盘切换
        KPSwitchConflictUtil.attach(this.panelLayout, this.functionView,
                this.inputEdit, new KeyboardStateListener(this));

        // 消息列表
        this.adapter = new ChatListAdapter(thisActivity, messages, this);
        // The adapter must be installed before loadHistory below, because LoadHistoryTask's
        // completion calls adapter.notifyDataSetChanged.
        this.refreshListView.getRefreshableView().setAdapter(adapter);

        // 在线客服的提示消息
        serviceHintMessage.showTime = false;
        // Built once here and reused by LoadHistoryTask and ClearHistoryTask whenever the hint row
        // is inserted.
        serviceHintMessage.setType("1");
        serviceHintMessage.setContent(getString(R.string.online_service));
        serviceHintMessage.setDirection(0);
        serviceHintMessage.setSendFlag(1);
        serviceHintMessage.setRead(1);

        // 加载第一批聊天记录
        loadHistory(false);

        // 设置消息已读
        loadMessages(jid);
    }

    /**
     * 点击“发图片”“拍照”按钮发送内容
     */
    @Override
    public void onClick(View view) {
        // Both buttons send the file qr.jpg from the storage directory as type "2"; the absolute
        // path becomes the message content.
        switch (view.getId()) {
            case R.id.chat_function_pick: // 照片
                sendFile("2", new File(StorageConfig.getInstance().getDirectory() + "qr.jpg"));
                break;
            case R.id.chat_function_take:
                sendFile("2", new File(StorageConfig.getInstance().getDirectory() + "qr.jpg"));
                break;
            default:
                break;
        }
    }

    /**
     * 在退出聊天界面时释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the layout listener attached in setupContent. The reference is kept in the field
        // only for this call.
        KeyboardUtil.detach(this, this.globalLayoutListener);
    }

    /**
     * 接收聊天消息，更新消息列表
     */
    public void onEventMainThread(ChatEventBean event) {
        // Only event 2201 is handled. A message for another jid is ignored; a matching one is
        // appended at the bottom and the conversation is marked read again.
        switch (event.getWhat()) {
            case 2201: // 收到新消息
                ChatMessage2 msg = (ChatMessage2) event.getObj();
                if (jid.equals(msg.getJid())) {
                    messages.add(msg);
                    updateTimeVisibility(); // 更新时间标签显示的不同状况
                    adapter.notifyDataSetChanged();
                    loadMessages(jid);
                }
                break;
        }
    }

    /**
     * 处理消息菜单点击：重发时弹出确认对话框，更多时显示菜单，复制时复制内容
     */
    @Override
    public boolean onItemMenuClick(int menuId, View view, ChatMessage2 item) {
        // 1 asks before resending, 2 opens the popup menu, 3 copies the text; any other id does
        // nothing but is still reported as handled.
        if (menuId == 1) { // 重发
            new ConfirmDialog2(thisActivity).setMessage(getString(R.string.chat_resend))
                    .setNegativeButton(getString(R.string.no), null)
                    .setPositiveButton(getString(R.string.yes), new ResendClickListener(this, item))
                    .show();
        } else if (menuId == 2) { // 更多
            this.menuPopup.setMessage(item);
            this.menuPopup.showAt(view);
            // The anchor view stays disabled while the popup is open; MenuDismissListener enables
            // it again on dismiss.
            view.setEnabled(false);
            this.menuPopup.setOnDismissListener(new MenuDismissListener(this, view));
        } else if (menuId == 3) {
            DensityUtils.copyText(thisActivity, item.getContent());
        }
        return true;
    }

    /**
     * 设置监听器
     */
    @Override
    protected void bindListeners() {
        // 下拉刷新更多消息
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        // 隐藏软键盘与功能面板
        refreshListView.getRefreshableView().setOnTouchListener(new TouchHidePanelListener(this));
        // 点击“发送”按钮
        sendButton.setOnClickListener(new SendClickListener(this));
        // “功能”选项页中的“发图片”“拍照”点击处理
        findViewById(R.id.chat_function_pick).setOnClickListener(this);
        findViewById(R.id.chat_function_take).setOnClickListener(this);
        // 绑定“发送”按钮与输入框
        DensityUtils.bindEditTexts(sendButton, new EditText[]{inputEdit});
    }

    /**
     * 设置指定用户消息为已读
     */
    private void loadMessages(String jid) {
        // Despite the name, this only queues MarkReadTask. An empty jid, for example before
        // setupContent has set it, skips the task.
        if (DensityUtils.isEmpty(jid)) {
            return;
        }
        ChatLoader.getInstance().execute(new MarkReadTask(this, jid));
    }

    /**
     * 加载聊天记录
     */
    public void loadHistory(final boolean scrollToBottom) {
        // Each call queues one page of up to 20 messages, offset by the current list size.
        ChatLoader.getInstance().execute(new LoadHistoryTask(this, scrollToBottom));
    }

    @Override
    protected void initViews() {
        // Every view field is assigned here; setupContent and bindListeners dereference them.
        this.rootLayout = (KPSwitchRootLinearLayout) findViewById(R.id.chat_root);
        this.panelLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.chat_root_panel);

        refreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.chat_content);
        innerListView = refreshListView.getRefreshableView();

        inputEdit = (EditText) findViewById(R.id.chat_edit);
        emojiButton = (ImageView) findViewById(R.id.chat_emoji);
        functionView = findViewById(R.id.chat_function);
        sendButton = findViewById(R.id.chat_send);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_chat;
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    /**
     * Serves both the first send, from SaveMessageTask, and retries, from ResendClickListener.
     */
    void resendMessage(ChatMessage2 msg) {
        if (this.xmppConnection != null) {
            this.xmppConnection.sendChatMessage(msg, new SendCallback(this, msg));
        } else {
            // With no connection the message is marked failed (2), so its row shows the error icon
            // for a retry.
            msg.setStatus(2);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    private void sendFile(final String messageType, final File file) {
        sendMessage(messageType, file.getAbsolutePath());
    }

    /**
     * 发送聊天消息
     */
    private void sendMessage(final String msgType, final String content) {
        // With no connection nothing is stored or shown, and sendText has already cleared the
        // input.
        if (xmppConnection == null) {
            return;
        }

        // Direction 1 with status 0 makes the row show the sending indicator until
        // UpdateStatusTask sets 1 or 2.
        final ChatMessage2 msg = new ChatMessage2();
        msg.setJid(jid);
        msg.setNickname(RobotUtil.getContactName(contact));
        msg.setType(msgType);
        msg.setContent(content);
        msg.setTime(System.currentTimeMillis());
        msg.setDirection(1);
        msg.setStatus(0);
        msg.setSendFlag(1);
        msg.setRead(1);

        // The conversation record saved next to the message by saveChat; kind, content, time and
        // isMine are copied from msg.
        final ChatMessage record = new ChatMessage();
        record.setChatJid(jid);
        record.setSendState(0);
        record.setOwnerJid(jid);
        record.setPeerJid(jid);
        record.setKind(msg.getKind());
        record.setContent(msg.getContent());
        record.setTime(msg.getTime());
        record.setIsMine(msg.getIsMine());
        record.setReadFlag(0);
        record.setSyncTime(0L);

        // The task stores both objects and then sends. The row is added right away, without
        // waiting for the task.
        ChatLoader.getInstance().execute(new SaveMessageTask(this, msg, record));
        messages.add(msg);
        updateTimeVisibility();
        adapter.notifyDataSetChanged();
        innerListView.requestLayout();
        // Selecting messages.size(), one past the last index, scrolls the list to the bottom.
        innerListView.setSelection(messages.size());
    }
}
