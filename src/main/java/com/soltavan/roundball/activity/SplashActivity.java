/*
 * Start screen with login and register buttons. getLayoutId, which BaseActivity.onCreate calls
 * first, works out the login type from the saved place number, login name and password. When a
 * place and name are saved, it opens the sign-in screen at once with that type. The screen stays
 * registered on EventBus and finishes when an event with code 8107 arrives.
 */
package com.soltavan.roundball.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.mobile.authUI.MySignInActivity;
import com.soltavan.roundball.model.EventBean;

import app.util.AwsStatusManager;
import app.core.base.util.Logger;

/**
 * 启动页面
 */

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SplashActivity";


    /**
     * Found in initViews and used in bindListeners, which BaseActivity.onCreate calls in that
     * order.
     */
    private Button loginButton;
    private Button registerButton;

    // 0 刚下载安装后的状态， 1 自动登录， 2 需要输入密码登录
    private int loginType;

    @Override
    protected void bindListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        loginButton = (Button) findViewById(R.id.first_btn_login);
        registerButton = (Button) findViewById(R.id.first_btn_register);
        loginButton.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        // Each value defaults to "" so that a missing key counts as empty in the checks below.
        String place_num = AwsStatusManager.getInstance().getString("place_num", "");
        String loginName = AwsStatusManager.getInstance().getString("loginName", "");
        String password = AwsStatusManager.getInstance().getString("password", "");

        // For example, with place, name and password all saved the type is 1; with the password
        // empty it is 2; with the place or name empty it is 0.
        if (!TextUtils.isEmpty(place_num) && !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
            loginType = 1;
        } else if (!TextUtils.isEmpty(place_num) && !TextUtils.isEmpty(loginName)) {
            // 已登录，但未保存密码
            loginType = 2;
        } else {
            loginType = 0;
        }

        if (loginType == 2 || loginType == 1) {
            // Opens from getLayoutId, before setContentView. The splash layout still loads
            // underneath.
            openSignIn();
        }
        return R.layout.activity_splash;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_btn_login:
                openSignIn();
                break;
            case R.id.first_btn_register:
                // Opens the same sign-in screen, with the register flag set to true.
                Intent intent = new Intent(thisActivity, MySignInActivity.class);
                intent.putExtra("intent_register_boolean",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("销毁此页:", SplashActivity.class.getSimpleName());
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected boolean usesEventBus() {
        // Turns on EventBus registration in BaseActivity.onCreate, which onEventMainThread needs
        // in order to be called.
        return true;
    }

    // 由于使用了EventBus，所以需要调用同名报名方法名
    public void onEventMainThread(EventBean event) {
        // Only this event code finishes the screen; every other event is ignored.
        if (event.getWhat() == 8107) {
            finish();
        }
    }

    // 打开登录页面
    private void openSignIn() {
        // Passes the current loginType. When opened from the login button, it can be 0.
        Intent intent = new Intent(thisActivity, MySignInActivity.class);
        intent.putExtra("intent_relogin", loginType);
        startActivity(intent);
    }
}
