/*
 * Defines the callbacks SVBar makes from its touch handler. On each event other than the last,
 * both onPositionChanged overloads are called back to back, the colour one first.
 */
package com.soltavan.roundball.view.colorpicker;

import android.view.View;

/**
 * Reports of an SVBar: while dragging its colour and its position (0-1), and the colour once the
 * drag ends.
 */
public interface PositionChangerListener {
    void onPositionChanged(View view, int color);

    void onPositionChanged(View view, float position);

    void onValueChanged(int color);
}
