/*
 * Vertical container that looks up its labels and button once its XML children are inflated, then
 * creates the username and password fields inside the form card. The hosting screen reads typed
 * values and wires listeners through the getters. All getters return null until inflation has
 * finished. Entered text is read fresh from the fields on each call.
 */
package com.soltavan.roundball.mobile.userpools;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.view.BottomToastView;

/**
 * Sign-in form of MySignInActivity (layout a_sign_in): country name and dialling code, name and
 * password fields (added to the FormView signIn_form), sign-in button, sign-up and
 * forgot-password links and the message strip.
 */
public class SignInView extends LinearLayout {
    private TextView placeNum;
    private TextView placeText;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button signInButton;
    private TextView signUpTextView;
    private TextView forgotPasswordTextView;
    private BottomToastView toastView;

    public SignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        // Must run first so the child views from the layout exist before they are looked up.
        super.onFinishInflate();
        placeNum = findViewById(R.id.signIn_txt_placeNum);
        placeText = findViewById(R.id.signIn_txt_placeName);
        FormView form = findViewById(R.id.signIn_form);
        // Call order sets field order: username first, password second, with the card's divider
        // between them. The email variation gives a keyboard suited to addresses.
        userNameEdit = form.addFormField(getContext(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                getContext().getString(R.string.username_text));
        passwordEdit = form.addFormField(getContext(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                getContext().getString(R.string.sign_in_password));
        signInButton = findViewById(R.id.signIn_btn_signIn);
        signUpTextView = findViewById(R.id.signIn_txt_signUp);
        forgotPasswordTextView = findViewById(R.id.signIn_txt_forgotPassword);
        toastView = findViewById(R.id.login_toast_view);
    }

    public TextView getPlaceNum() {
        return placeNum;
    }

    public TextView getPlaceText() {
        return placeText;
    }

    public String getEnteredUserName() {
        // Trimmed, so "  bob " comes back as "bob". The password getter does not trim, so any
        // surrounding spaces are kept.
        return userNameEdit.getText().toString().trim();
    }

    public String getEnteredPassword() {
        return passwordEdit.getText().toString();
    }

    /** Puts a stored account into the fields. */
    public void fill(String userName, String password) {
        // Overwrites whatever the user had typed, and a null value leaves the field empty.
        userNameEdit.setText(userName);
        passwordEdit.setText(password);
    }

    public Button getSignInButton() {
        return signInButton;
    }

    public TextView getSignUpTextView() {
        return signUpTextView;
    }

    public TextView getForgotPasswordTextView() {
        return forgotPasswordTextView;
    }

    public BottomToastView getToastView() {
        return toastView;
    }
}
