/*
 * Builds a StateListDrawable of two rounded rectangles: a pressed shape in a darkened colour and a
 * default shape in the given colour.
 */
package app.shared.base.ui.widget.style.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded button backgrounds that darken while pressed.
 */
public final class ButtonBackgrounds {
    /**
     * Only static factories are offered; no instances are made.
     */
    private ButtonBackgrounds() {
    }

    public static Drawable create(float cornerRadius, int color) {
        StateListDrawable states = new StateListDrawable();
        // The pressed state goes in first because a StateListDrawable uses the first matching
        // entry, and the empty set matches any state. Each channel is scaled to 4/5 with integer
        // division, so rgb(200, 100, 51) becomes rgb(160, 80, 40). Color.rgb makes the pressed
        // colour opaque whatever the alpha of the input.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(cornerRadius, Color.rgb(
                Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5)));
        states.addState(new int[0], shape(cornerRadius, color));
        return states;
    }

    private static GradientDrawable shape(float cornerRadius, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }
}
