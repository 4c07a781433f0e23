/*
 * Handles taps on the four preset colour views of LampRobotActivity. The tapped view becomes the
 * selected one, its preset colour is applied to the activity's colour picker state with the
 * current brightness kept, and the activity is then told the colour changed.
 */
package com.soltavan.roundball.activity.simple;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;

class LampColorClickListener implements View.OnClickListener {
    final LampRobotActivity activity;

    LampColorClickListener(LampRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An id outside the four cases leaves color at 0.
        int color = 0;
        switch (v.getId()) {
            case R.id.lamp_view_w:
                color = activity.presetColors[0];
                break;
            case R.id.lamp_view_r:
                color = activity.presetColors[1];
                break;
            case R.id.lamp_view_g:
                color = activity.presetColors[2];
                break;
            case R.id.lamp_view_b:
                color = activity.presetColors[3];
                break;
        }

        // The previous selection is re-enabled and the tapped view disabled, so the disabled view
        // marks the current choice; the cast assumes only ImageViews get this listener.
        if (activity.selectedChannelView != null) {
            activity.selectedChannelView.setEnabled(true);
        }

        activity.selectedChannelView = (ImageView) v;
        activity.selectedChannelView.setEnabled(false);

        // Brightness is read before setColor and restored after it, so a preset changes the colour
        // but not the brightness.
        float brightness = activity.colorPickerState.getBrightness();
        activity.colorPickerState.setColor(color, activity);
        activity.colorPickerState.setBrightness(brightness, activity, -1);
        activity.onColorChanged(activity.colorPickerState, 1, 1);
    }
}
