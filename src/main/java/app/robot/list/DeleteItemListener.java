/*
 * Deletes a notification when its swipe-menu button is tapped. It removes the message from
 * NewsFragment's merged list, asks the XMPP service to delete it and marks it read. It then
 * removes the row from the shown list, along with that row's date header if no other message is
 * left under it, and refreshes the list.
 */
package app.robot.list;

import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenu;
import com.soltavan.roundball.view.swipemenulistview.SwipeMenuListView;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import java.util.ArrayList;

class DeleteItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final NewsFragment owner;

    DeleteItemListener(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Nothing on any path sets this to true, so onMenuItemClick returns false whether or not
        // the service is bound.
        boolean result = false;
        if (owner.xmppService != null) {
            NotifyMessage message = owner.displayMessages.get(position);
            owner.allMessages.remove(message);
            owner.xmppService.sendPacket(XmppPacketFactory.deleteMessage(message.getMessageId()));
            ArrayList<String> messageIds = new ArrayList<>();
            messageIds.add(message.getMessageId());
            owner.markMessagesRead(messageIds);

            // Drop the date header as well when this was the last message under it
            if(position > 0 && owner.displayMessages.get(position - 1).getType() == 1
                    && (position == owner.displayMessages.size() - 1
                    || owner.displayMessages.get(position + 1).getType()==1)){
                // Removing position first keeps position - 1 pointing at the header. For example,
                // in [header, A, header, B], deleting B at 3 removes it, then the header at 2,
                // leaving [header, A].
                owner.displayMessages.remove(position);
                owner.displayMessages.remove(position - 1);
            }else{
                owner.displayMessages.remove(position);
            }
            owner.refreshList();
        }
        return result;
    }
}
