/*
 * Edits the user's nickname. setupContent fills the field from the intent_str extra, formatted
 * with RobotUtil.formatName, and puts a save button in the title bar. saveName checks the new name
 * and writes it to the current Cognito user's custom:nickname attribute, and
 * NicknameUpdateCallback handles the result.
 */
package com.soltavan.roundball.activity.mine;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.BaseActivity;
import com.soltavan.roundball.view.AutoCompleteEditText;

import app.core.base.util.LoadingDialog;
import app.core.base.util.RobotUtil;
import lib.common.base.util.ToastUtils;
import app.aws.RobotCloud;

public class EditNameActivity extends BaseActivity {

    private AutoCompleteEditText nameEdit;
    private String originalName;


    @Override
    protected int getLayoutId() {
        return R.layout.a_edit_name;
    }

    @Override
    protected void initViews() {
        nameEdit = (AutoCompleteEditText) findViewById(R.id.editName_edit_name);
    }

    @Override
    protected void setupContent() {
        // Without extras, originalName stays null and fillName leaves the field empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            originalName = getIntent().getExtras().getString("intent_str");
        }

        titleView.setTitle(R.string.title_editName);
        titleView.setRightBtn(getString(R.string.save), new SaveNameClickListener(this));

        titleView.setBackBtn(R.string.back);
        fillName();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onXmppConnected() {

    }

    @Override
    public void onXmppDisconnected() {

    }

    private void fillName() {
        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(RobotUtil.formatName(originalName));
        }
    }


    final void saveName() {
        // TextUtils.isEmpty only rejects null and zero length, so a name made only of spaces is
        // accepted.
        String newName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showToast(thisActivity, R.string.toast_nick_null);
        } else {
            // The loading dialog is shown before the user lookup, and this method does not dismiss
            // it.
            LoadingDialog.show(this);
            CognitoUser cognitoUser = RobotCloud.getCurrentUser2();
            if (cognitoUser != null) {
                CognitoUserAttributes userAttributes = new CognitoUserAttributes();
                // The custom: prefix marks a user-defined attribute in Cognito user pools. The
                // update runs in the background and reports to NicknameUpdateCallback, which also
                // receives the new name.
                userAttributes.addAttribute("custom:nickname", newName);

                cognitoUser.updateAttributesInBackground(userAttributes, new NicknameUpdateCallback(this, newName));
            }
        }
    }

}
