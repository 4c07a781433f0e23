/*
 * Goes back to the home screen class held in CloseActivity, clearing the activities above it, and
 * resets the shared closeRequested flag.
 */
package com.soltavan.roundball.activity.zcopy;

import android.content.Intent;
import android.view.View;

import com.soltavan.roundball.activity.CloseActivity;

class DeployHomeClickListener implements android.view.View.OnClickListener
{
    DeployHomeClickListener(DeploySimpleEnd2ActivityCopy simpleendactivity)
    {
        super();
        activity = simpleendactivity;
    }

    @Override
    public void onClick(View view)
    {
        // 0x4000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing home instance is brought
        // forward and those above it are finished.
        activity.startActivity((new Intent(activity.thisActivity, CloseActivity.homeActivityClass)).addFlags(0x4000000));
        CloseActivity.closeRequested = false;
    }

    final DeploySimpleEnd2ActivityCopy activity;
}
