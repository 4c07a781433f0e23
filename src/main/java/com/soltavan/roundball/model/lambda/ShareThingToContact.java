/*
 * Request body for the share call that takes the thing and the two accounts; the field names are
 * the JSON keys, and the values are set through setters.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 管理员分享设备的请求（Dealdig_Admin_Share_Thing）
 */
public class ShareThingToContact extends BaseLambdaRequest {
    private String Thing_Name;
    private String Admin_User_Account;
    private String Target_User_Account;

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setAdmin_User_Account(String Admin_User_Account) {
        this.Admin_User_Account = Admin_User_Account;
    }

    public void setTarget_User_Account(String Target_User_Account) {
        this.Target_User_Account = Target_User_Account;
    }
}
