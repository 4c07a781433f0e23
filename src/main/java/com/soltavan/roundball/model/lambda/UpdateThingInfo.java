/*
 * Request body for editing a thing in a room, built through setters.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 修改设备信息（备注、常用设备）的请求
 */
public class UpdateThingInfo extends BaseLambdaRequest {
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;
    private String Thing_Nick_Name;
    /**
     * A primitive, so false is sent when the setter is never called.
     */
    private boolean Is_CommonlyUsed_Thing;

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setThing_Nick_Name(String Thing_Nick_Name) {
        this.Thing_Nick_Name = Thing_Nick_Name;
    }

    public void setIs_CommonlyUsed_Thing(boolean Is_CommonlyUsed_Thing) {
        this.Is_CommonlyUsed_Thing = Is_CommonlyUsed_Thing;
    }
}
