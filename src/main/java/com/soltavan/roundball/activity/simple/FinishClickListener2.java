package com.soltavan.roundball.activity.simple;

import android.view.View;

/**
 * Closes STBoxActivity when the view is clicked.
 */
class FinishClickListener2 implements View.OnClickListener {
	final STBoxActivity activity;
	FinishClickListener2(STBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
