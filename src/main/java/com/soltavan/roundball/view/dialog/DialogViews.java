/*
 * Builds the window and views shared by every dialog in this package. dialog() takes the finished
 * content panel, strips the frame, and sizes and places the window. panel() gives the white
 * rounded container; text() styles labels and buttons; row() adds a full-width tappable line to a
 * panel. Callers build the panel first, then the dialog around it, then add rows, because row()
 * needs the dialog to close it.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain views shared by the dialogs of this package: a window without title or frame,
 * a white rounded panel, text rows and buttons.
 */
final class DialogViews {
    private DialogViews() {
    }

    static int dp(Context context, float v) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which truncates to 28.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Dialog showing content centred (or along the bottom edge when bottom is true). */
    static Dialog dialog(Context context, View content, boolean bottom) {
        Dialog dialog = new Dialog(context);
        // A window feature must be requested before content is set, so this has to come before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // platform frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Full width along the bottom; otherwise 4/5 of the screen width, for example 864 px
            // on a 1080 px screen. Height follows the content either way.
            window.setLayout(bottom ? ViewGroup.LayoutParams.MATCH_PARENT
                    : context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return dialog;
    }

    /** Vertical white panel with rounded corners. */
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(dp(context, 10));
        panel.setBackground(bg);
        return panel;
    }

    static TextView text(Context context, float sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        int pad = dp(context, 14);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    /** Full-width row added to the panel; it closes the dialog and passes the tap on. */
    static TextView row(LinearLayout panel, final Dialog dialog, String label, int id, final View.OnClickListener listener) {
        TextView row = text(panel.getContext(), 16, 0xff333333);
        row.setText(label);
        // View.NO_ID leaves the row without an id.
        row.setId(id);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener can open another
                // dialog without this one covering it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        panel.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
