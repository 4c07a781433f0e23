/*
 * Replaces the fragment's stored messages with the history list carried in an event's bundle, then
 * reapplies them together with the pending messages.
 */
package app.robot.list;

import android.os.Message;

import lib.common.base.event.EventBus2;

import java.util.ArrayList;

class HistoryLoadHandler implements EventBus2.EventListener {
    final NewsFragment fragment;

    HistoryLoadHandler(NewsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message message) {
        ArrayList parsedMessages = message.getData().getParcelableArrayList("responseHistoryMessageList");
        if (parsedMessages != null) {

            this.fragment.dbMessages.clear();
            this.fragment.dbMessages.addAll(parsedMessages);
        }

        // This runs even when the bundle has no list, so pending messages are still applied over
        // the existing stored ones.
        this.fragment.applyMessages(this.fragment.dbMessages, this.fragment.pendingMessages);
    }
}
