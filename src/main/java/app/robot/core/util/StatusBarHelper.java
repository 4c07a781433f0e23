/*
 * Sets the status bar colour of one activity and can lay its content under the bar.
 * StatusBarUtils.setColor builds an instance and applies the first colour. Later colour or tint
 * calls store their state in tintColor and tintEnabled and reapply both through apply(). The
 * insets getters switch the window to draw behind the status bar and report only its height, and
 * the text setters toggle the light-status-bar flag. Every method acts on the window straight
 * away, and the aliases share one code path.
 */
package app.robot.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar of one activity (from StatusBarUtils.setColor). The bar shows a tint colour;
 * screens that ask for the insets (getConfig / getInsets / getWindowInsets) lay their content
 * under the status bar and add the status bar space themselves. Several names exist for one
 * job; they share one implementation.
 */
public class StatusBarHelper {

    /**
     * Parts of the window covered by system bars. Only the status bar is drawn over: the
     * navigation bar stays opaque, so the right and bottom insets are 0.
     */
    public static class WindowInsets {
        /**
         * Status bar height in px, or 0 when the platform dimension is not found.
         */
        private final int top;

        WindowInsets(int top) {
            this.top = top;
        }

        public int getStatusBarHeight() {
            return top;
        }

        public int getTopInset() {
            return top;
        }

        public int getTop() {
            return top;
        }

        /**
         * All right and bottom values are fixed at 0, whatever navigation bar the device has.
         */
        public int getRightInset() {
            return 0;
        }

        public int getInsetRight() {
            return 0;
        }

        public int getRight() {
            return 0;
        }

        public int getNavigationBarWidth() {
            return 0;
        }

        public int getBottomInset() {
            return 0;
        }

        public int getInsetBottom() {
            return 0;
        }

        public int getBottom() {
            return 0;
        }

        public int getNavigationBarHeight() {
            return 0;
        }
    }

    private final Activity activity;
    /**
     * Colour int resolved from a resource; it is 0 until a colour is set.
     */
    private int tintColor;
    /**
     * Starts true, so the first colour shows as soon as it is set.
     */
    private boolean tintEnabled = true;

    /**
     * Package-private: instances come from StatusBarUtils.setColor, which sets the colour at once.
     */
    StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** Status bar colour from a colour resource. */
    public void setStatusBarColor(int colorRes) {
        tintColor = activity.getResources().getColor(colorRes);
        apply();
    }

    /**
     * setColor, setTintResource and setTintColor all take a colour resource id, not a colour
     * value.
     */
    public void setColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    public void setTintResource(int colorRes) {
        setStatusBarColor(colorRes);
    }

    public void setTintColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    /** false: the bar shows no colour, the screen's own top area shows through. */
    public void setTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        apply();
    }

    /**
     * Below Android 5 nothing is written, so every colour and tint call has no effect there. With
     * the tint off, colour 0 is written, which is fully transparent.
     */
    private void apply() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(tintEnabled ? tintColor : 0);
        }
    }

    /** Lays the content under the status bar and returns the space the bars take. */
    public WindowInsets getInsets() {
        // Each call ORs the layout flags into the existing ones, so flags set earlier are kept and
        // a repeat call changes nothing more; getConfig and getWindowInsets have the same side
        // effect.
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Reads the framework's status_bar_height dimension by name; an id of 0 means it was not
        // found and gives a height of 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return new WindowInsets(id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0);
    }

    public WindowInsets getConfig() {
        return getInsets();
    }

    public WindowInsets getWindowInsets() {
        return getInsets();
    }

    /** Whether the content view keeps clear of the system bars by itself. */
    public void setFitsSystemWindows(boolean fits) {
        // The root is the first child of android.R.id.content, so before setContentView there is
        // no root and the call does nothing.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fits);
            root.requestApplyInsets();
        }
    }

    /** true: dark status bar icons and text (for a light bar colour), from Android 6. */
    public void setStatusBarDarkText(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Clearing uses & ~flag, so the other visibility flags stay as they were.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** true: the bar is light, so its icons are dark. */
    public void setLightStatusBar(boolean light) {
        setStatusBarDarkText(light);
    }

    /** true: light (white) icons and text. */
    public void setLightText(boolean light) {
        // Inverted: light text means a dark bar, so the dark-text flag is cleared.
        setStatusBarDarkText(!light);
    }
}
