/*
 * Request body for the Device_Manager function, built through setters; Device_Manager_Request
 * selects the operation, and the other fields are its arguments.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 设备管理请求，Device_Manager_Request 是操作名（如 "rename"）
 */
public class ConfigThingInfo extends BaseLambdaRequest {
    private String Device_Manager_Request;
    private String Region_Info;
    private String Thing_Name;
    private String Thing_New_Nick_Name;

    public void setDevice_Manager_Request(String Device_Manager_Request) {
        this.Device_Manager_Request = Device_Manager_Request;
    }

    public void setRegion_Info(String Region_Info) {
        this.Region_Info = Region_Info;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setThing_New_Nick_Name(String Thing_New_Nick_Name) {
        this.Thing_New_Nick_Name = Thing_New_Nick_Name;
    }

    @Override
    public String toString() {
        // Identity_Id is private to BaseLambdaRequest, so it is read through getIdentity_Id();
        // this override replaces the base toString, which would print Identity_Id alone.
        return "ConfigThingInfo{Device_Manager_Request='" + Device_Manager_Request + "', Identity_Id='" + getIdentity_Id()
                + "', Region_Info='" + Region_Info + "', Thing_Name='" + Thing_Name + "', Thing_New_Nick_Name='" + Thing_New_Nick_Name + "'}";
    }
}
