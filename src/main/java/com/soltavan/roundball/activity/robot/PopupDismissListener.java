/*
 * Re-enables the open and close time texts and their layouts when the time popup on
 * DeviceBespokeAddActivity is dismissed, however it was dismissed.
 */
package com.soltavan.roundball.activity.robot;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final DeviceBespokeAddActivity activity;

    PopupDismissListener(DeviceBespokeAddActivity deviceBespokeAddActivity) {
        this.activity = deviceBespokeAddActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.openTimeText.setEnabled(true);
        this.activity.closeTimeText.setEnabled(true);
        this.activity.openTimeLayout.setEnabled(true);
        this.activity.closeTimeLayout.setEnabled(true);
    }
}
