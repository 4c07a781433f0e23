/*
 * Runnable, posted to the UI thread by CrashHandler, that logs a fatal error and shows it in a
 * dialog whose only button exits the process.
 */
package com.soltavan.roundball.rtc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.base.util.Logger;

class FatalErrorDialogTask implements Runnable {
    final CrashHandler handler;
    final Throwable error;

    FatalErrorDialogTask(CrashHandler crashHandler, Throwable th) {
        this.handler = crashHandler;
        this.error = th;
    }

    @Override
    public void run() {
        // The title uses the innermost cause's message, for example "Fatal error: null" when that
        // cause has no message.
        String title = "Fatal error: " + CrashHandler.rootMessage(this.error);
        String stackTrace = CrashHandler.stackTraceOf(this.error);
        TextView errorView = new TextView(this.handler.activity);
        errorView.setText(stackTrace);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the trace is drawn at 8sp.
        errorView.setTextSize(2, 8.0f);
        // The ScrollView lets a long trace scroll inside the dialog.
        ScrollView scrollingContainer = new ScrollView(this.handler.activity);
        scrollingContainer.addView(errorView);
        Logger.error("AppRTCDemoActivity", title + "\n\n" + stackTrace);
        DialogInterface.OnClickListener listener = new ExitDialogListener(this);
        new AlertDialog.Builder(this.handler.activity).setTitle(title).setView(scrollingContainer).setPositiveButton("Exit", listener).show();
    }
}
