package com.soltavan.roundball.model.lambda;

/**
 * User_Get_Device_Message 的返回
 */
public class DeviceMessageResult extends BaseLambdaResponse {

}
