/*
 * Static wrappers around android.util.Log under several level-named methods. Overloads without a
 * tag log under the fixed TAG. Most route the message through text(), which turns any object into
 * a string. Variants that take a separate Throwable pass it to Log, which appends its stack trace.
 */
package app.core.base.util;

import android.util.Log;

/**
 * Static log facade over android.util.Log. One-argument forms log under TAG; a Throwable
 * message is written with its stack trace.
 */
public final class Logger {

    private static final String TAG = "RoundBall";

    private Logger() {
    }

    private static String text(Object msg) {
        // String.valueOf turns null into "null"; a Throwable becomes its full stack trace.
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void print(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void verbose(String tag, Object msg) {
        Log.v(tag, text(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, text(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void warn(Object msg) {
        Log.w(TAG, text(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void error(Object msg, Throwable t) {
        // msg goes through String.valueOf, not text(), so a Throwable passed as msg logs only its
        // toString; t still gets its trace.
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** Writes the parts joined by spaces. */
    public static void log(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // No space goes before the first part: log("a", 1, null) writes "a 1 null". If the
            // first part's text is empty, the next part also starts without a space.
            sb.append(sb.length() == 0 ? "" : " ").append(text(part));
        }
        Log.d(TAG, sb.toString());
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, text(t));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** Writes obj as JSON after the label. */
    public static void logObject(String label, Object obj) {
        // No separator is added between label and JSON, so put one in the label. A null obj is
        // written as "null".
        Log.d(TAG, label + GsonUtil.getGson().toJson(obj));
    }
}
