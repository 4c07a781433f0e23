/*
 * Applies one of four preset colors when a lamp view is tapped. The tapped view's id picks an
 * entry of the activity's presetColors, and that view becomes the disabled selectedView. The color
 * controller then takes the new color while keeping its value, and the activity is told of the
 * change.
 */
package com.soltavan.roundball.activity.robot;

import android.view.View;
import android.widget.ImageView;

import com.soltavan.roundBall.R;

class DeviceBespokeColorLampClickListener implements View.OnClickListener {
    final DeviceBespokeColorActivity activity;

    DeviceBespokeColorLampClickListener(DeviceBespokeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An id outside the four cases leaves color at 0, and that 0 is still applied below.
        int color = 0;
        switch (view.getId()) {
            case R.id.lamp_view_b:
                color = this.activity.presetColors[3];
                break;
            case R.id.lamp_view_g:
                color = this.activity.presetColors[2];
                break;
            case R.id.lamp_view_r:
                color = this.activity.presetColors[1];
                break;
            case R.id.lamp_view_w:
                color = this.activity.presetColors[0];
        }

        // Re-enables the previously chosen lamp so it can be tapped again; the disabled state
        // marks the current choice.
        if (this.activity.selectedView != null) {
            this.activity.selectedView.setEnabled(true);
        }

        this.activity.selectedView = (ImageView) view;
        this.activity.selectedView.setEnabled(false);
        // keep the current value while switching to the preset color
        float value = this.activity.colorController.getValue();
        this.activity.colorController.setColor(color, this.activity);
        this.activity.colorController.setValue(value, this.activity, -1);
        this.activity.onColorChanged(this.activity.colorController, 1, 1);
    }
}
