/*
 * Base of the Lambda replies, filled by deserialization from the function's JSON reply.
 */
package com.soltavan.roundball.model.lambda;

/**
 * Lambda 返回的公共部分：Request_Result 为 "success" 表示成功，失败时 Fail_Reason 说明原因
 */
public class BaseLambdaResponse {
    private String Request_Result;
    private String Fail_Reason;

    public String getRequest_Result() {
        return Request_Result;
    }

    /**
     * The Parcelable subclasses use this setter to restore Request_Result from a Parcel;
     * Fail_Reason has no setter and is never carried across a Parcel.
     */
    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{Request_Result='" + Request_Result + "', Fail_Reason='" + Fail_Reason + "'}";
    }
}
