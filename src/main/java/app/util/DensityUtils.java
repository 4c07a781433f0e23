/*
 * Stateless static helpers shared by the screens. Size conversions and screen metrics read the
 * Context's DisplayMetrics. The hit tests compare a MotionEvent's raw screen coordinates with each
 * view's on-screen rectangle. bindButtonToInputs keeps a button's enabled state in step with a set
 * of EditTexts through one shared TextWatcher. The remaining helpers wrap system services and text
 * utilities, and return null, false or 0 when a service is unavailable.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Screen and view helpers: dp/px, screen size, touch hit tests, view lookups, input-bound
 * buttons, plus the small text, network and drawable helpers the screens share. Several names
 * exist for one job; they share one implementation. (SQLite helpers: app.chat.util.DensityUtils.)
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // The result is rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp
        // at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the system status bar in px, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such resource, which leads to the 0
        // result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the event's screen position lies on one of the (shown) views. */
    public static boolean isTouchInViews(MotionEvent event, View[] views) {
        // One array is reused for the position of every view.
        int[] loc = new int[2];
        // Raw coordinates are measured from the screen, like getLocationOnScreen, so views in
        // different parents can be tested together.
        float x = event.getRawX();
        float y = event.getRawY();
        for (View v : views) {
            // Null, invisible and gone views are skipped, so a hidden view never catches the
            // touch.
            if (v == null || v.getVisibility() != View.VISIBLE) {
                continue;
            }
            v.getLocationOnScreen(loc);
            // The left and top edges count as inside and the right and bottom edges as outside: a
            // view 100 px wide at x 20 covers x from 20 up to but not including 120.
            if (x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTouchInside(MotionEvent event, View[] views) {
        return isTouchInViews(event, views);
    }

    public static boolean isEventInViews(MotionEvent event, View[] views) {
        return isTouchInViews(event, views);
    }

    /**
     * Despite its name the same test as isTouchInViews: true when the event is ON one of the
     * views (its caller treats false as "outside the title bar").
     */
    public static boolean isOutsideViews(MotionEvent event, View[] views) {
        return isTouchInViews(event, views);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void hideViews(View... views) {
        for (View v : views) {
            // A null element throws here, unlike isTouchInViews, which skips nulls.
            v.setVisibility(View.GONE);
        }
    }

    /** The button is enabled only while every input holds text. */
    public static void bindButtonToInputs(final View button, final EditText[] inputs) {
        // One watcher instance is added to every input, and any change re-checks all inputs, not
        // only the one that was edited.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled(button, inputs);
            }
        };
        // Calling this twice on the same inputs adds a second watcher; both then set the same
        // state.
        for (EditText input : inputs) {
            input.addTextChangedListener(watcher);
        }
        // This runs once now so the button starts in the right state before any typing.
        updateEnabled(button, inputs);
    }

    private static void updateEnabled(View button, EditText[] inputs) {
        boolean enabled = true;
        for (EditText input : inputs) {
            // Whitespace counts as text here, unlike in hasText: an input that holds one space
            // still enables the button.
            enabled &= input.getText().length() > 0;
        }
        button.setEnabled(enabled);
    }

    public static void bindEditTexts(View button, EditText[] inputs) {
        bindButtonToInputs(button, inputs);
    }

    public static void bindToInputs(View button, EditText[] inputs) {
        bindButtonToInputs(button, inputs);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip is given no label; a device without a clipboard service simply gets nothing
            // copied.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** True when the text has a non-blank character. */
    public static boolean hasText(String text) {
        return !isBlank(text);
    }

    public static boolean isBlank(String text) {
        // trim() strips every character up to and including the space character, so tabs and
        // newlines also count as blank.
        return text == null || text.trim().length() == 0;
    }

    /** Text with HTML markup (from string resources) to styled text. */
    public static CharSequence parseText(String text) {
        // The one-argument fromHtml parses with the platform's legacy HTML mode.
        return Html.fromHtml(text == null ? "" : text);
    }

    /** Text received from the server or a robot: null becomes "", surrounding blanks go. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static String formatNickName(String nickName) {
        return normalize(nickName);
    }

    public static String getDisplayName(String name) {
        return normalize(name);
    }

    /** Sleeps on the calling (worker) thread; an interrupt ends the wait early. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that code further up the thread can still see the
            // interrupt and stop.
            Thread.currentThread().interrupt();
        }
    }

    /** Name of the process with the given pid, null when not found. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end up as null, and so as false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            Log.d("DensityUtils", "no active network");
        }
        // A network that is active but not yet connected also gives false.
        return info != null && info.isConnected();
    }

    /** Small filled circle of the colour (status dot). */
    public static Drawable dotDrawable(int color) {
        // No size is set, so the dot takes the bounds the view or the caller gives it.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        return dot;
    }

    /** Rectangle filled with fillColor and a border of strokeWidth px in strokeColor. */
    public static Drawable createBorderDrawable(int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // No corner radius is set, so the corners stay square.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
