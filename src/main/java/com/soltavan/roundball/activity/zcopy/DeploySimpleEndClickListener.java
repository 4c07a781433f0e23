/*
 * Handles the end button of the first deploy end screen. When the activity's cancelled flag is set
 * it returns home, clearing the activities above it; otherwise it posts event 2025 and finishes.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;
import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

class DeploySimpleEndClickListener implements android.view.View.OnClickListener
{
    DeploySimpleEndClickListener(DeploySimpleEndActivityCopy simpleendactivity)
    {
        super();
        activity = simpleendactivity;
    }

    @Override
    public void onClick(View view)
    {
        // DeploySimpleEndSendTask sets cancelled in onSuccess, so a successful send makes this
        // button lead home.
        if(activity.cancelled)
        {
            activity.startActivity((new Intent(activity.thisActivity, CloseActivity.homeActivityClass)).addFlags(0x4000000));
            CloseActivity.closeRequested = false;
        } else
        {
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }

    final DeploySimpleEndActivityCopy activity;
}
