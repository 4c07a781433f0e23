/*
 * Spinner forced into indeterminate mode by its constructor, so it shows activity without any
 * progress value.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Small busy indicator (a spinning progress circle) shown while a chat item is sending.
 */
public class IndicatorView extends ProgressBar {
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
