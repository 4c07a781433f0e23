/*
 * Drives the resend-code countdown. Each message with code 100 carries the seconds left: it
 * updates the resend text and reposts itself one second later with one less, until the count is
 * zero or the resend view is enabled, and then the resend label is restored.
 */
package com.soltavan.roundball.activity.login;

import android.os.Handler;
import android.os.Message;

import com.soltavan.roundBall.R;

class CountdownHandlerCallback implements Handler.Callback {

    final PwdCodeActivity activity;

    CountdownHandlerCallback(PwdCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            Integer number = (Integer) msg.obj;
            // An enabled resendText also ends the loop. For example, starting at 3 shows 3, 2 and
            // 1, and the message carrying 0 re-enables the view.
            if (number != 0 && (!activity.resendText.isEnabled())) {
                activity.resendText.setText(activity.getString(R.string.pwdCode_time_send, String.valueOf(number)));
                number--;
                activity.countdownHandler.sendMessageDelayed(activity.countdownHandler.obtainMessage(100, number), 1000);
            } else {
                activity.resendText.setEnabled(true);
                activity.resendText.setText(activity.getString(R.string.pwdComplete_reSend));
            }
        }
        return true;
    }

}
