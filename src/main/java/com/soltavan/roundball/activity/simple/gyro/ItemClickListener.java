/*
 * Click handler bound to one row of the timing list: it keeps the group and child positions fixed
 * at bind time and asks the adapter to remove that child when clicked.
 */
package com.soltavan.roundball.activity.simple.gyro;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final TctTimingActivity.TimingAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ItemClickListener(TctTimingActivity.TimingAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.removeChild(groupPosition, childPosition);
    }
}
