/*
 * Reacts to an event carrying a device id and a list of contact JIDs. When the id matches the
 * activity's device, it stores the list on the activity, strips the user's own JID and calls
 * refreshList.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import com.soltavan.roundball.configs.TApplication;
import lib.common.base.event.EventBus2;

class DoorLockRelationContactsHandler implements EventBus2.EventListener {
    final DoorLockRelationActivity activity;

    DoorLockRelationContactsHandler(DoorLockRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        if (Long.valueOf(this.activity.device.getDeviceId()) == message.getData().getLong("deviceId")) {
            this.activity.jidList = message.getData().getStringArrayList("robot_contacts");

            // drop the current user's own JID from the list
            for (int i = 0; i < this.activity.jidList.size(); ++i) {
                if (TApplication.getUserJid() != null && this.activity.jidList.get(i).equals(TApplication.getUserJid())) {
                    this.activity.jidList.remove(i);
                    // Steps the index back after a removal so the element shifted into slot i is
                    // checked too; for example, copies at 2 and 3 are both removed.
                    --i;
                }
            }

            this.activity.refreshList();
        }

    }
}
