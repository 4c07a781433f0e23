/*
 * Finds a TextView by its exact displayed text, searching depth-first from the window's decor
 * view; the Activity overload turns a miss into an AssertionError naming the text.
 */
package com.soltavan.roundball;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a view by the text it shows, for buttons without an id (the title bar's right button). */
public final class ScreenText {

    private ScreenText() {
    }

    public static TextView find(Activity activity, CharSequence text) {
        TextView found = find(activity.getWindow().getDecorView(), text.toString());
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found;
    }

    /** The view under v (v included) that shows the text, or null. */
    public static TextView find(View v, String text) {
        // Exact, case-sensitive match on the whole text; buttons are TextViews, so they are found
        // too, and the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
