/*
 * Schedule update request: all AddBespokeRequest fields plus the Auto_Id of the entry to change.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 修改预约的请求：新增预约的字段加要修改的 Auto_Id
 */
public class ModifierBespokeRequest extends AddBespokeRequest {
    private String Auto_Id;

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }
}
