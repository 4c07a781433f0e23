/*
 * Takes a verification code for the phone passed in, then forwards the phone, code and place to
 * PwdRegisterActivity or PwdForgetActivity. A 60-second countdown runs before a resend is allowed.
 * For registration (type 0) the code is compared with the one passed in as intent_str2; for
 * recovery CodeVerifyTask checks it. When intent_bl is true the screen sends the code itself on
 * start. A wrong code shows a toast and shakes the code view.
 */
package com.soltavan.roundball.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.view.CodeView;

import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import lib.common.base.util.AppUtils;
import lib.common.base.util.ToastUtils;

public class PwdCodeActivity extends BaseActivity{

    CodeView codeView;
    int type;//0为注册，1为找回密码
    private TextView sendText;
    private TextView phoneText;
    TextView resendText;
    private String expectedCode;
    String phone = null;//注册或找回密码的手机号
    PlaceBean place;
    /**
     * The message what used for the countdown; the first message carries countdownSeconds as its
     * obj.
     */
    private final int countdownMsg = 100;//倒数计时Handler信息
    int countdownSeconds = 60;//倒数计时时间
    /**
     * CountdownHandlerCallback drives it, and onDestroy clears its queue.
     */
    Handler countdownHandler = new Handler(new CountdownHandlerCallback(this));

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_code;
    }

    @Override
    protected void initViews() {
        codeView = (CodeView)findViewById(R.id.pwdCode_codeView);
        sendText = (TextView)findViewById(R.id.pwdCode_txt_send);
        phoneText = (TextView)findViewById(R.id.pwdCode_txt_phone);
        resendText = (TextView)findViewById(R.id.pwdCode_txt_reSend);
    }

    @Override
    protected void setupContent() {
        setLifecycleFlags(false,false);
        // Resend starts disabled while the first countdown runs.
        resendText.setEnabled(false);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // 0 is registration; any other value takes the recovery branch in verifyCode and
            // openNextPage.
            type = extras.getInt("intent_type");
            expectedCode = extras.getString("intent_str2");
            phone = extras.getString("intent_str");
            place = extras.getParcelable("intent_bean");
            boolean isSendCode = extras.getBoolean("intent_bl");
            if(isSendCode){
                // Builds the account from phone and place, the same way the login screen does.
                sendCode(AppUtils.buildAccount(phone, place));
            }

            statusBar.setColor(R.color.colorPrimaryDarkWhite);
            titleView.setLeftBtn(new ShowWaitDialogListener(this));
            titleView.setBackground(R.color.colorPrimaryTrans, false);
            // Swaps one colour value in the resource markup for another before parsing it as HTML.
            sendText.setText(Html.fromHtml(getString(R.string.pwdComplete_verify_has_send).replace("17a1f0","282828")));
            phoneText.setText(formatPhone());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Starts the countdown with 60 as the message object.
            countdownHandler.sendMessage(countdownHandler.obtainMessage(countdownMsg, countdownSeconds));
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending countdown messages once the screen is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public void onXmppConnected() {
    }

    @Override
    public void onXmppDisconnected() {
    }

    public void onEventMainThread(EventBean event) {
        if (2001 == event.getWhat() || 2002 == event.getWhat()) {
            closeActivity();
        }
    }

    /**
     * For "+86" an 11-digit run is grouped 3-4-4 with the space string, so "13812345678" becomes
     * +86, 138, 1234, 5678 joined by that string. Fewer than 11 digits pass unchanged, and other
     * places only get the prefix and one space. The "+86" check uses the untrimmed place number.
     */
    private String formatPhone() {
        String split = getString(R.string.space);
        if ("+86".equals(place.getPlace_num())) {
            String formatTel = phone.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1" + split + "$2" + split + "$3");
            return place.getPlace_num().trim() + split + formatTel;
        }
        return place.getPlace_num().trim() + split + phone;
    }

    @Override
    protected void bindListeners() {
        resendText.setOnClickListener(new ResendCodeListener(this));
        codeView.setOnPasChangeListener(new CodeCompleteWatcher(this));
    }

    final void verifyCode(String code){
        if(type == 0){//注册
            // Registration compares locally against the code passed in, without a request.
            if(expectedCode.equals(code)) {
                openNextPage(code);
            }else{
                showCodeError(getString(R.string.request_toast_code_error));
            }
        }else{
            // Recovery leaves the check to CodeVerifyTask.
            TaskRunner.execute(
                    new CodeVerifyTask(this,
                            thisActivity,
                            getString(R.string.process_hand),
                            true,
                            code)
            );
        }
    }

    final void showCodeError(String msg){
        ToastUtils.show(thisActivity, msg,R.drawable.img_code_error);
        Animation animation= AnimationUtils.loadAnimation(thisActivity,R.anim.shake);
        animation.setAnimationListener(new CodeShakeListener(this));
        codeView.startAnimation(animation);
    }

    final void openNextPage(String code){
        // Clears the entered digits so the view is empty when the user comes back to this screen.
        codeView.clear();
        Bundle bundle1 = new Bundle();
        bundle1.putString("intent_str", phone);
        bundle1.putString("intent_str2", code);
        bundle1.putParcelable("intent_bean", place);
        // Uses the same type split as verifyCode.
        if(type == 0){
            ActivityNavigator.start(thisActivity, PwdRegisterActivity.class, bundle1);
        }else{
            ActivityNavigator.start(thisActivity, PwdForgetActivity.class, bundle1);
        }
    }

    void sendCode(String loginName){
        //60s内不可多次发送验证码
        resendText.setEnabled(false);
        TaskRunner.execute(new SendCodeRequest(this,
                thisActivity,
                getString(R.string.process_hand),
                true,
                loginName));
    }

}
