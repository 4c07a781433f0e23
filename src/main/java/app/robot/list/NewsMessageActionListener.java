/*
 * Handles two row actions from the news list for the fragment: deleting an event together with the
 * messages grouped under it, and opening the action popup anchored at the row's hand icon. Both
 * read and change the fragment's message lists directly.
 */
package app.robot.list;

import android.widget.ImageView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.NotifyMessage;
import com.soltavan.roundball.xmpp.packet.XmppPacketFactory;

import app.ui.adapter.NewsAdapter;

import java.util.ArrayList;

class NewsMessageActionListener implements NewsAdapter.NewsActionCallback {
    final NewsFragment fragment;

    NewsMessageActionListener(NewsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void deleteEvent(int eventIndex) {
        if (this.fragment.xmppService != null) {

            ArrayList<String> targetMessageIds = new ArrayList<>();
            ArrayList removedMessages = new ArrayList();

            // the event's child messages follow it until the next entry of type 1
            for (int index = eventIndex + 1; index < this.fragment.displayMessages.size() && ((NotifyMessage) this.fragment.displayMessages.get(index)).getType() != 1; ++index) {
                removedMessages.add(this.fragment.displayMessages.get(index));
                targetMessageIds.add(((NotifyMessage) this.fragment.displayMessages.get(index)).getMessageId());
            }

            this.fragment.displayMessages.removeAll(removedMessages);
            this.fragment.allMessages.removeAll(removedMessages);

            try {
                // Only entries after the event are removed first, so the event is still at
                // eventIndex. For example, [event, a, b, event, c] with index 0 removes a and b,
                // sends ids [a, b], then removes index 0, leaving [event, c].
                this.fragment.displayMessages.remove(eventIndex);
            } catch (Exception e) {
            }

            // The delete request and the read marking carry only the child ids, not the event's
            // own id.
            this.fragment.xmppService.sendPacket(XmppPacketFactory.createDeleteRequest(targetMessageIds));
            this.fragment.markMessagesRead(targetMessageIds);
            this.fragment.refreshList();
        }
    }

    @Override
    public void showActionPopup(int eventIndex, ImageView targetImage) {
        targetImage.setImageResource(R.drawable.img_news_hand_yes);
        NotifyMessage selectedMessage = (NotifyMessage) this.fragment.displayMessages.get(eventIndex);
        this.fragment.menuDialog.init(this.fragment.context);
        int menuItemCount = this.fragment.menuDialog.setItems(this.fragment.contacts, this.fragment.robots, selectedMessage, this.fragment.new MessageActionListener(selectedMessage));
        // The negative x offset moves the popup left by its measured width minus the list padding.
        // The width is measured from the item count times the configured popup width.
        this.fragment.menuDialog.showAsDropDown(targetImage, -this.fragment.menuDialog.measureWidth(menuItemCount * (int) this.fragment.getResources().getDimension(R.dimen.news_ppw_width)) + this.fragment.listPadding, 0);
        this.fragment.menuDialog.setOnDismissListener(new NewsHandResetListener(this, targetImage));
    }
}
