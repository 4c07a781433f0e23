/*
 * Shows the hour picked on the hour wheel as two digits and marks the time as changed but not yet
 * applied.
 */
package com.soltavan.roundball.activity.simple;

import java.util.Locale;

import com.bigkoo.pickerview.listener.OnItemSelectedListener;

class HourWheelListener implements OnItemSelectedListener {
    final SBespokeActivity activity;

    HourWheelListener(SBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // The wheel index is used as the hour itself, so index 7 shows "07".
        activity.hourText.setText(String.format(Locale.getDefault(), "%02d", index));
        // The flag records that the shown time differs from the saved time.
        activity.pendingTimeSet = true;
    }
}
