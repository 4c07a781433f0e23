package app.robot.list;

import java.util.List;

import app.chat.storage.ChatManager;
import com.soltavan.roundball.xmpp.chat.ChatMessage;
import app.core.common.task.BackgroundTask;

/**
 * Sets the fragment's badge from the unread count of the chats loaded for one fixed address.
 */
class ChatListLoader extends BackgroundTask<List<ChatMessage>> {
    final RobotListFragment adapter;

    ChatListLoader(RobotListFragment adapter_) {
        adapter = adapter_;
    }

    @Override
    public List<ChatMessage> load() {
        return ChatManager.getInstance().loadChats("11111111111@family");
    }

    @Override
    public void onLoaded(List<ChatMessage> chats) {
        // The badge shows a count only when exactly one chat comes back with unread messages. An
        // empty list or several chats clear it to 0.
        if (chats.size() == 1 && chats.get(0).getUnreadCount() > 0) {
            adapter.setBadgeCount(chats.get(0).getUnreadCount());
        } else {
            adapter.setBadgeCount(0);
        }
    }
}
