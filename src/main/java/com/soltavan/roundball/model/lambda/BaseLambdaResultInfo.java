package com.soltavan.roundball.model.lambda;

/**
 * 只读取 Request_Result 的 Lambda 返回
 */
public class BaseLambdaResultInfo extends BaseLambdaResponse {

}
