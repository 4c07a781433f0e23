/*
 * Builds the extras for the family-add screen from the relation activity's state: the device JID,
 * the device bean, and the JIDs of the contacts in removedContacts. It then starts that screen for
 * a result.
 */
package com.soltavan.roundball.activity.zcopy;

import android.os.Bundle;
import android.view.View;

import com.soltavan.roundball.activity.robot.RobotAddFamilyActivity;
import com.soltavan.roundball.model.Contact;

import app.core.base.util.ActivityNavigator;

import java.util.ArrayList;

/**
 * Offers the contacts not yet bound to the device; a successful return reloads the list.
 */
class AddClickListener implements View.OnClickListener {
    final RelationHand2Activity activity;

    AddClickListener(RelationHand2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only JID strings are sent for these contacts, while the device travels as the whole
        // parcelable bean.
        ArrayList<String> jids = new ArrayList<>();
        for (Contact contact : activity.removedContacts) {
            jids.add(contact.getJID());
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", activity.robotInfo.getContact().getJID());
        bundle.putParcelable("intent_robot_bean", activity.robotInfo);
        bundle.putStringArrayList("intent_strs", jids);
        // Request code 1000 is the same one DelClickListener uses, so both screens return under
        // one code.
        ActivityNavigator.start(activity.thisActivity, RobotAddFamilyActivity.class, bundle, 1000);
    }
}
