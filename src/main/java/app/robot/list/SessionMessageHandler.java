/*
 * Stores the roster API object carried in an event's obj field on the fragment; any other object
 * type there fails the cast.
 */
package app.robot.list;

import android.os.Message;

import com.soltavan.roundball.xmpp.roster.RosterApi;

import lib.common.base.event.EventBus2;

class SessionMessageHandler implements EventBus2.EventListener {
    final NewsFragment fragment;

    SessionMessageHandler(NewsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onMessage(Message message) {
        this.fragment.xmppService2 = ((RosterApi) message.obj);
    }
}
