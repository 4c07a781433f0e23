/*
 * Calls fetchGyroStatus on the stored GyroM178Activity whenever this task runs, for example when
 * posted to a handler.
 */
package com.soltavan.roundball.activity.simple;

/**
 * Runs GyroM178Activity.fetchGyroStatus when this runnable executes.
 */
class ActivityRunnable implements Runnable {
	final GyroM178Activity activity;
	ActivityRunnable(GyroM178Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchGyroStatus();
	}
}
