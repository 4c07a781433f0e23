/*
 * Front for the XMPP service. Most entry points first resolve the connection adapter from the
 * service, then either call the adapter directly or wrap the work in a task for the shared
 * TaskRunner2. Queued tasks receive this proxy and read its package-visible xmppConnection, so
 * that field must be set before they run. Pending notifications are taken out of the adapter by id
 * and routed by message type to accept, reject or authorization tasks. The callback variants
 * create a Handler on the calling thread, and the last three use submit instead of execute.
 */
package com.soltavan.roundball.xmpp;

import android.os.Handler;

import com.soltavan.roundball.model.ContactStruct;
import com.soltavan.roundball.model.DisplayNotifyMsg;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.PresenceAdapter;
import com.soltavan.roundball.service.XmppService;
import com.soltavan.roundball.xmpp.callback.ResultCallback;
import com.soltavan.roundball.xmpp.chat.ChatMessage2;
import com.soltavan.roundball.xmpp.packet.ParsedIQ;
import com.soltavan.roundball.xmpp.roster.RosterApi;

import java.util.List;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.packet.Ping;

import lib.common.base.task.TaskRunner2;

public class XmppManagerProxy implements XmppService2 {

    /**
     * Null until ensureConnection resolves it; queued tasks read it directly through package
     * access.
     */
    XmppConnectionAdapter xmppConnection;
    private final XmppService service;
    /**
     * Shared runner instance through which all of this proxy's queued work passes.
     */
    private TaskRunner2 taskQueue = TaskRunner2.getInstance();

    public XmppManagerProxy(XmppService service) {
        this.service = service;
    }

    /**
     * Double-checked lazy fetch: the outer check skips the lock once the field is set, and the
     * inner check stops two racing callers from both assigning. If the service returns null, the
     * field stays null and the next call tries again.
     */
    final void ensureConnection(){
        if (xmppConnection==null){
            synchronized (this){
                if (xmppConnection==null){
                    xmppConnection=service.getConnection();
                }
            }
        }
    }

    @Override
    public void queryContactInfo(final String jid) {
    }

    @Override
    public void queryVCard(String jid) {
        ensureConnection();
        taskQueue.execute(new SendStringTask(this,jid));
    }

    @Override
    public XmppConnection createConnection() {
        ensureConnection();
        return xmppConnection;
    }

    /**
     * Posts the current user info through PostConnectionStateTask and does not touch the
     * connection itself.
     */
    @Override
    public void resetConnection() {
        ensureConnection();
        taskQueue.execute(new PostConnectionStateTask(this));
    }

    @Override
    public void disconnect() {
        ensureConnection();
        xmppConnection.disconnect();
    }

    @Override
    public List<DisplayNotifyMsg> getPendingNotifications() {
        ensureConnection();
        return xmppConnection.getNotifyMessages();
    }

    /**
     * Starts the adapter's loadContactsAsync directly instead of queueing a task.
     */
    @Override
    public void flushQueue() {
        ensureConnection();
        xmppConnection.loadContactsAsync();
    }

    @Override
    public void requestUserInfo() {
        ensureConnection();
        taskQueue.execute(new PostContactInfoTask(xmppConnection));
    }

    @Override
    public void onStart() {
        ensureConnection();
        taskQueue.execute(new SendSessionTask(this));
    }

    /**
     * query the needed to know if connection is open.
     *
     * @return a boolean indicating the connection's status
     */
    @Override
    public boolean isConnected() {
        ensureConnection();
        return xmppConnection.isConnected();
    }

    @Override
    public void showError(int nResponseCode, String error) {
        ensureConnection();
        taskQueue.execute(new SendNotifyTask(this, nResponseCode, error));
    }

    @Override
    public void startListening() {
        ensureConnection();
        taskQueue.execute(new SendRosterTask(this));
    }

    /**
     * Status 57 is forwarded through setStatus, and from there to notifyRosterChanged, only while
     * the adapter's loginPending flag is set.
     */
    @Override
    public void cleanup() {
        ensureConnection();
        if (xmppConnection.loginPending){
            setStatus(57);
        }
    }

    /**
     * Removes the notification with this id from the adapter and acts on its type. Types 0 and 4
     * are queued, type 3 is handled inline, and any other type is dropped after removal. There is
     * no ensureConnection call here, so xmppConnection must already be set. A null result from
     * removeNotifyMessageById would throw NullPointerException at the switch.
     */
    public void dispatchIncoming(long id) {
        DisplayNotifyMsg notifyMsg = xmppConnection.removeNotifyMessageById(id);
        switch (notifyMsg.getmMsgType()) {
            case 0://订阅
                taskQueue.execute(new AcceptSubscriptionTask(this,notifyMsg));
                break;

            case 3://取消订阅
                // Unlike the queued cases, this runs on the caller's thread. The sender's bare JID
                // is removed, and that contact is reloaded only when removeContact returns true.
                RosterApi manager = xmppConnection.getContactManager();
                if (manager.removeContact(StringUtils.parseBareAddress(notifyMsg.getmJid()))) {
                    loadContact(StringUtils.parseBareAddress(notifyMsg.getmJid()));
                }
                break;

            case 4://申请验证
                taskQueue.execute(new SendAuthorizationTask(this,notifyMsg));
                break;
            default:
                break;
        }
    }

    /**
     * 拒绝通知消息对应的请求
     * @param id 消息id
     */
    public void dispatchOutgoing(long id) {
        // Same removal and preconditions as dispatchIncoming. Type 3 and any other unhandled type
        // are removed from the adapter with no further action.
        DisplayNotifyMsg notifyMsg = xmppConnection.removeNotifyMessageById(id);
        switch (notifyMsg.getmMsgType()) {
            case 0://订阅
                // 拒绝订阅
                taskQueue.execute(new RejectSubscriptionTask(this,notifyMsg));
                break;
            case 4://申请验证
                taskQueue.execute(new SendAuthorizationResponseTask(this,notifyMsg));
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteMessage(Msg message) {
        ensureConnection();
        taskQueue.execute(new DeleteMsgTask(this, message));
    }

    @Override
    public void handlePresence(PresenceAdapter presenceAdapter) {
        ensureConnection();
        taskQueue.execute(new SendPresenceTask(this,presenceAdapter));
    }

    /**
     * Passes the contact to the adapter's saveContact on the calling thread.
     */
    @Override
    public void removeContact(ContactStruct contact) {
        ensureConnection();
        xmppConnection.saveContact(contact);
    }

    @Override
    public void sendBytes(byte[] data) {
        ensureConnection();
        taskQueue.execute(new SendBytesTask(this,data));
    }

    /**
     * The notification id, not a JID, goes to the task together with the callback.
     */
    @Override
    public void acceptRequest(long id, ResultCallback<String> callback) {
        ensureConnection();
        taskQueue.execute(new SubscribeTask(this,id,callback));
    }

    @Override
    public void sendPacket(Packet packet) {
        ensureConnection();
        taskQueue.execute(new SendPacketTask(this, packet));
    }

    @Override
    public void sendMessage(Msg message) {
        ensureConnection();
        taskQueue.execute(new SendMsgTask(this,message));
    }

    @Override
    public void sendPacketWithCallback(Packet packet, ResultCallback<Object> callback) {
        ensureConnection();
        // new Handler() binds to the calling thread's Looper, so this and sendMessageWithCallback
        // must be called from a thread that has one; Android throws otherwise.
        Handler handler = new Handler();
        taskQueue.execute(new SendPacketWithCallbackTask(this,packet,handler,callback));
    }

    @Override
    public void sendMessageWithCallback(Msg msg, ResultCallback<Object> callback) {
        ensureConnection();
        Handler handler = new Handler();
        taskQueue.execute(new SendMsgWithCallbackTask(this,msg,handler,callback));
    }

    @Override
    public void sendIq(IQ iq) {
        ensureConnection();
        taskQueue.execute(new SendIqTask(this,iq));
    }

    @Override
    public void sendPing(Ping ping) {
        ensureConnection();
        taskQueue.execute(new SendPingTask(this,ping));
    }

    /**
     * Bypasses the queue and hands the status to notifyRosterChanged on the calling thread.
     */
    @Override
    public void setStatus(int status) {
        ensureConnection();
        xmppConnection.notifyRosterChanged(status);
    }

    /**
     * Runs the adapter's loadContact synchronously; dispatchIncoming also relies on this for type
     * 3.
     */
    @Override
    public void loadContact(String jid) {
        ensureConnection();
        xmppConnection.loadContact(jid);
    }

    @Override
    public void addContact(ContactStruct contact) {
        ensureConnection();
        xmppConnection.addContact(contact);
    }

    /**
     * Mirrors acceptRequest: the notification id and callback go to UnsubscribeTask.
     */
    @Override
    public void refuseRequest(long id, ResultCallback<String> callback) {
        ensureConnection();
        taskQueue.execute(new UnsubscribeTask(this,id,callback));
    }

    /**
     * Resets the adapter directly, without queueing.
     */
    @Override
    public void clearState() {
        ensureConnection();
        xmppConnection.reset();
    }

    @Override
    public void fetchContact(String jid, ResultCallback<ContactStruct> callback) {
        ensureConnection();
        taskQueue.execute(new FetchContactTask(this,jid,callback));
    }

    @Override
    public void sendIqWithCallback(IQ iq, ResultCallback<ParsedIQ> callback) {
        ensureConnection();
        // This and the two methods below hand their tasks to submit on TaskRunner2 instead of
        // execute.
        taskQueue.submit(new ProcessIqTask(this,iq,callback));
    }

    @Override
    public void sendExtensionMessage(Message message, String from,
                                     ResultCallback<DefaultPacketExtension> callback) {
        ensureConnection();
        taskQueue.submit(new SendExtensionMessageTask(this,message,from,callback));
    }

    @Override
    public void sendChatMessage(ChatMessage2 message, ResultCallback<Boolean> callback) {
        ensureConnection();
        taskQueue.submit(new ProcessChatTask(this,message,callback));
    }
}
