package com.soltavan.roundball.model.lambda;

/**
 * User_Del_Device_Message 的返回
 */
public class DeleteMessageResult extends BaseLambdaResponse {

}
