/*
 * Builds an explicit Intent for a target activity class, adds the extras when a Bundle is given,
 * and either starts the activity or starts it for a result. Two core methods do the work:
 * start(context, target, extras) and start(context, target, extras, requestCode). Every other
 * method forwards to one of them, passing null extras where it takes none.
 */
package app.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities, optionally with a Bundle of extras or for a result. The names differ only
 * by caller: start / startActivity / navigate / open / launch / startWith... all do the same.
 */
public class ActivityNavigator {

    /**
     * Same as passing null extras.
     */
    public static void start(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void start(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        // A null Bundle adds nothing; otherwise putExtras copies the Bundle's entries into the
        // Intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from an application
        // or service context. An Activity context starts the new activity in its own task without
        // the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts target for a result; context must be the Activity that receives it. */
    public static void start(Context context, Class<?> target, Bundle extras, int requestCode) {
        // No NEW_TASK flag is added here. A result can only come back to an Activity, and the cast
        // below throws ClassCastException for any other Context.
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void navigate(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void navigateWithExtras(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void open(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void launch(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void startWithExtras(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void startWithBundle(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    /**
     * Null extras; the result arrives in the calling Activity's onActivityResult with this
     * requestCode.
     */
    public static void startForResult(Context context, Class<?> target, int requestCode) {
        start(context, target, null, requestCode);
    }

    public static void startForResult(Context context, Class<?> target, Bundle extras, int requestCode) {
        start(context, target, extras, requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> target, Bundle extras, int requestCode) {
        start(context, target, extras, requestCode);
    }

    public static void navigateForResult(Context context, Class<?> target, int requestCode) {
        start(context, target, null, requestCode);
    }

    public static void launchForResult(Context context, Class<?> target, int requestCode) {
        start(context, target, null, requestCode);
    }
}
