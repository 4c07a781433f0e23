/*
 * Delete request shared by Dealdig_User_Delete_Auto_By_AutoId and
 * Dealdig_User_Delete_Countdown_By_AutoId, built through setters.
 */
package com.soltavan.roundball.model.lambda;

import java.util.List;

/**
 * 按 Auto_Id 删除预约或倒计时的请求
 */
public class DeleteBespokeRequest extends BaseLambdaRequest {
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;
    /**
     * A list, so several entries go in one call; the reference is stored as given, so changes to
     * the list made before sending show up in the request.
     */
    private List<String> Auto_Id;

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setAuto_Id(List<String> Auto_Id) {
        this.Auto_Id = Auto_Id;
    }
}
