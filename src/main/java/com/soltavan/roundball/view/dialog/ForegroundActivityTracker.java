/*
 * Keeps a process-wide singleton that remembers the activity given to setActivity and shows the
 * incoming-call dialog over it. showIncomingCall closes any previous call dialog and starts the
 * ring through SoundService. It then shows a non-cancelable dialog with answer and reject rows.
 * dismiss() closes and forgets the current dialog. Both activity and callDialog are plain fields
 * on the shared instance with no locking, so callers set and read them from the same thread.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.service.SoundService;

import app.core.base.util.RobotUtil;

/**
 * Remembers the activity in the foreground and shows the incoming-call dialog over it: the ring
 * tone plays until the call is answered, rejected or hung up by the other side (dismiss).
 */
public class ForegroundActivityTracker {
    private static final ForegroundActivityTracker INSTANCE = new ForegroundActivityTracker();
    /**
     * Null until setActivity is called; whatever was set last is used.
     */
    private Activity activity;
    private Dialog callDialog;

    public static ForegroundActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the call from contact over the foreground activity. Answering goes to listener, or to
     * the foreground activity when listener is null; chatType is "audioChat" or "videoChat".
     */
    public void showIncomingCall(final Contact contact, final String chatType, Context context, CallActionListener listener) {
        // An explicit listener wins; otherwise the foreground activity is used only if it
        // implements CallActionListener.
        final CallActionListener target = listener != null ? listener
                : activity instanceof CallActionListener ? (CallActionListener) activity : null;
        // With no activity or no target, nothing is shown and the ring is not started.
        if (activity == null || target == null) {
            return;
        }
        // Only one call dialog at a time: a previous one is closed before a new one rings.
        dismiss();
        ring(context, true);
        LinearLayout panel = DialogViews.panel(activity);
        TextView who = DialogViews.text(activity, 17, 0xff333333);
        who.setText(activity.getString(R.string.view_incoming_call, RobotUtil.getDisplayName(contact)));
        panel.addView(who);
        // Built on the activity, since a dialog window needs an activity's window.
        final Dialog dialog = DialogViews.dialog(activity, panel, false);
        // Back cannot close it; only the two rows or dismiss() do.
        dialog.setCancelable(false);
        final Context appContext = context.getApplicationContext();
        DialogViews.row(panel, dialog, activity.getString(R.string.view_answer), View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row has already closed the dialog; the invite is sent before the call screen
                // opens.
                target.sendCallInvite(contact);
                target.startCallScreen(chatType, contact);
            }
        });
        DialogViews.row(panel, dialog, activity.getString(R.string.view_reject), View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject stops the ring through the application context captured above.
                ring(appContext, false);
            }
        });
        // Still points at the dialog after a row closes it. dismiss() then sees it not showing and
        // only clears the field.
        callDialog = dialog;
        dialog.show();
    }

    public void dismiss() {
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        callDialog = null;
    }

    private static void ring(Context context, boolean playing) {
        Intent intent = new Intent(context, SoundService.class);
        intent.putExtra("playing", playing);
        intent.putExtra("ringTone", R.raw.telephone_ring);
        // Each call starts SoundService with playing true or false and the ring tone resource.
        context.startService(intent);
    }

    /** What the foreground screen does when a call is answered. */
    public interface CallActionListener {
        void startCallScreen(String mode, Contact contact);

        void sendCallInvite(Contact contact);
    }
}
