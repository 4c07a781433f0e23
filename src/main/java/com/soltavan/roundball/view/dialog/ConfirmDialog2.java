/*
 * Builds a centred message dialog, 80% of screen width, whose parts are all created in the
 * constructor. Image, title, message and the left button start GONE and appear only when a setter
 * gives them content. The right button starts visible with the platform's OK text. Many setters
 * are plain aliases that funnel into setTitleText, setMessage, setNegativeButton and
 * setPositiveButton. Button listeners live in fields that are read at click time, so they can be
 * changed at any point before the tap.
 */
package com.soltavan.roundball.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog built in chained calls: an optional image, a title, a message and one or two
 * buttons. With no button set it shows a single OK button. A button runs its listener and then
 * closes the dialog; a button without listener only closes it. Setters return this, and
 * init()/create()/build() hand the dialog back ready to show.
 */
public class ConfirmDialog2 {
    private final Dialog dialog;
    private final LinearLayout root;
    private final ImageView image;
    private final TextView titleText;
    private final TextView messageText;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * Read on each click, so setting them after show() still takes effect; null means the button
     * only closes the dialog.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public ConfirmDialog2(Context context) {
        root = DialogViews.panel(context);
        // false selects the centred, 4/5-width layout instead of the bottom sheet.
        dialog = DialogViews.dialog(context, root, false);
        image = new ImageView(context);
        image.setVisibility(View.GONE);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleText = DialogViews.text(context, 18, 0xff333333);
        titleText.setVisibility(View.GONE);
        root.addView(titleText);
        messageText = DialogViews.text(context, 15, 0xff666666);
        messageText.setVisibility(View.GONE);
        root.addView(messageText);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        // Added first, so it sits on the left; the positive button follows on the right.
        negativeButton = button(buttons, false);
        negativeButton.setVisibility(View.GONE);
        positiveButton = button(buttons, true);
        // Visible from the start, which gives the single OK button the class comment describes.
        positiveButton.setText(android.R.string.ok);
    }

    private TextView button(LinearLayout buttons, final boolean positive) {
        TextView button = DialogViews.text(buttons.getContext(), 16, 0xff17a1f0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is chosen when the tap happens, not when the button is built.
                View.OnClickListener listener = positive ? positiveListener : negativeListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                // The listener runs before the dismiss, the reverse of DialogViews.row, so a
                // listener still sees the dialog showing.
                dialog.dismiss();
            }
        });
        // Zero width with weight 1 gives two visible buttons equal halves. When one is GONE, the
        // other takes the whole row.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    // ---- texts ----

    public ConfirmDialog2 setTitleText(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog2 setTitle(String title) {
        return setTitleText(title);
    }

    public ConfirmDialog2 title(String title) {
        return setTitleText(title);
    }

    public ConfirmDialog2 title(int titleRes) {
        // Uses the panel's resources, so any context that built the dialog resolves the string.
        return setTitleText(root.getResources().getString(titleRes));
    }

    /** Title in the given ARGB colour. */
    public ConfirmDialog2 setHeadline(String title, int color) {
        // The colour stays on the title view, so later title setters keep it.
        titleText.setTextColor(color);
        return setTitleText(title);
    }

    public ConfirmDialog2 setMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog2 setMessage(int messageRes) {
        return setMessage(root.getResources().getString(messageRes));
    }

    public ConfirmDialog2 setContentText(String message) {
        return setMessage(message);
    }

    public ConfirmDialog2 setContentText(String message, int color) {
        // The colour persists for later message setters, as with setHeadline.
        messageText.setTextColor(color);
        return setMessage(message);
    }

    public ConfirmDialog2 setContent(String message) {
        return setMessage(message);
    }

    public ConfirmDialog2 message(String message) {
        return setMessage(message);
    }

    public ConfirmDialog2 setImage(int drawableRes) {
        image.setImageResource(drawableRes);
        image.setVisibility(View.VISIBLE);
        return this;
    }

    /** The dialog's panel, e.g. to give it another background. */
    public View getRootView() {
        // Returns the panel that was passed to setContentView, not the dialog window's decor view.
        return root;
    }

    // ---- buttons ----

    public ConfirmDialog2 setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
        return this;
    }

    public ConfirmDialog2 setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog2 negative(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public ConfirmDialog2 positive(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog2 negativeButton(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public ConfirmDialog2 positiveButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /** Cancel (left) button with an ARGB text colour. */
    public ConfirmDialog2 setCancelButton(String text, int color, View.OnClickListener listener) {
        negativeButton.setTextColor(color);
        return setNegativeButton(text, listener);
    }

    /** Main (right) button with an ARGB text colour. */
    public ConfirmDialog2 setTitleButton(String text, int color, View.OnClickListener listener) {
        // Despite its name this sets the positive button, not the title.
        positiveButton.setTextColor(color);
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog2 setConfirmButton(String text, int color, View.OnClickListener listener) {
        return setTitleButton(text, color, listener);
    }

    public ConfirmDialog2 setConfirmListener(View.OnClickListener listener) {
        // Changes only the listener; the positive button keeps its current text and visibility, OK
        // unless set before.
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog2 setOnConfirmListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    /** Only one button, the given one. */
    public ConfirmDialog2 setSingleButton(String text, View.OnClickListener listener) {
        // Hides the left button first, then fills in the right one.
        setOneButton();
        return setPositiveButton(text, listener);
    }

    /** Only the OK button. */
    public ConfirmDialog2 setOneButton() {
        // Only the left button is hidden; the right one keeps whatever text and listener it
        // already has.
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    public ConfirmDialog2 setSingleButton() {
        return setOneButton();
    }

    public ConfirmDialog2 singleButton() {
        return setOneButton();
    }

    // ---- dialog ----

    public ConfirmDialog2 init() {
        // init, create and build do no work; show() must still be called.
        return this;
    }

    public ConfirmDialog2 create() {
        return this;
    }

    public ConfirmDialog2 build() {
        return this;
    }

    public void setCancelable(boolean cancelable) {
        // Not chainable, unlike the setters above.
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
