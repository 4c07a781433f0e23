/*
 * A ResponseCallback that sends the stored username and password through IdentityRequest.send and,
 * when the response succeeds, calls holder.onLoginRequestSuccess.
 */
package com.soltavan.roundball.mobile.userpools;

import com.soltavan.roundball.model.ResponseBean;

import lib.common.base.net.ResponseCallback;
import lib.common.base.util.identity.IdentityRequest;

class LoginRequest extends ResponseCallback {
    final String userName;
    final String password;
    final CognitoUserPoolHolder holder;

    LoginRequest(CognitoUserPoolHolder holder, String userName, String password) {
        this.holder = holder;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onFail(ResponseBean responseBean) {
    }

    @Override
    public void onSuccess(ResponseBean responseBean) {
        this.holder.onLoginRequestSuccess();
    }

    @Override
    public ResponseBean sendRequest() {
        return IdentityRequest.send(this.userName, this.password);
    }
}
