/*
 * Lets the user set a new password after the code step, using the phone, code and place that
 * PwdCodeActivity passes in. submitNewPassword rejects a password containing a space or shorter
 * than six characters before running ChangePasswordRequest. The screen closes at once if it is
 * started without extras.
 */
package com.soltavan.roundball.activity.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.view.AutoCompleteEditText;

import app.task.TaskRunner;
import app.util.DensityUtils;
import lib.common.base.util.ToastUtils;

public class PwdForgetActivity extends BaseActivity{

    TextView showPasswordText;
    AutoCompleteEditText passwordEdit;

    /**
     * Filled from intent_str2 in setupContent.
     */
    String verifyCode;
    String phone = null;//注册或找回密码的手机号
    PlaceBean place;

    /**
     * Starts true; the show text's ForgetPasswordToggleListener is bound in bindListeners.
     */
    boolean passwordVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_forget;
    }

    @Override
    protected void initViews() {
        showPasswordText = (TextView)findViewById(R.id.pwdOver_txt_show);
        passwordEdit = (AutoCompleteEditText) findViewById(R.id.pwdComplete_edit_password);
    }

    @Override
    protected void setupContent() {
        setLifecycleFlags(false,false);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            verifyCode = extras.getString("intent_str2");
            phone = extras.getString("intent_str");
            place = extras.getParcelable("intent_bean");
            statusBar.setColor(R.color.colorPrimaryDarkWhite);
            titleView.setBackBtn(R.string.back);
            titleView.setBackground(R.color.colorPrimaryTrans,false);
        } else {
            closeActivity();
        }
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    @Override
    protected void bindListeners() {
        DensityUtils.bindButtonToInputs(findViewById(R.id.pwdComplete_btn_over),new EditText[]{passwordEdit});
        findViewById(R.id.pwdComplete_btn_over).setOnClickListener(new ForgetClickListener(this));
        findViewById(R.id.pwdOver_txt_show).setOnClickListener(new ForgetPasswordToggleListener(this));
    }

    final void submitNewPassword() {
        // The space check runs first, so "ab cd" gets the space message even though it is also too
        // short. "abc12" passes that check and then fails on its length of 5.
        if (passwordEdit.getText().toString().contains(" ")) {
            ToastUtils.show(thisActivity, getString(R.string.toast_password_contains_space));
        } else if (passwordEdit.getText().length() < 6) {
            ToastUtils.show(thisActivity, getString(R.string.toast_password_too_short));
        } else {
            // Runs only after both checks pass, with the loading text and this activity handed to
            // the request.
            TaskRunner.execute(new ChangePasswordRequest(this,
                    thisActivity,
                    getString(R.string.process_hand),
                    true));
        }
    }

}
