/*
 * The static entry points turn a sender plus either a message-type ordinal or ready-made text into
 * a notice, and all of them end in post(). post() checks two enable flags and picks a notification
 * channel named after the current sound and vibrate settings. It then builds a notice that opens
 * NotificationActivity with any extras. The notice id and the PendingIntent request code both come
 * from the sender's hashCode, so a new notice from the same sender replaces the earlier one.
 */
package com.app.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.NotificationActivity;
import com.soltavan.roundball.configs.IntentKeys;
import com.soltavan.roundball.configs.TApplication;

import app.protocol.NotifyClass;

/**
 * Posts status-bar notices, one per sender, honouring the accept/sound/vibrate settings in
 * IntentKeys. Nothing is posted while notifyEnabled is false.
 */
public final class NotificationDispatcher {

    private static final String CHANNEL = "notify";

    /**
     * post() checks this on every call; while it is false, notices are dropped, not queued.
     */
    public static boolean notifyEnabled = true;

    private NotificationDispatcher() {
    }

    /** Notice for a message of NotifyClass ordinal type from the sender; extras go on the intent. */
    public static void dispatch(String from, int type, Bundle extras) {
        Context context = TApplication.getAppContext();
        // Types out of range, negative ones included, fall back to NOTIFY_CLASS_UNKNOW, which has
        // no case of its own and takes the default text: type 99 gives the generic message notice.
        NotifyClass cls = type >= 0 && type < NotifyClass.values().length
                ? NotifyClass.values()[type] : NotifyClass.NOTIFY_CLASS_UNKNOW;
        String text;
        switch (cls) {
            case NOTIFY_CLASS_DOORMAGNIC:
                text = context.getString(R.string.h1_notify_door,
                        extras == null ? "" : extras.getString("intent_str", ""));
                break;
            case NOTIFY_CLASS_UPGRADE_REQUEST:
                text = context.getString(R.string.h1_notify_upgrade_request);
                break;
            case NOTIFY_CLASS_UPGRADE_STATUS:
                text = context.getString(R.string.h1_notify_upgrade_status);
                break;
            case NOTIFY_CLASS_ERROR:
                text = context.getString(R.string.robot_status_error);
                break;
            case NOTIFY_CLASS_ADMIN:
                text = context.getString(R.string.h1_notify_admin);
                break;
            case NOTIFY_CLASS_WORKING_STATUS:
                text = context.getString(R.string.h1_notify_working);
                break;
            case NOTIFY_CLASS_LOW_POWER:
                text = context.getString(R.string.h1_notify_low_power);
                break;
            case NOTIFY_CLASS_SIGNALING:
                text = context.getString(R.string.h1_notify_call);
                break;
            case NOTIFY_CLASS_ADD_FAMILY:
                // The sender's name fills the format, so the request text names the person who is
                // asking.
                text = context.getString(R.string.want_add_you_as_family_Will_you_agree, from);
                break;
            default:
                text = context.getString(R.string.h1_notify_message);
        }
        post(context, from, text, extras);
    }

    public static void dispatch(String from, String text) {
        post(TApplication.getAppContext(), from, text, null);
    }

    /** Family request notice for name. */
    public static void show(String name) {
        Context context = TApplication.getAppContext();
        post(context, name, context.getString(R.string.want_add_you_as_family_Will_you_agree, name), null);
    }

    public static void show(String from, String text) {
        post(TApplication.getAppContext(), from, text, null);
    }

    private static void post(Context context, String from, String text, Bundle extras) {
        // Either flag being false returns before any channel or intent is built.
        if (!notifyEnabled || !IntentKeys.notifyAccept || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // from SDK 26 the channel alone decides sound and vibration, so each setting has a channel of its own
        String channel = CHANNEL + (IntentKeys.notifySound ? "_sound" : "") + (IntentKeys.notifyVibrate ? "_vibrate" : "");
        // Creating a channel with an id that already exists leaves its sound and vibration as they
        // were, so each combination needs its own id: sound on with vibrate off gives
        // "notify_sound", and both off gives "notify".
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel created = new NotificationChannel(channel,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // A new channel plays the default sound, so silence has to be set explicitly.
            if (!IntentKeys.notifySound) {
                created.setSound(null, null);
            }
            created.enableVibration(IntentKeys.notifyVibrate);
            manager.createNotificationChannel(created);
        }
        Intent intent = new Intent(context, NotificationActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Below SDK 26 these defaults carry the sound and vibrate settings instead of the channel:
        // both on gives DEFAULT_SOUND | DEFAULT_VIBRATE, and both off gives 0.
        int defaults = (IntentKeys.notifySound ? NotificationCompat.DEFAULT_SOUND : 0)
                | (IntentKeys.notifyVibrate ? NotificationCompat.DEFAULT_VIBRATE : 0);
        // String.valueOf turns a null sender into "null", so every notice without a sender shares
        // one id and one pending intent. FLAG_UPDATE_CURRENT puts the new extras into an existing
        // pending intent that has the same request code.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(from)
                .setContentText(text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, String.valueOf(from).hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(String.valueOf(from).hashCode(), builder.build());
    }
}
