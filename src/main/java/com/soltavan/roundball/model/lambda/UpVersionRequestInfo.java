/*
 * Request body shared by both version-check functions, built through setters.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 版本检测请求：设备固件或 APP 版本
 */
public class UpVersionRequestInfo extends BaseLambdaRequest {
    private String Thing_Name;
    private String Area_Code;
    private String User_Account;
    private String APP_Type;
    private String APP_Version;

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setArea_Code(String Area_Code) {
        this.Area_Code = Area_Code;
    }

    public void setUser_Account(String User_Account) {
        this.User_Account = User_Account;
    }

    public void setAPP_Type(String APP_Type) {
        this.APP_Type = APP_Type;
    }

    public void setAPP_Version(String APP_Version) {
        this.APP_Version = APP_Version;
    }

    @Override
    public String toString() {
        // Unlike the base toString, this lists every field; Identity_Id is read through the getter
        // because the field is private to BaseLambdaRequest.
        return "UpVersionRequestInfo{Identity_Id='" + getIdentity_Id() + "', Thing_Name='" + Thing_Name + "', Area_Code='" + Area_Code
                + "', User_Account='" + User_Account + "', APP_Type='" + APP_Type + "', APP_Version='" + APP_Version + "'}";
    }
}
