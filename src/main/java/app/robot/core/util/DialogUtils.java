/*
 * Builds AlertDialogs used by more than one screen. One is a sign-in conflict notice that the user
 * can leave only by confirming, one is a notice that a device was shared, and one is an on/off
 * chooser that hands the choice to a DialogListener. Each method builds and shows its dialog in a
 * single call and keeps no reference to it.
 */
package app.robot.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Dialogs shared by several screens.
 */
public class DialogUtils {

    /** Answer of the on/off dialog: confirm means on, cancel means off. */
    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Tells the user the account signed in elsewhere. Confirming logs out (event 2003, handled by
     * MainActivity) and closes the screen.
     */
    public static void showLoginConflict(final BaseActivity activity) {
        // setCancelable(false) blocks the back key and outside taps, so the only way out is OK,
        // which always logs out.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_login_conflict)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout event is posted before this screen closes; the receiving
                        // screen handles it, not this one.
                        EventBus.getDefault().post(new EventBean(2003));
                        activity.closeActivity();
                    }
                })
                .show();
    }

    /**
     * Tells the user a device was shared with the account. The broadcast carries the device text
     * in both extras, so only the first is shown.
     */
    public static void showRobotAdded(BaseActivity activity, String name, String name2) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.dialog_robot_added, name))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** Offers on and off; choosing on confirms, off cancels, and a dismissed dialog reports nothing. */
    public static void showOnOffDialog(Activity activity, final DialogListener listener) {
        // Item order matters: index 0 is the open item and maps to onConfirm, and every other
        // index maps to onCancel.
        CharSequence[] items = {activity.getString(R.string.open), activity.getString(R.string.close)};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onConfirm();
                        } else {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
