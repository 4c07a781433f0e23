/*
 * Entry point for status bar colouring: it builds a StatusBarHelper for the activity, applies the
 * colour resource at once and returns the helper for later changes.
 */
package app.robot.core.util;

import android.app.Activity;

/**
 * Gives an activity a status bar of the given colour.
 */
public class StatusBarUtils {

    public static StatusBarHelper setColor(Activity activity, int colorRes) {
        StatusBarHelper helper = new StatusBarHelper(activity);
        helper.setStatusBarColor(colorRes);
        return helper;
    }
}
