package com.soltavan.roundball.model.lambda;

/**
 * 获取设备推送信息的请求
 */
public class DeviceMessageRequest extends BaseLambdaRequest {

}
