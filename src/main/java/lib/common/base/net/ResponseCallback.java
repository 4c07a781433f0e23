/*
 * Runs sendRequest on whatever thread calls run, while all dialog work and both result callbacks
 * go through one static main-looper Handler. The show post is queued before the request and the
 * result post after it, so the main queue always shows the dialog before dismissing it. The dialog
 * field is touched only on the main thread and is reset to null after each dismissal.
 */
package lib.common.base.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.soltavan.roundball.model.ResponseBean;

/**
 * A request run by an executor (TaskRunner.execute etc.): sendRequest() runs on the executor's
 * thread, then onSuccess() or onFail() gets the response on the main thread. With a context and
 * showProgress, a progress dialog with the given message is shown while the request runs;
 * onDismissDo() is called when it closes, also when the user closes it with the back key.
 */
public abstract class ResponseCallback<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String message;
    private final boolean showProgress;
    private ProgressDialog dialog;

    public ResponseCallback() {
        this(null, null, false);
    }

    public ResponseCallback(Context context, String message, boolean showProgress) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress;
    }

    public abstract ResponseBean<T> sendRequest();

    public abstract void onSuccess(ResponseBean<T> response);

    public abstract void onFail(ResponseBean<T> response);

    protected void onDismissDo() {
    }

    @Override
    public void run() {
        // Without a context no dialog can be built, so showProgress alone has no effect.
        if (showProgress && context != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        }
        final ResponseBean<T> response = sendRequest();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                // Status "1" (setStatusOK) is success; anything else, or no response, is a failure.
                if (response != null && "1".equals(response.getStatus())) {
                    onSuccess(response);
                } else {
                    onFail(response);
                }
            }
        });
    }

    private void showDialog() {
        // A finishing Activity cannot host a new window; the dialog is then never created, and
        // dismissDialog returns at once.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        // dismiss() from dismissDialog also fires this listener, so onDismissDo runs on every
        // close and not only when the user closes the dialog with the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismissDo();
            }
        });
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog == null) {
            return;
        }
        try {
            // After a back-key cancel the dialog is no longer showing, so it is not dismissed a
            // second time.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The activity's window is already gone, and the dialog with it.
        }
        dialog = null;
    }
}
