/*
 * Handles the button on the deploy result screen. After a successful connection it returns home,
 * clearing the activities above it; otherwise it posts event 2025 on the EventBus and closes this
 * screen.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

class DeployNextClickListener implements android.view.View.OnClickListener
{
    DeployNextClickListener(DeploySimpleEnd2ActivityCopy simpleend2activity)
    {
        super();
        activity = simpleend2activity;
    }

    @Override
    public void onClick(View view)
    {
        // connectOk is read when the button is pressed, so the branch follows the activity's state
        // at that moment.
        if(activity.connectOk)
        {
            activity.startActivity((new Intent(activity.thisActivity, CloseActivity.homeActivityClass)).addFlags(0x4000000));
            CloseActivity.closeRequested = false;
        } else
        {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }

    final DeploySimpleEnd2ActivityCopy activity;
}
