/*
 * Updates TctEditActivity's schedule editor as the hour or minute wheel turns. It stores the
 * chosen hour and minute, shows them as the title, and enables the save button once the form is
 * complete.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

import lib.ui.wheel.listener.WheelChangedListener;

// when time(hour or minute wheel) has changed
class HourMinuteWheelListener implements WheelChangedListener {
	final TctEditActivity activity;
	HourMinuteWheelListener(TctEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(int newValue) {
		activity.titleText.setTextColor(activity.getResources().getColor(R.color.black));
		// The hour wheel's item index is used directly as the hour.
		activity.selectedHour = activity.hourWheel.getCurrentItem();

		// Minutes come from minuteValues by wheel index. The bound check leaves the minute and
		// title unchanged if the index has no entry.
		if (activity.minuteWheel.getCurrentItem() < activity.minuteValues.length) {
			activity.selectedMinute = activity.minuteValues[activity.minuteWheel.getCurrentItem()];
			// Both parts are zero-padded, so hour 7 with a minute value of 5 shows as "07:05".
			activity.titleText.setText(String.format("%02d", activity.hourWheel.getCurrentItem()) + ":" +
					String.format("%02d", activity.minuteValues[activity.minuteWheel.getCurrentItem()]));
		}

		// The button is only ever enabled here, never disabled.
		if (activity.isFormComplete()) {
			activity.titleView5.setRightBtnColor(activity.getResources().getColor(R.color.black));
			activity.titleView5.setRightBtnEnable(true);
		}
	}
}
