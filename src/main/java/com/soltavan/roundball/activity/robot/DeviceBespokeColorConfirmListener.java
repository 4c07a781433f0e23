/*
 * Confirms the color choice: returns the activity's currentColors to the caller under the "colors"
 * extra with RESULT_OK, then finishes the activity.
 */
package com.soltavan.roundball.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeviceBespokeColorConfirmListener implements View.OnClickListener {
    final DeviceBespokeColorActivity activity;

    DeviceBespokeColorConfirmListener(DeviceBespokeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_OK, (new Intent()).putExtra("colors", this.activity.currentColors));
        this.activity.finish();
    }
}
