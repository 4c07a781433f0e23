/*
 * Wraps Android toasts and the error reporting for ResponseBean answers. Every path ends in one of
 * the two show variants, plain or with an icon. The failure helpers first choose the text,
 * preferring the server's info over a string resource. The showToast and showWithIcon overloads
 * only forward. The failure helpers are instance methods while the rest are static, so callers
 * need an object for them.
 */
package lib.common.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.model.ResponseBean;

/**
 * Short toasts (text, or text with an icon above it) and the messages for failed requests.
 */
public class ToastUtils {

    public static void show(Context context, int textId) {
        // The id is resolved against the given context, so an id missing from its resources throws
        // before any toast is built.
        show(context, context.getString(textId));
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows text with the drawable iconId above it, centred on screen. */
    public static void show(Context context, String text, int iconId) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // The platform toast frame gives the hand-built view the look of the default toast
        // background.
        view.setBackgroundResource(android.R.drawable.toast_frame);
        // The icon goes in the top slot of the compound drawables, above the text, at its
        // intrinsic size; an id of 0 shows no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centres the toast with no offset instead of using the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, int textId) {
        show(context, textId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text, int iconId) {
        show(context, text, iconId);
    }

    public static void showWithIcon(Context context, int textId, int iconId) {
        show(context, context.getString(textId), iconId);
    }

    /** The reason the server gave for a failed request, or a general error text without one. */
    public static String getErrorMessage(Activity activity, ResponseBean<String> bean) {
        String info = bean == null ? null : bean.getInfo();
        // TextUtils.isEmpty treats null and "" alike, so a missing bean, a null info and an empty
        // info all fall back to request_error.
        return TextUtils.isEmpty(info) ? activity.getString(R.string.request_error) : info;
    }

    public void showErrorToast(Activity activity, ResponseBean<String> bean) {
        show(activity, getErrorMessage(activity, bean));
    }

    public void showErrorDialog(Activity activity, ResponseBean<String> bean) {
        new AlertDialog.Builder(activity)
                .setMessage(getErrorMessage(activity, bean))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Makes the same choice as getErrorMessage, but with password_change_failed as the fallback
     * text.
     */
    public void showResetPasswordFail(Activity activity, ResponseBean<String> bean) {
        String info = bean == null ? null : bean.getInfo();
        show(activity, TextUtils.isEmpty(info) ? activity.getString(R.string.password_change_failed) : info);
    }

    /**
     * Both code failures use the general fallback text rather than a message of their own.
     */
    public void showRegisterCodeFail(Activity activity, ResponseBean<String> bean) {
        showErrorToast(activity, bean);
    }

    public void showResetCodeFail(Activity activity, ResponseBean<String> bean) {
        showErrorToast(activity, bean);
    }
}
