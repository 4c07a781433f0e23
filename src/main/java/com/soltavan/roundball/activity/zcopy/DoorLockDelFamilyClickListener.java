/*
 * Passes a click on the attached view to the door lock activity's sendDeleteMessage, which does
 * the delete itself.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;

class DoorLockDelFamilyClickListener implements android.view.View.OnClickListener
{
    DoorLockDelFamilyClickListener(DoorLockDelFamilyActivity doorlockdelfamilyactivity)
    {
        super();
        activity = doorlockdelfamilyactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.sendDeleteMessage();
    }

    final DoorLockDelFamilyActivity activity;
}
