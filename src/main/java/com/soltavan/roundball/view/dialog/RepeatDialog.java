/*
 * Builds a dialog of seven weekday check boxes and one weekly check box, pre-ticked from the
 * caller's day list and repeat count. Only the views hold state, and the confirm click reads the
 * boxes at that moment, so the listener gets whatever the user left ticked. The caller's list is
 * only read, never changed.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.soltavan.roundBall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the weekdays (1 = Monday ... 7 = Sunday) of a schedule and whether it repeats every week
 * (repeat times 2) or runs once (1). Confirming reports the ticked days in week order.
 */
public class RepeatDialog {
    private final Dialog dialog;
    /**
     * Index i holds weekday i + 1, so days[0] is Monday and days[6] is Sunday.
     */
    private final CheckBox[] days = new CheckBox[7];
    private final CheckBox weekly;

    public RepeatDialog(Context context, final RepeatListener listener, List<Integer> selected, int repeatTimes) {
        LinearLayout panel = DialogViews.panel(context);
        dialog = DialogViews.dialog(context, panel, true);
        // The string array must have at least seven names, in Monday-first order.
        String[] names = context.getResources().getStringArray(R.array.bespoke_show_day);
        int pad = DialogViews.dp(context, 16);
        for (int i = 0; i < 7; i++) {
            days[i] = new CheckBox(context);
            days[i].setText(names[i]);
            days[i].setChecked(selected.contains(i + 1));
            days[i].setPadding(pad, pad / 2, pad, pad / 2);
            panel.addView(days[i]);
        }
        weekly = new CheckBox(context);
        weekly.setText(R.string.view_repeat_weekly);
        // Any count other than 1 ticks the weekly box, so 0 shows as weekly just as 2 does.
        weekly.setChecked(repeatTimes != 1);
        weekly.setPadding(pad, pad / 2, pad, pad / 2);
        panel.addView(weekly);
        DialogViews.row(panel, dialog, context.getString(R.string.confirm), View.NO_ID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> picked = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    if (days[i].isChecked()) {
                        picked.add(i + 1);
                    }
                }
                // Example: Monday and Wednesday ticked with weekly off gives [1, 3] and 1. With
                // nothing ticked the list is empty.
                listener.onRepeatChanged(picked, weekly.isChecked() ? 2 : 1);
            }
        });
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public interface RepeatListener {
        void onRepeatChanged(List<Integer> repeatDays, int repeatTimes);
    }
}
