/*
 * Replaces the activity's contactList with the parcelable list under "responseContactList" from
 * each incoming event, then calls refreshList, with no filtering.
 */
package com.soltavan.roundball.activity.robot;

import android.os.Message;

import lib.common.base.event.EventBus2;

class DoorLockRelationResponseHandler implements EventBus2.EventListener {
    final DoorLockRelationActivity activity;

    DoorLockRelationResponseHandler(DoorLockRelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        this.activity.contactList = message.getData().getParcelableArrayList("responseContactList");
        this.activity.refreshList();

    }
}
