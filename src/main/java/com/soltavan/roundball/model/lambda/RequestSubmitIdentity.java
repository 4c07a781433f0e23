/*
 * Request body carrying region and account together with the inherited Identity_Id, built through
 * setters.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 提交身份信息的请求
 */
public class RequestSubmitIdentity extends BaseLambdaRequest {
    private String Region_Info;
    private String User_Account;

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }

    public void setUser_Account(String User_Account) {
        this.User_Account = User_Account;
    }
}
