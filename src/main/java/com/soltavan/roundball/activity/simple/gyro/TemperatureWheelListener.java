/*
 * Updates TctAddActivity when the temperature wheel moves. The subtitle shows the value,
 * selectedTemp stores it doubled, and the right title button is enabled once the form is complete.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

import lib.ui.wheel.listener.WheelChangedListener;

class TemperatureWheelListener implements WheelChangedListener {
    final TctAddActivity activity;

    TemperatureWheelListener(TctAddActivity tctAddActivity) {
        this.activity = tctAddActivity;
    }

    @Override
    public void onTimeChanged(int i) {
        this.activity.subtitleText.setTextColor(this.activity.getResources().getColor(R.color.black));
        // Wheel index i stands for i + 10 half-steps: index 0 shows 5.0 and stores 10, and index
        // 31 shows 20.5 and stores 41.
        this.activity.subtitleText.setText(String.valueOf(((float) (this.activity.tempWheel.getCurrentItem() + 10)) / 2.0f));
        this.activity.selectedTemp = this.activity.tempWheel.getCurrentItem() + 10;
        if (this.activity.isFormComplete()) {
            this.activity.titleView.setRightBtnColor(this.activity.getResources().getColor(R.color.black));
            this.activity.titleView.setRightBtnEnable(true);
        }
    }
}
