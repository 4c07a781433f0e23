/*
 * Request body for Admin_Share_Device, built through setters. Unlike ShareThingToContact, it also
 * carries Thing_Region and Region_Info, which are separate keys set by separate setters.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 管理员分享设备的请求（Admin_Share_Device）
 */
public class ShareDeviceRequestInfo extends BaseLambdaRequest {
    private String Admin_User_Account;
    private String Target_User_Account;
    private String Thing_Name;
    private String Thing_Region;
    private String Region_Info;

    public void setAdmin_User_Account(String Admin_User_Account) {
        this.Admin_User_Account = Admin_User_Account;
    }

    public void setTarget_User_Account(String Target_User_Account) {
        this.Target_User_Account = Target_User_Account;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setThing_Region(String Thing_Region) {
        this.Thing_Region = Thing_Region;
    }

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }
}
