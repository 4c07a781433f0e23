package com.soltavan.roundball.model.lambda;

/**
 * 删除设备推送信息的请求
 */
public class DeleteMessageRequest extends BaseLambdaRequest {

}
