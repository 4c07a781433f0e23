/*
 * Shares the robot with another account that the user types in as an email address or a digit-only
 * number. Phone numbers get the stored area code in front before ShareDeviceCallback is run on
 * TaskRunner with a loading dialog showing.
 */
package com.soltavan.roundball.activity.simple;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.configs.TApplication;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.view.AutoCompleteEditText;

import java.util.regex.Pattern;

import app.task.TaskRunner;
import app.core.base.util.LoadingDialog;
import app.core.base.util.RobotUtil;

public class ShareDeviceActivity extends BaseActivity implements View.OnClickListener {

    private AutoCompleteEditText accountInput;
    /**
     * Taken from the "intent_bean" extra and used when sharing.
     */
    RobotInfo robotInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.share_dv_btn_share).setOnClickListener(this);
    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    @Override
    protected void initViews() {
        accountInput = (AutoCompleteEditText) findViewById(R.id.share_dv_et_account);
    }

    @Override
    protected void setupContent() {
        // With no extras, the activity closes instead of reading the robot.
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        } else {
            closeActivity();
        }

        initTitleBar();
    }

    private void initTitleBar() {
        // Cancel is the left title action, wired to ShareDeviceCloseListener.
        titleView.setLeftText(getString(R.string.cancel), new ShareDeviceCloseListener(this));
        titleView.setTitle(R.string.title_robotAddFamily);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_dv_btn_share) {
            String account = accountInput.getText().toString();
            // The input is accepted if it matches the email pattern or contains only digits.
            if (!isValidEmail(account) && !TextUtils.isDigitsOnly(account)) {
                Toast.makeText(thisActivity, getString(R.string.input_correct_phone_emil), Toast.LENGTH_SHORT).show();
                return;
            }
            String placeNum = TApplication.getPlaceNum();
            // Every "+" is turned into "0". For example, a place number of "+44" gives "044".
            String tempPlaceNum = placeNum.replace("+", "0");

            // Phone numbers get the area code in front, with "+" written as "0"
            if (RobotUtil.isPhoneNumber(account)) {
                // With "+44": "0447700" stays as it is, "+447700" becomes "0447700", and "7700"
                // becomes "0447700".
                if (!account.startsWith(tempPlaceNum)) {
                    if (account.startsWith(placeNum)) {
                        account = account.replace("+", "0");
                    } else {
                        account = tempPlaceNum + account;
                    }
                }
            }

            shareWithAccount(account);
        }
    }

    private void shareWithAccount(String account) {
        // The dialog is shown before the task starts; ShareDeviceCallback receives the final
        // account.
        LoadingDialog.show(thisActivity);
        ShareDeviceCallback sd = new ShareDeviceCallback(this, account);
        TaskRunner.execute(sd);
    }

    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        else {
            return Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).matches();
        }
    }
}
