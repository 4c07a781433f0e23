/*
 * Shows the minute picked on the minute wheel as two digits and marks the time as changed but not
 * yet applied.
 */
package com.soltavan.roundball.activity.simple;

import java.util.Locale;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

class MinuteWheelListener implements OnItemSelectedListener {
    final SBespokeActivity activity;

    MinuteWheelListener(SBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // The wheel index is the minute value, so index 9 shows "09".
        activity.minuteText.setText(String.format(Locale.getDefault(), "%02d", index));
        activity.pendingTimeSet = true;
    }
}
