/*
 * Uncaught exception handler that moves error reporting onto the activity's UI thread, where
 * FatalErrorDialogTask shows it; the static helpers build that dialog's text.
 */
package com.soltavan.roundball.rtc;

import android.app.Activity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppRTCDemoActivity";
    final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes the full trace, causes included, into a StringWriter and returns it as a string.
     */
    static String stackTraceOf(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    // Message of the innermost cause.
    static String rootMessage(Throwable t) {
        // Follows getCause to the last link; the result is null when that throwable has no
        // message.
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t.getMessage();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        this.activity.runOnUiThread(new FatalErrorDialogTask(this, error));
    }
}
