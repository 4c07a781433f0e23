/*
 * Collects a phone number and place, checks the account, then opens PwdCodeActivity, either for
 * registration (intent_type 0) or for password recovery (intent_type 1). The number is validated
 * against the chosen place number. Registration first needs ProtocolActivity to return RESULT_OK
 * under request 8119, while recovery checks at once. SelectPlaceActivity, under request 1000,
 * returns a new PlaceBean that replaces place and its labels. Without extras the screen closes
 * immediately.
 */
package com.soltavan.roundball.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.activity.mine.ProtocolActivity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.PlaceBean;
import com.soltavan.roundball.view.AutoCompleteEditText;

import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import lib.common.base.util.AppUtils;
import app.util.DensityUtils;
import lib.common.base.util.ToastUtils;

public class PwdAccountActivity extends BaseActivity implements View.OnClickListener{

    private AutoCompleteEditText phoneEdit;
    private TextView placeText;
    private TextView placeNumText;
    Button nextButton;
    private TextView protocolText;
    private TextView phoneHintText;

    /**
     * Decides which branch setupContent and onClick take, and is passed on to PwdCodeActivity.
     */
    int loginType;//1为忘记密码，0为注册
    PlaceBean place;

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_pwd_account;
    }

    @Override
    protected void initViews() {
        phoneEdit = (AutoCompleteEditText)findViewById(R.id.register_edit_phone);
        placeText = (TextView)findViewById(R.id.register_txt_place);
        nextButton = (Button)findViewById(R.id.register_btn_next);
        placeNumText = (TextView)findViewById(R.id.login_txt_placeNum);
        protocolText = (TextView)findViewById(R.id.register_txt_protocol);
        phoneHintText = (TextView)findViewById(R.id.pwdAccount_txt_phoneHint);
    }

    @Override
    protected void setupContent() {
        setLifecycleFlags(false,false);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing intent_type reads as 0, which is the registration branch.
            loginType = getIntent().getExtras().getInt("intent_type");
            // Starts from the app's current place; a choice from SelectPlaceActivity replaces it
            // later.
            place = AppUtils.getPlace(thisActivity);
            placeText.setText(place.getPlace_name());
            placeNumText.setText(place.getPlace_num());
            statusBar.setColor(R.color.colorPrimaryDarkWhite);
            titleView.setBackground(R.color.colorPrimaryTrans,false);
            if(loginType == 0){//注册
                // Registration shows a cancel text handled by PwdAccountBackListener. Recovery
                // uses a plain back button and keeps the keyboard showing.
                titleView.setLeftText(getString(R.string.cancel),new PwdAccountBackListener(this));
                titleView.setLeftTxtColor(getResources().getColor(R.color.title_txt_comm));
                findViewById(R.id.contentView).setFocusable(true);
                findViewById(R.id.contentView).setFocusableInTouchMode(true);
                nextButton.setText(R.string.commLogin_txt_register);
            }else{//忘记密码
                titleView.setBackBtn(R.string.back);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                nextButton.setText(R.string.register_next);
                phoneHintText.setVisibility(View.GONE);
            }
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both results need RESULT_OK. Request 1000 also needs returned data, because the new
        // place is read from its intent_bean.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            place = data.getParcelableExtra("intent_bean");
            placeText.setText(place.getPlace_name());
            placeNumText.setText(place.getPlace_num());
        } else if(requestCode == 8119 && resultCode == Activity.RESULT_OK){
            // Accepting the protocol resumes the registration that onClick deferred, using the
            // number still in the field.
            checkAccount(phoneEdit.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_rl_choose_place:
                ActivityNavigator.startForResult(thisActivity, SelectPlaceActivity.class, 1000);
                break;
            case R.id.register_btn_next:
                // Validity depends on the place number, so the same digits can pass for one place
                // and fail for another.
                if (AppUtils.isPhoneValid(phoneEdit.getText().toString(), place.getPlace_num())) {
                    if(loginType == 0){
                        ActivityNavigator.startForResult(thisActivity, ProtocolActivity.class, 8119);
                    }else{
                        checkAccount(phoneEdit.getText().toString());
                    }
                } else {
                    ToastUtils.show(thisActivity, getString(R.string.toast_phone_number_error));
                }
                break;
        }
    }

    public void onEventMainThread(EventBean event) {
        // Both 2001 and 2002 close this screen.
        if (2001 == event.getWhat() || 2002 == event.getWhat()) {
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
        DensityUtils.bindButtonToInputs(nextButton,new EditText[]{phoneEdit});
        findViewById(R.id.register_rl_choose_place).setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void checkAccount(String loginName){
        // Disabled so a second tap can't start another check while PwdAccountRequest runs.
        nextButton.setEnabled(false);
        TaskRunner.execute(
                new PwdAccountRequest(this,
                        thisActivity,
                        getString(R.string.process_hand),
                        true,
                        loginName)
        );
    }

    /**
     * Receives the checked phone and a verification code. No intent_bl is put, so PwdCodeActivity
     * reads false and does not send a code itself.
     */
    void openCodePage(String phone,String verifyCode){
        Bundle bundle1 = new Bundle();
        bundle1.putInt("intent_type", loginType);
        bundle1.putString("intent_str", phone);
        bundle1.putString("intent_str2", verifyCode);
        bundle1.putParcelable("intent_bean", place);
        ActivityNavigator.start(thisActivity, PwdCodeActivity.class, bundle1);
    }

}
