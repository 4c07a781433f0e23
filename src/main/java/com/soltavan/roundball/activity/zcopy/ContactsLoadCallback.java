/*
 * Event listener that stores the device's bound-contact JIDs on the relation activity, but only
 * when the message names this screen's device. It then has the activity refresh.
 */
package com.soltavan.roundball.activity.zcopy;

import android.os.Message;

import lib.common.base.event.EventBus2;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Event 51: the contacts bound to a device; only this screen's device counts.
 */
class ContactsLoadCallback implements EventBus2.EventListener {
    final RelationHand2Activity activity;

    ContactsLoadCallback(RelationHand2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // parseBareAddress drops any resource part of the JID, so a full address still matches the
        // bare contactJid in the message.
        String robotJid = StringUtils.parseBareAddress(activity.robotInfo.getContact().getJID());
        if (robotJid.equals(msg.getData().getString("contactJid"))) {
            // The received list replaces jidList as it is; a missing extra leaves jidList null.
            activity.jidList = msg.getData().getStringArrayList("robot_contacts");
            activity.refreshContacts();
        }
    }
}
