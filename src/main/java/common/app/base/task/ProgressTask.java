/*
 * Runs the connect-then-login sequence off the main thread, as an AsyncTask whose parameter is the
 * service that creates the connection. The first failure stops the sequence and records which step
 * failed along with the connection's error text, and the subclass reads both after the task ends.
 * Login is attempted only after a successful connect.
 */
package common.app.base.task;

import android.os.AsyncTask;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.xmpp.XmppConnection;
import com.soltavan.roundball.xmpp.XmppService2;

/**
 * Signs in to the XMPP server through the bound service: connects, then logs in with the saved
 * account. The result is true on success; on failure the reason is kept for the subclass.
 */
public abstract class ProgressTask extends AsyncTask<XmppService2, Integer, Boolean> {

    private int errorResId;
    private String errorMessage;

    @Override
    protected Boolean doInBackground(XmppService2... services) {
        // Only the first service passed is used, so execute must be given at least one.
        XmppConnection connection = services[0].createConnection();
        if (!connection.connect()) {
            fail(connection, R.string.error_remote_server_timeout);
            return false;
        }
        if (!connection.login()) {
            fail(connection, R.string.dialog_auth_error);
            return false;
        }
        return true;
    }

    private void fail(XmppConnection connection, int resId) {
        errorResId = resId;
        errorMessage = connection.getErrorMessage();
    }

    /** The string resource describing the failed step. */
    public int getErrorResId() {
        return errorResId;
    }

    /** The connection's own description of the failure. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return getErrorMessage();
    }
}
