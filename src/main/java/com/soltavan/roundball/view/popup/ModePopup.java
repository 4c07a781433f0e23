/*
 * Builds a white vertical list of two text entries in a PopupWindow and reports which one was
 * tapped. init must run before setType, because init creates the entries and stores the second
 * one, whose label setType switches between switch-on and switch-off.
 */
package com.soltavan.roundball.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltavan.roundBall.R;

/**
 * Popup over an appointment time row with two choices: index 0 "not set" and index 1 the row's
 * action (switch on for type 0, switch off for type 1). The pick goes to the listener.
 */
public class ModePopup extends PopupWindow {
    private TextView actionItem;

    public void init(Context context, final ModePopupListener listener) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        for (int i = 0; i < 2; i++) {
            // Copied on each pass so every click reports its own index, 0 or 1.
            final int index = i;
            TextView item = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so the listener sees it already
                    // dismissed.
                    dismiss();
                    listener.onModePicked(index);
                }
            });
            content.addView(item);
            // Assigned on both passes, so after the loop it holds the second entry, index 1.
            actionItem = item;
        }
        ((TextView) content.getChildAt(0)).setText(R.string.view_mode_none);
        setContentView(content);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** 0 for the switch-on row, 1 for the switch-off row. */
    public void setType(int type) {
        // Any type other than 0 shows the switch-off label.
        actionItem.setText(type == 0 ? R.string.open_device : R.string.close_device);
    }

    public interface ModePopupListener {
        void onModePicked(int index);
    }
}
