/*
 * Request carrying the thing name to bind, plus the inherited Identity_Id.
 */
package com.soltavan.roundball.model.lambda;

/**
 * 绑定机顶盒/投影仪的请求
 */
public class BindSTBoxRequest extends BaseLambdaRequest {
    private String Thing_Name;

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
