/*
 * Sends each click on the attached view to SRobotVersionStateActivity.onStateClick.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;

class StateActivityClickListener implements View.OnClickListener {
	final SRobotVersionStateActivity activity;
	StateActivityClickListener(SRobotVersionStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onStateClick();
	}
}
