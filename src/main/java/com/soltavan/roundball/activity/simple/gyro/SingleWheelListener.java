/*
 * Tracks the temperature wheel for TctEditActivity. It shows the chosen value in the subtitle,
 * stores it and enables saving once the form is complete.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

import lib.ui.wheel.listener.WheelChangedListener;

class SingleWheelListener implements WheelChangedListener {
	final TctEditActivity activity;
	SingleWheelListener(TctEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int newValue) {
		activity.subtitleText.setTextColor(activity.getResources().getColor(R.color.black));
		// The shown value is (index + 10) / 2. For example, index 30 shows 20.0.
		activity.subtitleText.setText(
				String.valueOf(Float.valueOf(activity.tempWheel.getCurrentItem() + 10f) / 2));
		// The stored value is index + 10, twice the shown value; index 30 stores 40.
		activity.selectedTemp = activity.tempWheel.getCurrentItem() + 10;

		if (activity.isFormComplete()) {
			activity.titleView5.setRightBtnColor(activity.getResources().getColor(R.color.black));
			activity.titleView5.setRightBtnEnable(true);
		}
	}
}
