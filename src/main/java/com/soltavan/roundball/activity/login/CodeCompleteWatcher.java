/*
 * Hands the code typed into the code view to PwdCodeActivity for verification, but only when
 * exactly four characters have been entered.
 */
package com.soltavan.roundball.activity.login;

import com.soltavan.roundball.view.CodeView;

class CodeCompleteWatcher implements CodeView.CodeInputListener {

    final PwdCodeActivity activity;

    CodeCompleteWatcher(PwdCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeChanged(String inputCode) {
        if(4 == inputCode.length()) {  // 输满4位再校验验证码是否正确
            activity.verifyCode(inputCode);
        }
    }
}
