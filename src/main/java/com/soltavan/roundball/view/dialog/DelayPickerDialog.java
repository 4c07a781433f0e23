/*
 * Builds the socket screen's bottom delay dialog from a NumberPicker, two bare text views and a
 * cancel row. Wheel changes go straight to the DelayPickListener with the option text and its
 * index. Time and power buttons get no text or click handling here, so the caller supplies both
 * through the getters. The cancel row starts hidden and, like any DialogViews row, closes the
 * dialog when tapped.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltavan.roundBall.R;

/**
 * Delay picker of the socket screen: a wheel of delay choices (index 0 = no delay) reported on
 * every change, a start-time button, the power button and a cancel button shown in its place
 * while a request runs. The caller sets the button texts and click listeners.
 */
public class DelayPickerDialog {
    private final Dialog dialog;
    private final TextView timeButton;
    private final TextView powerButton;
    private final TextView cancelButton;

    public DelayPickerDialog(Context context, final DelayPickListener listener) {
        LinearLayout panel = DialogViews.panel(context);
        dialog = DialogViews.dialog(context, panel, true);
        final String[] options = context.getResources().getStringArray(R.array.view_delay_options);
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(0);
        // The wheel range 0..length-1 matches the displayed array one to one, so newVal indexes
        // options directly.
        wheel.setMaxValue(options.length - 1);
        wheel.setDisplayedValues(options);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Called only on changes, so the starting index 0 is never reported; listener is
                // called unguarded and must not be null.
                listener.onPicked(options[newVal], newVal);
            }
        });
        panel.addView(wheel);
        // Added as plain text views rather than rows, so tapping them neither closes the dialog
        // nor does anything until the caller sets a click listener.
        timeButton = DialogViews.text(context, 15, 0xff333333);
        panel.addView(timeButton);
        powerButton = DialogViews.text(context, 16, 0xff17a1f0);
        panel.addView(powerButton);
        // A click listener set by the caller through getCancelButton replaces the one that closes
        // the dialog.
        cancelButton = DialogViews.row(panel, dialog, context.getString(R.string.cancel), View.NO_ID, null);
        cancelButton.setVisibility(View.GONE);
    }

    public TextView getTimeButton() {
        return timeButton;
    }

    public TextView getPowerButton() {
        return powerButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface DelayPickListener {
        void onPicked(String text, int index);
    }
}
