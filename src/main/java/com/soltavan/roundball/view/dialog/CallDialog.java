/*
 * Shows a bottom menu with voice call, video call and cancel rows for one contact. Each row closes
 * the menu first through DialogViews.row. The call rows then start ChatAudioActivity or
 * ChatVideoActivity with the contact and a flag set to true. The same context builds the dialog
 * and launches the screen.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.Contact;
import com.soltavan.roundball.rtc.ChatAudioActivity;
import com.soltavan.roundball.rtc.ChatVideoActivity;

/**
 * Bottom menu to call a contact: a voice or a video call screen is opened as the caller.
 */
public class CallDialog {
    private final Dialog dialog;

    public CallDialog(final Context context, final Contact contact) {
        LinearLayout panel = DialogViews.panel(context);
        dialog = DialogViews.dialog(context, panel, true);
        DialogViews.row(panel, dialog, context.getString(R.string.view_call_audio), View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(context, ChatAudioActivity.class, contact);
            }
        });
        DialogViews.row(panel, dialog, context.getString(R.string.view_call_video), View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(context, ChatVideoActivity.class, contact);
            }
        });
        // Null listener: the row only closes the menu.
        DialogViews.row(panel, dialog, context.getString(R.string.cancel), View.NO_ID, null);
    }

    /**
     * Contact must be Parcelable or Serializable for this putExtra to compile. The boolean extra
     * is always true from this menu.
     */
    private static void call(Context context, Class<?> screen, Contact contact) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("intentContact", contact);
        intent.putExtra("chatInitationFlag", true);
        context.startActivity(intent);
    }

    public void show() {
        dialog.show();
    }
}
