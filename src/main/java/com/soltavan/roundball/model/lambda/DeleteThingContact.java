/*
 * Request body naming a thing and an identity; the inherited Identity_Id is the caller, and
 * Delete_Identity_Id is the one removed.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 管理员删除设备联系人的请求
 */
public class DeleteThingContact extends BaseLambdaRequest {
    private String Delete_Identity_Id;
    private String Thing_Name;

    public void setDelete_Identity_Id(String Delete_Identity_Id) {
        this.Delete_Identity_Id = Delete_Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
