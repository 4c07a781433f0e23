/*
 * Callback contract of SnappingStepper; the values it reports are already snapped to 0.5 steps and
 * clamped to the stepper's range.
 */
package com.soltavan.roundball.view.slide;

import android.view.View;

/**
 * Drag reports of a SnappingStepper: the press, every value step while dragging, and the final
 * value when the finger is lifted (onValueChangeStart).
 */
public interface OnValueChangeListener {
    void onActionDown(View view);

    void onValueChangeStart(View view, double value);

    void onValueChanged(View view, double value);
}
