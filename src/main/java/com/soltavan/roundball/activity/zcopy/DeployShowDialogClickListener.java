/*
 * Shows the activity's cancelDialog on click, so that dialog has to be built on the activity
 * before any click arrives.
 */
package com.soltavan.roundball.activity.zcopy;

import android.view.View;

class DeployShowDialogClickListener implements android.view.View.OnClickListener
{
    DeployShowDialogClickListener(DeploySimpleEnd2ActivityCopy simpleendactivity)
    {
        super();
        activity = simpleendactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.cancelDialog.show();
    }

    final DeploySimpleEnd2ActivityCopy activity;
}
