/*
 * Opens SRobotDetailActivity on click. It starts it from the activity's thisActivity context and
 * passes the current robotInfo as a parcelable named "intent_bean".
 */
package com.soltavan.roundball.activity.simple;

import android.os.Bundle;
import android.view.View;

import app.core.base.util.ActivityNavigator;

class DetailClickListener2 implements View.OnClickListener {
	final STBoxActivity2 activity;
	DetailClickListener2(STBoxActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("intent_bean", activity.robotInfo);
		ActivityNavigator.startActivity(activity.thisActivity,
				SRobotDetailActivity.class, bundle);
	}
}
