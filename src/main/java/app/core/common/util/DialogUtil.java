/*
 * Fills a ConfirmDialog2 owned by the caller with a settings hint and an open button, then shows
 * it. The button opens the matching system settings screen with startActivityForResult, so the
 * activity gets requestCode back in onActivityResult when the user returns. The dialog is never
 * dismissed here, neither by the button nor when the screen opens.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

/**
 * Prompts that send the user to the system settings. The given dialog stays up; the activity
 * closes it in onActivityResult(requestCode) once the setting is on.
 */
public class DialogUtil {

    /** Asks for location (needed for Wi-Fi scan results from Android M on). */
    public static void showLocationPermissionDialog(Activity activity, ConfirmDialog2 dialog, int requestCode) {
        showSettingsDialog(activity, dialog, R.string.hint_open_gps,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS, requestCode);
    }

    public static void showOpenWifiDialog(Activity activity, ConfirmDialog2 dialog, int requestCode) {
        showSettingsDialog(activity, dialog, R.string.hint_open_wifi,
                Settings.ACTION_WIFI_SETTINGS, requestCode);
    }

    private static void showSettingsDialog(final Activity activity, ConfirmDialog2 dialog, int messageId,
                                           final String action, final int requestCode) {
        dialog.setMessage(messageId);
        // The click listener holds the activity for as long as the dialog keeps the listener.
        dialog.setPositiveButton(activity.getString(R.string.dialog_open), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is passed through unchanged so the activity can tell which
                // prompt the user came back from.
                activity.startActivityForResult(new Intent(action), requestCode);
            }
        });
        dialog.show();
    }
}
