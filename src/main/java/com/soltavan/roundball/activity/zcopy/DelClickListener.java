/*
 * Builds the extras for the removal screen, which are the device JID and the addedContacts list,
 * and starts that screen for a result.
 */
package com.soltavan.roundball.activity.zcopy;

import android.os.Bundle;
import android.view.View;

import app.core.base.util.ActivityNavigator;

/**
 * Offers the bound contacts for removal; a successful return reloads the list.
 */
class DelClickListener implements View.OnClickListener {
    final RelationHand2Activity activity;

    DelClickListener(RelationHand2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", activity.robotInfo.getContact().getJID());
        // The whole addedContacts list is handed over as parcelables. Request code 1000 is shared
        // with AddClickListener.
        bundle.putParcelableArrayList("intent_beans", activity.addedContacts);
        ActivityNavigator.start(activity.thisActivity, RobotDelFamilyActivity.class, bundle, 1000);
    }
}
