/*
 * Request body built through setters that names a thing by family, room and thing name;
 * Identity_Id comes from BaseLambdaRequest.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 从房间删除设备的请求
 */
public class DeleteThingByRoom extends BaseLambdaRequest {
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
