/*
 * Screen where the user types a verification code sent to an email address or phone. setupContent
 * shows the address from the username extra, and CodeCompleteListener calls submitCode once six
 * characters are in. submitCode hands the username and code to ResultDispatcher and shows a
 * loading dialog. The answer arrives as EventBus event 8126 in onEventMainThread, which hides the
 * dialog and either finishes the screen or shows an invalid-code message.
 */
package com.soltavan.roundball.activity.loginaws;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.view.BottomToastView;
import com.soltavan.roundball.view.CodeView;

import app.common.core.event.bridge.result.ResultDispatcher;
import app.core.base.util.LoadingDialog;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;

public class PwdCodeActivity extends BaseActivity {

    private int countdown;

    private BottomToastView toastView;

    private TextView phoneText;
    private TextView sendText;
    CodeView codeView;
    private static final String TAG = "PwdCodeActivity";
    private String accountName;
    private String pendingCode = null;

    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_code;
    }

    @Override
    protected void initViews() {
        codeView = (CodeView) findViewById(R.id.pwdCode_codeView);
        sendText = (TextView) findViewById(R.id.pwdCode_txt_send);
        phoneText = (TextView) findViewById(R.id.pwdCode_txt_phone);
        toastView = (BottomToastView) findViewById(R.id.login_toast_view);
    }

    @Override
    protected void setupContent() {
        String username = getIntent().getStringExtra("username");
        titleView.setLeftBtn(new CloseClickListener(this));
        // Email usernames get the email wording; everything else gets the phone wording.
        if(RobotUtil.isEmail(username)){
            // The replace runs on the raw resource string, before Html.fromHtml parses the markup.
            sendText.setText(Html.fromHtml(getString(R.string.pwdComplete_verify_has_send_email).replace("17a1f0", "282828")));
        }else {
            sendText.setText(Html.fromHtml(getString(R.string.pwdComplete_verify_has_send_phone).replace("17a1f0", "282828")));
        }
        phoneText.setText(username);
    }

    @Override
    protected void bindListeners() {
        codeView.setOnPasChangeListener(new CodeCompleteListener(this));
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    public void onEventMainThread(EventBean event) {
        // Only event 8126 is handled. Its obj must be an Intent, or the cast throws
        // ClassCastException.
        if (event.getWhat() == 8126) {
            Intent intent = (Intent) event.getObj();
            LoadingDialog.dismiss();
            // A missing intent_bl extra counts as false and shows the invalid-code message.
            if (intent.getBooleanExtra("intent_bl", false)) {
                finish();
            } else {
                toastView.show(R.string.invalid_verification_code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void submitCode(String code) {
        // The username comes back from phoneText, which setupContent filled from the username
        // extra.
        String username = phoneText.getText().toString().trim();
        Log.d(TAG, "username = " + username);

        Intent intent = new Intent();
        intent.putExtra("username", username);
        intent.putExtra("verification_code", code);
        // The result is dispatched before the loading dialog is shown; the dialog stays up until
        // onEventMainThread handles event 8126.
        ResultDispatcher.getInstance().dispatchResult(10653, -1, intent);

        LoadingDialog.show(thisActivity);
    }

    private void showError(String msg) {
        ToastUtils.showToast(thisActivity, msg, R.drawable.img_code_error);
        Animation shake = AnimationUtils.loadAnimation(thisActivity, R.anim.shake);
        shake.setAnimationListener(new CodeErrorShakeListener(this));
        codeView.startAnimation(shake);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }
}
