/*
 * Covers its parent with a centred spinner; hide and dismiss both set it GONE.
 */
package com.soltavan.roundball.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-page loading cover with a centred spinner; hide() or dismiss() removes it from view.
 */
public class LayoutLoadingView extends FrameLayout {
    public LayoutLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes it consume taps, so views underneath can't be used while it shows.
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
