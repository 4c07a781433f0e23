/*
 * Reacts to a selection on either time wheel of a TctEditActivity. It reads both wheels, stores
 * the chosen hour and minute in the activity's fields, and shows them as HH:MM in the title. It
 * enables the right title button once the activity reports its form complete.
 */
package com.soltavan.roundball.activity.simple.gyro;

import com.soltavan.roundBall.R;

class WheelTimeListener implements com.bigkoo.pickerview.listener.OnItemSelectedListener {
    final TctEditActivity activity;

    WheelTimeListener(TctEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int i) {
        this.activity.titleText.setTextColor(this.activity.getResources().getColor(R.color.black));
        TctEditActivity tctEditActivity = this.activity;
        // The hour wheel's index is stored as the hour itself.
        tctEditActivity.selectedHour = tctEditActivity.hourWheel.getCurrentItem();
        // The minute wheel index maps through minuteValues, so it is bounds-checked first; e.g.
        // hour 7 with minute value 5 shows "07:05".
        if (this.activity.minuteWheel.getCurrentItem() < this.activity.minuteValues.length) {
            TctEditActivity editActivity = this.activity;
            editActivity.selectedMinute = editActivity.minuteValues[this.activity.minuteWheel.getCurrentItem()];
            this.activity.titleText.setText(String.format("%02d", Integer.valueOf(this.activity.hourWheel.getCurrentItem())) + ":" + String.format("%02d", Integer.valueOf(this.activity.minuteValues[this.activity.minuteWheel.getCurrentItem()])));
        }
        if (this.activity.isFormComplete()) {
            this.activity.titleView5.setRightBtnColor(this.activity.getResources().getColor(R.color.black));
            this.activity.titleView5.setRightBtnEnable(true);
        }
    }
}
