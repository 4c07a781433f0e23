/*
 * Collects a verification code typed into a CodeView and returns it to the screen that started
 * this one. Setup reads the shared auth user from AppConfigManager, which must already be a
 * CognitoUserPoolHolder with mfaContinuation set, to show where the code went. Leaving through the
 * title bar's left button finishes without a result, so the caller sees RESULT_CANCELED.
 */
package com.soltavan.roundball.mobile.userpools;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.view.CodeView;

import core.app.base.config.cloud.AppConfigManager;

/**
 * Asks for the MFA code the pool sent (request 10652). Six digits end it with RESULT_OK and the
 * code under "verification_code"; the sign-in screen hands that to CognitoUserPoolHolder.
 */
public class MFAActivity extends BaseActivity implements CodeView.CodeInputListener, View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_code;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setupContent() {
        titleView.setLeftBtn(this);
        CognitoUserPoolHolder holder = (CognitoUserPoolHolder) AppConfigManager.getInstance().getAuthUser();
        ((TextView) findViewById(R.id.pwdCode_txt_send)).setText(Html.fromHtml(getString(R.string.pwdComplete_verify_has_send_phone)));
        ((TextView) findViewById(R.id.pwdCode_txt_phone)).setText(holder.mfaContinuation.getParameters().getDestination());
    }

    @Override
    protected void bindListeners() {
        ((CodeView) findViewById(R.id.pwdCode_codeView)).setOnPasChangeListener(this);
    }

    @Override
    public void onPasChanged(String code) {
        // Called on every change, and shorter input is ignored. Exactly six characters returns at
        // once, with no confirm step.
        if (code.length() == 6) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("verification_code", code));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }
}
