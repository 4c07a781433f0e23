/*
 * Wraps a 24-hour TimePicker in a dialog with a confirm row. Each public constructor fills exactly
 * one of the two listener fields, so a dialog reports through only one interface, while the
 * private constructor builds the views. Callers call setTime before show, so the picker starts at
 * the right time and the confirm click echoes back the id they chose.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.soltavan.roundBall.R;

/**
 * 24-hour time picker. setTime gives an id and the time to start from; confirming reports the id
 * with the picked hour and minute.
 */
public class TimePickerDialog {
    private final Dialog dialog;
    private final TimePicker picker;
    private TimePickListener pickListener;
    private OnTimeSetListener setListener;
    /**
     * Stays 0 until setTime is called, and is passed back to the listener unchanged.
     */
    private int id;

    public TimePickerDialog(Context context, TimePickListener listener) {
        this(context);
        pickListener = listener;
    }

    public TimePickerDialog(Context context, OnTimeSetListener listener) {
        this(context);
        setListener = listener;
    }

    private TimePickerDialog(Context context) {
        LinearLayout panel = DialogViews.panel(context);
        dialog = DialogViews.dialog(context, panel, true);
        picker = new TimePicker(context);
        picker.setIs24HourView(true);
        panel.addView(picker);
        DialogViews.row(panel, dialog, context.getString(R.string.confirm), View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when confirm is tapped, so the listener gets what the picker shows then,
                // not the start time.
                int hour = picker.getCurrentHour(), minute = picker.getCurrentMinute();
                if (pickListener != null) {
                    pickListener.onTimePicked(id, hour, minute);
                }
                if (setListener != null) {
                    setListener.onTimeSet(id, hour, minute);
                }
            }
        });
    }

    public void setTime(int id, int hour, int minute) {
        this.id = id;
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public interface TimePickListener {
        void onTimePicked(int type, int hour, int minute);
    }

    public interface OnTimeSetListener {
        void onTimeSet(int id, int hour, int minute);
    }
}
