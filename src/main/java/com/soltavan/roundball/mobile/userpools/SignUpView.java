/*
 * A vertical sign-up form layout that adds username and password fields to the signup_form
 * FormView once inflation finishes, then styles the submit button and applies the holder's font.
 * onMeasure caps the width. After every layout, the parent's background is set to either a
 * full-screen drawable or a split drawable whose split follows the form's vertical middle. The
 * background mode and colour are read from CognitoUserPoolHolder only once, in the constructor.
 */
package com.soltavan.roundball.mobile.userpools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.base.ui.widget.style.drawable.BackgroundDrawable;
import app.shared.base.ui.widget.style.drawable.ButtonBackgrounds;
import app.shared.base.ui.widget.style.drawable.SplitBackgroundDrawable;

import com.soltavan.roundBall.R;

public class SignUpView extends LinearLayout {
    private final static String TAG = "SignUpView";

    private FormView form;
    private EditText userNameEdit;
    private EditText passwordEdit;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView messageView;
    @SuppressWarnings("FieldCanBeLocal")
    private Button submitButton;

    private Typeface typeface;

    private String fontFamily;
    private boolean useAltBackground;

    private int themeColor;

    private BackgroundDrawable altBackground;
    private SplitBackgroundDrawable shadowBackground;

    public SignUpView(Context context) {
        this(context, null);
    }

    public SignUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);

        // Load styled attributes
        if (!isInEditMode()) {
            // Styled attributes are read only outside layout editor preview, and the TypedArray is
            // recycled right after use.
            final TypedArray attributes = context.obtainStyledAttributes(
                    attrs, R.styleable.SignUpView);

            final int frameColorHexDefault = 0xff444444;
            attributes.getInt(0, frameColorHexDefault);
            attributes.recycle();
        }

        // Apply fonts if set
        fontFamily = CognitoUserPoolHolder.getFontFamily();
        // The font family is read from the holder for each new view; applyTypeface only applies
        // the result when it is non-null.
        typeface = Typeface.create(fontFamily, Typeface.NORMAL);

        // Set background
        useAltBackground = CognitoUserPoolHolder.isFullScreenBackground();
        themeColor = CognitoUserPoolHolder.getBackgroundColor();

        // Only the drawable matching the flag is created. The flag is set nowhere else, so
        // updateBackground never reaches the one left null.
        if (useAltBackground) {
            altBackground = new BackgroundDrawable(themeColor);

        } else {
            shadowBackground = new SplitBackgroundDrawable(0, themeColor);
        }
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public String getUserName() {
        return userNameEdit.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        // Lookups happen here rather than in the constructor because the children declared in the
        // layout exist only after inflation. styleSubmitButton and applyTypeface must run after
        // them because they use form, the edit fields, messageView and submitButton.
        form = findViewById(R.id.signup_form);
        userNameEdit = form.addFormField(getContext(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, getContext().getString(R.string.username_text));
        passwordEdit = form.addFormField(getContext(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getContext().getString(R.string.sign_in_password));
        messageView = findViewById(R.id.signup_message);
        submitButton = (Button) findViewById(R.id.signup_button);
        styleSubmitButton();
        applyTypeface();
    }

    /**
     * Update the background drawable after layout.
     * The shadow background follows the position of the form.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Use some percentage of the available space
        maxWidth = (int) (width * 0.85);
        maxWidth = Math.min(maxWidth, ChatMessage.maxFormWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    /**
     * Update the background depending upon the layout position.
     */
    private void updateBackground() {
        if (!useAltBackground) {
            // The shadow drawable is anchored from the onscreen form.
            shadowBackground.setSplitPosition(form.getTop() + form.getMeasuredHeight() / 2);
            ((ViewGroup) getParent()).setBackgroundDrawable(shadowBackground);
        } else {
            ((ViewGroup) getParent()).setBackgroundDrawable(altBackground);
        }
    }

    private void applyTypeface() {
        if (typeface != null) {
            Log.d(TAG, "Setup font in SignUpView: " + fontFamily);
            userNameEdit.setTypeface(typeface);
            passwordEdit.setTypeface(typeface);
            messageView.setTypeface(typeface);
            submitButton.setTypeface(typeface);
        }
    }

    private void styleSubmitButton() {
        // Setting the left and right margins to the form's shadow margin insets the button by the
        // same amount as the form's shadow, keeping its existing top and bottom margins.
        submitButton.setBackgroundDrawable(ButtonBackgrounds.create(ChatMessage.buttonCornerRadius, 0xff4599ff));

        LinearLayout.LayoutParams btnParams = (LayoutParams) submitButton.getLayoutParams();
        btnParams.setMargins(
                form.getFormShadowMargin(),
                btnParams.topMargin,
                form.getFormShadowMargin(),
                btnParams.bottomMargin);
    }


}
