/*
 * Reacts to a move of TctAddActivity's hour or minute wheel. It shows the picked time as HH:mm in
 * the title, stores hour and minute on the activity, and enables the right title button once
 * isFormComplete agrees.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

import lib.ui.wheel.listener.WheelChangedListener;

class EndTimeWheelListener implements WheelChangedListener {
    final TctAddActivity activity;

    EndTimeWheelListener(TctAddActivity tctAddActivity) {
        this.activity = tctAddActivity;
    }

    @Override
    public void onTimeChanged(int i) {
        this.activity.titleText.setTextColor(this.activity.getResources().getColor(R.color.black));
        // The minute wheel index is mapped through minuteValues: with a table of {0, 30}, hour
        // item 7 and minute item 1 show 07:30.
        this.activity.titleText.setText(String.format("%02d", Integer.valueOf(this.activity.hourWheel.getCurrentItem()))
                + ":" +
                String.format("%02d", Integer.valueOf(this.activity.minuteValues[this.activity.minuteWheel.getCurrentItem()])));
        this.activity.selectedHour = this.activity.hourWheel.getCurrentItem();
        this.activity.selectedMinute = this.activity.minuteValues[this.activity.minuteWheel.getCurrentItem()];
        // The button is only ever turned on here, never disabled.
        if (this.activity.isFormComplete()) {
            this.activity.titleView.setRightBtnColor(this.activity.getResources().getColor(R.color.black));
            this.activity.titleView.setRightBtnEnable(true);
        }
    }
}
