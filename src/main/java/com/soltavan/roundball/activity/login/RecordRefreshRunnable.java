/*
 * Wraps LoginRecordActivity.startLoginService in a Runnable so the call can be posted or
 * scheduled.
 */
package com.soltavan.roundball.activity.login;

class RecordRefreshRunnable implements Runnable {

    final LoginRecordActivity activity;

    RecordRefreshRunnable(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLoginService();
    }

}
